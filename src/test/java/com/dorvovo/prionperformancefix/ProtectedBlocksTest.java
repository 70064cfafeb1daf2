/*
 * Checks which placements the level allows when a prionmod block is set over an existing one. It
 * is refused over blocks in the PRION_IMMUNE tag, blocks with a block entity, unbreakable blocks
 * and blocks of explosion resistance 1200 or more. An existing prionmod block is spared only by
 * the tag. Non-prionmod blocks, such as stone over obsidian, and placements on empty positions go
 * through. placeOver both reports and verifies each outcome.
 */
package com.dorvovo.prionperformancefix;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;

import org.junit.jupiter.api.Test;

/** The only test class that places blocks, so its blocks are registered before the first placement. */
class ProtectedBlocksTest {
    static final Block PRION = register("prionmod", "infected", new Block(0.5f, 0.5f, false));
    static final Block PRION_TAGGED = register("prionmod", "tagged", tagged(new Block(0.5f, 0.5f, false)));
    static final Block PRION_STRONG = register("prionmod", "strong", new Block(50f, 1200f, false));
    static final Block STONE = register("minecraft", "stone", new Block(1.5f, 6f, false));
    static final Block OBSIDIAN = register("minecraft", "obsidian", new Block(50f, 1200f, false));

    /**
     * A server-side level with no server attached; x moves each placement to a new column, so no
     * placement sees another's blocks.
     */
    private final Level level = new Level(false, null);
    private int x;

    private static Block register(String namespace, String path, Block block) {
        return BuiltInRegistries.f_256975_.register(new ResourceLocation(namespace, path), block);
    }

    private static Block tagged(Block block) {
        block.tags.add(ProtectedBlocks.PRION_IMMUNE);
        return block;
    }

    /** Places the block on a fresh position, then the given block over it; true when the second was placed. */
    private boolean placeOver(Block existing, Block placed) {
        BlockPos pos = new BlockPos(x++, 64, 0);
        level.setBlockAndUpdate(pos, existing.defaultBlockState());
        boolean result = level.setBlockAndUpdate(pos, placed.defaultBlockState());
        // A refused placement must leave the existing block in place, and an allowed one must show
        // the new block.
        assertSame(result ? placed : existing, level.m_8055_(pos).m_60734_());
        return result;
    }

    @Test
    void prionBlockSparesStrongTaggedBlockEntityAndUnbreakableBlocks() {
        assertFalse(placeOver(OBSIDIAN, PRION));
        assertFalse(placeOver(tagged(new Block(0.3f, 0.3f, false)), PRION));
        assertFalse(placeOver(new Block(2.5f, 2.5f, true), PRION));
        assertFalse(placeOver(new Block(-1f, 0f, false), PRION));
        assertTrue(placeOver(new Block(0.5f, 0.5f, false), PRION));
        assertTrue(level.setBlockAndUpdate(new BlockPos(x++, 64, 0), PRION.defaultBlockState()));
        assertTrue(placeOver(OBSIDIAN, STONE));
    }

    @Test
    void tagGoesFirstAndExistingPrionBlocksAreNeverSpared() {
        assertFalse(placeOver(PRION_TAGGED, PRION));
        assertTrue(placeOver(PRION_STRONG, PRION));
        // Math.nextDown(1200f) is the largest float below 1200, so resistance just under the limit
        // is not protected, while obsidian's 1200 is.
        assertTrue(placeOver(new Block(50f, Math.nextDown(1200f), false), PRION));
    }
}

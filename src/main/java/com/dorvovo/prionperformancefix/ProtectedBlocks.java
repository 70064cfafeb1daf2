package com.dorvovo.prionperformancefix;

import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Decides which existing blocks a prion block may not replace.
 *
 * A block is spared if it is tagged {@link #PRION_IMMUNE}, has a block entity, is
 * unbreakable, or is at least as blast resistant as obsidian. Existing prion blocks
 * are never spared.
 */
public final class ProtectedBlocks {

    /** Data tag: blocks tagged here are never replaced by prion blocks. */
    public static final TagKey<Block> PRION_IMMUNE = TagKey.m_203882_(Registries.f_256747_,
            new ResourceLocation(PrionPerformanceFix.MODID, "prion_immune"));

    /**
     * Registry namespace of the Prion mod: every block registered under it counts as a prion
     * block.
     */
    private static final String PRION_NAMESPACE = "prionmod";
    /** Obsidian's blast resistance; blocks at or above it are spared. */
    private static final float OBSIDIAN_RESISTANCE = 1200.0f;

    private ProtectedBlocks() {
    }

    /**
     * Filled lazily on first use. It is volatile so other threads see the whole array, and two
     * threads racing only repeat the scan.
     */
    private static volatile Block[] prionBlocks;

    /** A linear scan over the cached prion blocks. */
    public static boolean isPrionBlock(Block block) {
        for (Block prion : prionBlocks())
            if (prion == block) return true;
        return false;
    }

    /**
     * True if the block currently at {@code pos} should not be replaced by a prion block.
     */
    public static boolean spares(Level level, BlockPos pos) {
        // The tag check runs before the prion check, so a prion block tagged prion_immune is still
        // spared.
        BlockState here = level.m_8055_(pos);
        // Explicit data opt-outs first.
        if (here.m_204336_(PRION_IMMUNE)) return true;
        // Existing prion blocks are never spared.
        if (isPrionBlock(here.m_60734_())) return false;
        // Block entities, unbreakable blocks and blocks at least as blast resistant
        // as obsidian are spared.
        return here.m_155947_() || here.m_60800_(level, pos) < 0
                || here.m_60734_().m_7325_() >= OBSIDIAN_RESISTANCE;
    }

    private static Block[] prionBlocks() {
        Block[] cached = prionBlocks;
        if (cached == null) {
            // Scans the block registry once and never refreshes, so the first call must come after
            // block registration ends.
            cached = BuiltInRegistries.f_256975_.m_6579_().stream()
                    .filter(entry -> entry.getKey().m_135782_().m_135827_().equals(PRION_NAMESPACE))
                    .map(Map.Entry::getValue)
                    .toArray(Block[]::new);
            prionBlocks = cached;
        }
        return cached;
    }
}

// Stand-in for Minecraft's BlockState: the one state of its block.
package net.minecraft.world.level.block.state;

import net.minecraft.core.BlockPos;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;

/**
 * Each block has one state here, unlike Minecraft's per-property states.
 */
public class BlockState {
    private final Block block;

    public BlockState(Block block) {
        this.block = block;
    }

    public Block m_60734_() {
        return block;
    }

    public boolean m_204336_(TagKey<Block> tag) {
        return block.tags.contains(tag);
    }

    public boolean m_155947_() {
        return block.blockEntity;
    }

    public float m_60800_(Level level, BlockPos pos) {
        return block.destroySpeed;
    }
}

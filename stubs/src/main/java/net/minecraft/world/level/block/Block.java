// Stand-in for Minecraft's Block: its strength, whether it has a block entity, and the tags it is in.
package net.minecraft.world.level.block;

import java.util.HashSet;
import java.util.Set;

import net.minecraft.tags.TagKey;
import net.minecraft.world.level.block.state.BlockState;

public class Block {
    public final Set<TagKey<Block>> tags = new HashSet<>();
    public final float destroySpeed;
    public final float explosionResistance;
    public final boolean blockEntity;
    private final BlockState state = new BlockState(this);

    /** A destroy speed below 0 makes the block unbreakable. */
    public Block(float destroySpeed, float explosionResistance, boolean blockEntity) {
        this.destroySpeed = destroySpeed;
        this.explosionResistance = explosionResistance;
        this.blockEntity = blockEntity;
    }

    public BlockState defaultBlockState() {
        return state;
    }

    public float m_7325_() {
        return explosionResistance;
    }
}

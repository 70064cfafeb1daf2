// Stand-in for Minecraft's Level: a map of block states; an unset position holds air.
package net.minecraft.world.level;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

public class Level implements LevelAccessor {
    public static final BlockState AIR = new Block(0, 0, false).defaultBlockState();
    private final Map<BlockPos, BlockState> blocks = new HashMap<>();
    private final boolean clientSide;
    private final MinecraftServer server;

    public Level(boolean clientSide, MinecraftServer server) {
        this.clientSide = clientSide;
        this.server = server;
    }

    /**
     * Minecraft's setBlockAndUpdate can return false and notifies neighbours; this stub stores any
     * state and returns true.
     */
    public boolean setBlockAndUpdate(BlockPos pos, BlockState state) {
        blocks.put(pos, state);
        return true;
    }

    public BlockState m_8055_(BlockPos pos) {
        return blocks.getOrDefault(pos, AIR);
    }

    @Override
    public boolean m_5776_() {
        return clientSide;
    }

    @Override
    public MinecraftServer m_7654_() {
        return server;
    }
}

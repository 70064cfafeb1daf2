// Stand-in for Minecraft's LevelAccessor: the side and server of a level.
package net.minecraft.world.level;

import net.minecraft.server.MinecraftServer;

public interface LevelAccessor {
    boolean m_5776_();

    MinecraftServer m_7654_();
}

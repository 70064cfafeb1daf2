// Stand-in for the prionmod mod's MobCapConfig: a cap on the mobs of one type in a level.
package net.demod.prionmod.world.gen;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.EntityType;

public final class MobCapConfig {
    public static int maxPerType = 8;

    public static boolean canSpawn(EntityType<?> type, ServerLevel level) {
        return level.entities.stream().filter(entity -> entity.m_6095_() == type).count() < maxPerType;
    }
}

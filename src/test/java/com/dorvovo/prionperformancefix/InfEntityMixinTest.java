/*
 * Checks InfEntity's spawn check against the per-type cap: in a server's overworld it refuses once
 * the cap is reached, and in a level with no server only the entity's own rule decides.
 */
package com.dorvovo.prionperformancefix;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.demod.prionmod.entity.custom.InfEntity;
import net.demod.prionmod.world.gen.MobCapConfig;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.level.Level;

import org.junit.jupiter.api.Test;

class InfEntityMixinTest {

    @Test
    void capRefusesSpawnsOnceTheOverworldHoldsItAndNoServerLeavesTheEntityRules() {
        EntityType<InfEntity> type = new EntityType<>();
        ServerLevel overworld = new MinecraftServer().m_129783_();
        // The cap is a static field; with 2, one entity present passes (1 < 2) and a second makes
        // the count 2, which is refused.
        MobCapConfig.maxPerType = 2;
        overworld.entities.add(new InfEntity(type));
        assertTrue(new InfEntity(type).checkSpawnRules(overworld, MobSpawnType.NATURAL));
        overworld.entities.add(new InfEntity(type));
        assertFalse(new InfEntity(type).checkSpawnRules(overworld, MobSpawnType.NATURAL));

        // The stub entity's own rule admits NATURAL and refuses SPAWNER.
        Level noServer = new Level(false, null);
        assertTrue(new InfEntity(type).checkSpawnRules(noServer, MobSpawnType.NATURAL));
        assertFalse(new InfEntity(type).checkSpawnRules(noServer, MobSpawnType.SPAWNER));
    }
}

// Stand-in for the prionmod mod's InfEntity: an infected mob.
package net.demod.prionmod.entity.custom;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.level.LevelAccessor;

public class InfEntity extends LivingEntity {
    public InfEntity(EntityType<? extends InfEntity> type) {
        super(type);
    }

    /** Its own rule: it spawns naturally, never from a spawner. */
    public boolean checkSpawnRules(LevelAccessor level, MobSpawnType reason) {
        return reason == MobSpawnType.NATURAL;
    }
}

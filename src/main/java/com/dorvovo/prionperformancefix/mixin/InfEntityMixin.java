/*
 * Runs MobCapConfig's cap check at the start of the entity's spawn-rule check, using the entity's
 * type and a level taken from the server.
 */
package com.dorvovo.prionperformancefix.mixin;

import net.demod.prionmod.entity.custom.InfEntity;
import net.demod.prionmod.world.gen.MobCapConfig;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.level.LevelAccessor;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Checks Prion's mob cap before the entity's own spawn rules; a refused spawn
 * returns false right away.
 */
@Mixin(InfEntity.class)
public abstract class InfEntityMixin {

    /**
     * Both method names are listed with remapping off, so the injection matches whichever name the
     * target class has.
     */
    @Inject(
            method = {"checkSpawnRules", "m_5545_"},
            at = @At("HEAD"),
            cancellable = true,
            remap = false)
    private void prionperformancefix$capFirst(
            LevelAccessor level,
            MobSpawnType reason,
            CallbackInfoReturnable<Boolean> cir) {
        // With no server, the cap is not checked and the entity's own rules decide.
        MinecraftServer server = level.m_7654_();
        // When the cap allows the spawn, nothing is set and the original method runs on.
        if (server != null && !MobCapConfig.canSpawn(((Entity) (Object) this).m_6095_(), server.m_129783_()))
            cir.setReturnValue(false);
    }
}

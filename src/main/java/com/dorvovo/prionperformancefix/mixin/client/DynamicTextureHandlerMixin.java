package com.dorvovo.prionperformancefix.mixin.client;

import com.dorvovo.prionperformancefix.client.HealthTextures;

import java.util.Map;
import java.util.UUID;

import net.demod.prionmod.entity.client.texturehandling.DynamicTextureHandler;
import net.minecraft.client.renderer.texture.DynamicTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Skips {@code updateTextureForEntity} when the entity's texture was already built for the
 * same health and base texture, and hands the handler's texture map and removal method to
 * {@link HealthTextures}.
 */
@Mixin(value = DynamicTextureHandler.class, remap = false)
public abstract class DynamicTextureHandlerMixin {

	@Shadow @Final private static Map<UUID, DynamicTexture> textures;

	@Shadow
	public static void removeTextureForEntity(UUID entityUUID) { throw new AssertionError(); }

	/**
	 * Runs at the end of the static initializer, so textures is already assigned when bind sees
	 * it; this happens once per class load.
	 */
	@Inject(method = "<clinit>", at = @At("RETURN"))
	private static void prionperformancefix$bind(CallbackInfo ci) {
		HealthTextures.bind(textures, id -> removeTextureForEntity(id));
	}

	// Cancels the update when nothing it depends on has changed since the last one.
	@Inject(method = "updateTextureForEntity",
			at = @At("HEAD"), cancellable = true)
	private static void prionperformancefix$skipUnchanged(
			UUID entityUUID, LivingEntity entity, float healthPercent, ResourceLocation base, CallbackInfo ci) {
		// A cancelled call also skips the RETURN injection below, so nothing is remembered again.
		if (HealthTextures.isCurrent(entityUUID, healthPercent, base))
		{ ci.cancel(); }
	}

	/**
	 * Only reached on a normal return; if the update throws, nothing is recorded and the next call
	 * tries again.
	 */
	@Inject(method = "updateTextureForEntity", at = @At("RETURN"))
	private static void prionperformancefix$remember(
			UUID entityUUID, LivingEntity entity, float healthPercent, ResourceLocation base, CallbackInfo ci) {
		HealthTextures.remember(entityUUID, healthPercent, base);
	}
}

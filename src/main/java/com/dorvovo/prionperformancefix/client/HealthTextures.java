package com.dorvovo.prionperformancefix.client;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Consumer;

import net.minecraft.client.renderer.texture.DynamicTexture;
import net.minecraft.resources.ResourceLocation;

/**
 * Tracks which of Prion's per-entity health textures are up to date, and releases
 * them through the release callback bound from Prion.
 */
public final class HealthTextures {

    /**
     * Health is compared by exact bits: all NaNs match each other, and 0.0 differs from -0.0.
     */
    private record Built(DynamicTexture texture, ResourceLocation base, int healthBits) {
    }

    private static final Map<UUID, Built> BUILT = new HashMap<>();
    private static Map<UUID, DynamicTexture> prionTextures;
    private static Consumer<UUID> prionRelease;

    private HealthTextures() {
    }

    /**
     * Until bind runs, isCurrent is always false and remember stores nothing. release needs a
     * non-null callback here.
     */
    public static void bind(Map<UUID, DynamicTexture> textures, Consumer<UUID> release) {
        prionTextures = textures;
        prionRelease = release;
    }

    public static boolean isCurrent(UUID uuid, float health, ResourceLocation baseTexture) {
        // The texture is compared by identity, so if Prion replaced or dropped its texture for
        // this UUID, the entry is stale even when health and base match.
        Built built = BUILT.get(uuid);
        return built != null
                && prionTextures != null
                && built.texture == prionTextures.get(uuid)
                && built.healthBits == Float.floatToIntBits(health)
                && built.base.equals(baseTexture);
    }

    public static void remember(UUID uuid, float health, ResourceLocation baseTexture) {
        DynamicTexture texture = prionTextures == null ? null : prionTextures.get(uuid);
        if (texture != null)
            BUILT.put(uuid, new Built(texture, baseTexture, Float.floatToIntBits(health)));
        else
            BUILT.remove(uuid);
    }

    /** Releases both Prion's texture entry and this mod's cache marker. */
    public static void release(UUID uuid) {
        BUILT.remove(uuid);
        // The callback runs only when Prion still holds a texture for this UUID.
        if (prionTextures != null && prionTextures.containsKey(uuid))
            prionRelease.accept(uuid);
    }

    /**
     * Removes every tracked entry and releases every texture Prion still holds.
     */
    public static void releaseAll() {
        BUILT.clear();
        if (prionTextures != null) {
            // Copies the keys first because the callback may remove entries from this same map
            // during the loop.
            for (UUID uuid : List.copyOf(prionTextures.keySet()))
                prionRelease.accept(uuid);
        }
    }
}

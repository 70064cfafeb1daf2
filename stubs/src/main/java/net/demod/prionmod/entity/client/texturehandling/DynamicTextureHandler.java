// Stand-in for the prionmod mod's DynamicTextureHandler: one health texture per entity.
package net.demod.prionmod.entity.client.texturehandling;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.client.renderer.texture.DynamicTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;

public class DynamicTextureHandler {
    private static final Map<UUID, DynamicTexture> textures = new HashMap<>();

    /** Builds a new texture for the entity's health over the base texture. */
    public static void updateTextureForEntity(UUID entityUUID, LivingEntity entity, float healthPercent,
                                              ResourceLocation base) {
        textures.put(entityUUID, new DynamicTexture());
    }

    public static void removeTextureForEntity(UUID entityUUID) {
        textures.remove(entityUUID);
    }

    public static DynamicTexture getTexture(UUID entityUUID) {
        return textures.get(entityUUID);
    }
}

/*
 * Checks HealthTextures, which sits over DynamicTextureHandler's texture map. An update with the
 * same health and base must keep the texture. Client-side leave and unload events release
 * textures, while server-side ones do not. Health is compared by exact float bits, and a replaced
 * or removed texture counts as stale. Release reaches the handler only for held ids. Some tests
 * bind HealthTextures to their own map, so the handler's map is bound back after each test.
 */
package com.dorvovo.prionperformancefix.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.demod.prionmod.entity.client.texturehandling.DynamicTextureHandler;
import net.minecraft.client.renderer.texture.DynamicTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.EntityLeaveLevelEvent;
import net.minecraftforge.event.level.LevelEvent;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class HealthTexturesTest {
    private static final ResourceLocation BASE = new ResourceLocation("prionmod", "inf.png");
    private final Map<UUID, DynamicTexture> textures = new HashMap<>();
    private final UUID id = UUID.randomUUID();

    private static DynamicTexture update(LivingEntity entity, float health, ResourceLocation base) {
        DynamicTextureHandler.updateTextureForEntity(entity.m_20148_(), entity, health, base);
        return DynamicTextureHandler.getTexture(entity.m_20148_());
    }

    private static boolean held(LivingEntity entity) {
        return DynamicTextureHandler.getTexture(entity.m_20148_()) != null;
    }

    private static LivingEntity withTexture() {
        LivingEntity entity = new LivingEntity(new EntityType<>());
        update(entity, 1f, BASE);
        return entity;
    }

    /** Binds the handler again after a test that bound its own map. */
    @AfterEach
    @SuppressWarnings("unchecked")
    void bindHandler() throws ReflectiveOperationException {
        // Reads the handler's private static map by reflection, since bind needs the very map the
        // handler fills.
        var field = DynamicTextureHandler.class.getDeclaredField("textures");
        field.setAccessible(true);
        HealthTextures.bind((Map<UUID, DynamicTexture>) field.get(null), DynamicTextureHandler::removeTextureForEntity);
    }

    @Test
    void unchangedUpdateKeepsTheTextureAndNewHealthOrBaseBuildsOne() {
        LivingEntity entity = withTexture();
        DynamicTexture built = update(entity, 1f, BASE);
        // The stub handler builds a new texture on every call, so getting the same one back means
        // the second update was skipped.
        assertSame(built, update(entity, 1f, BASE));
        DynamicTexture rebuilt = update(entity, 0.5f, BASE);
        assertNotSame(built, rebuilt);
        // Only the base changes here, and that alone rebuilds.
        assertNotSame(rebuilt, update(entity, 0.5f, new ResourceLocation("prionmod", "other.png")));
    }

    @Test
    void clientLeaveReleasesTheEntityAndClientUnloadReleasesAll() throws ReflectiveOperationException {
        Level client = new Level(true, null);
        Level server = new Level(false, null);
        LivingEntity leaving = withTexture();
        LivingEntity second = withTexture();
        LivingEntity third = withTexture();
        // A server-side leave is ignored and the texture stays.
        MinecraftForge.EVENT_BUS.post(new EntityLeaveLevelEvent(leaving, server));
        assertTrue(held(leaving));
        MinecraftForge.EVENT_BUS.post(new EntityLeaveLevelEvent(leaving, client));
        assertFalse(held(leaving));
        MinecraftForge.EVENT_BUS.post(new LevelEvent.Unload(server));
        assertTrue(held(second));
        MinecraftForge.EVENT_BUS.post(new LevelEvent.Unload(client));
        assertFalse(held(second));
        // third was named by no event, yet the client unload released it as well.
        assertFalse(held(third));
    }

    @Test
    void healthComparesByExactBitsAndAReplacedOrDroppedTextureIsStale() {
        HealthTextures.bind(textures, textures::remove);
        textures.put(id, new DynamicTexture());
        HealthTextures.remember(id, 0f, BASE);
        assertTrue(HealthTextures.isCurrent(id, 0f, BASE));
        // 0f and -0f are equal under == but differ in the sign bit, so they count as different
        // health.
        assertFalse(HealthTextures.isCurrent(id, -0f, BASE));
        HealthTextures.remember(id, Float.NaN, BASE);
        // NaN is not equal to itself under ==, but its bits match, so it counts as current.
        assertTrue(HealthTextures.isCurrent(id, Float.NaN, BASE));
        // A new texture object under the same id makes the remembered state stale even at the same
        // health.
        textures.put(id, new DynamicTexture());
        assertFalse(HealthTextures.isCurrent(id, Float.NaN, BASE));
        HealthTextures.remember(id, Float.NaN, BASE);
        textures.remove(id);
        assertFalse(HealthTextures.isCurrent(id, Float.NaN, BASE));
    }

    @Test
    void releaseCallsTheHandlerOnlyWhileItHoldsATexture() {
        List<UUID> released = new ArrayList<>();
        HealthTextures.bind(textures, released::add);
        textures.put(id, new DynamicTexture());
        // A random id holds no texture, so the handler is not called for it.
        HealthTextures.release(UUID.randomUUID());
        HealthTextures.release(id);
        assertEquals(List.of(id), released);
    }
}

package com.dorvovo.prionperformancefix.client;

import com.dorvovo.prionperformancefix.PrionPerformanceFix;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.event.entity.EntityLeaveLevelEvent;
import net.minecraftforge.event.level.LevelEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Releases cached health textures when entities or levels go away on the client.
 * Registered only on the physical client.
 */
@Mod.EventBusSubscriber(modid = PrionPerformanceFix.MODID, value = Dist.CLIENT)
public final class ClientEvents {

    private ClientEvents() {
    }

    /**
     * Frees the entity's health texture when it leaves a client level.
     */
    @SubscribeEvent
    public static void onEntityLeave(EntityLeaveLevelEvent event) {
        // EntityLeaveLevelEvent also fires for server levels in an integrated game, so only
        // client-level leaves release textures.
        if (event.getLevel().m_5776_())
            HealthTextures.release(event.getEntity().m_20148_());
    }

    @SubscribeEvent
    public static void onLevelUnload(LevelEvent.Unload event) {
        // Releases every texture, not only those of this level's entities, because entries are
        // keyed by UUID alone.
        if (event.getLevel().m_5776_())
            HealthTextures.releaseAll();
    }
}

// Stand-in for Minecraft's Registry: entries kept in registration order.
package net.minecraft.core;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

/**
 * Repeated ids silently replace entries here; Minecraft's registries throw.
 */
public class Registry<T> {
    private final Map<ResourceKey<T>, T> entries = new LinkedHashMap<>();

    public T register(ResourceLocation id, T value) {
        entries.put(new ResourceKey<>(id), value);
        return value;
    }

    public Set<Map.Entry<ResourceKey<T>, T>> m_6579_() {
        return entries.entrySet();
    }
}

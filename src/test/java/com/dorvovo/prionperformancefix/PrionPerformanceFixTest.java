/*
 * Smoke test that the launcher has built the mod under its MODID and that its mixins reached
 * ModelPart.
 */
package com.dorvovo.prionperformancefix;

import static org.junit.jupiter.api.Assertions.assertInstanceOf;

import com.dorvovo.prionperformancefix.client.BoneIndex;

import java.util.Map;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraftforge.fml.loading.Launcher;

import org.junit.jupiter.api.Test;

class PrionPerformanceFixTest {

    @Test
    void launcherBuildsTheModAndAppliesItsMixins() {
        assertInstanceOf(PrionPerformanceFix.class, Launcher.MODS.get(PrionPerformanceFix.MODID));
        // The stub ModelPart declares no interface, so only a changed class passes.
        assertInstanceOf(BoneIndex.Part.class, new ModelPart(Map.of()));
    }
}

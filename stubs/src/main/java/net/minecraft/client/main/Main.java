// The example, standing in for the game: one short session that plays each job of the mod through
// the stand-ins, as the game and the prionmod mod would, and prints what came back.
package net.minecraft.client.main;

import java.util.List;
import java.util.Map;

import net.demod.prionmod.entity.client.texturehandling.DynamicTextureHandler;
import net.demod.prionmod.entity.custom.InfEntity;
import net.demod.prionmod.world.gen.MobCapConfig;
import net.minecraft.client.model.HierarchicalModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.renderer.texture.DynamicTexture;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.EntityLeaveLevelEvent;
import net.minecraftforge.event.level.LevelEvent;
import net.minecraftforge.fml.loading.Launcher;

public class Main {
    /**
     * Unlike the game's entry point, which reads launch options from args and starts the client,
     * this stub ignores args and runs a fixed scripted session.
     */
    public static void main(String[] args) throws ReflectiveOperationException {
        System.out.println("mods built: " + Launcher.MODS.keySet());

        Block infection = block("prionmod", "infected_dirt", 0.5f, 0.5f, false);
        Block glass = block("minecraft", "glass", 0.3f, 0.3f, false);
        // As a modpack's data/prionperformancefix/tags/blocks/prion_immune.json would.
        glass.tags.add(TagKey.m_203882_(Registries.f_256747_, new ResourceLocation("prionperformancefix", "prion_immune")));
        List<Block> targets = List.of(Level.AIR.m_60734_(), block("minecraft", "dirt", 0.5f, 0.5f, false),
                block("minecraft", "obsidian", 50f, 1200f, false), glass);
        var world = new MinecraftServer().m_129783_();
        for (int x = 0; x < targets.size(); x++) {
            BlockPos pos = new BlockPos(x, 64, 0);
            world.setBlockAndUpdate(pos, targets.get(x).defaultBlockState());
            boolean placed = world.setBlockAndUpdate(pos, infection.defaultBlockState());
            System.out.println("prion block over " + name(targets.get(x)) + ": placed " + placed
                    + ", now " + name(world.m_8055_(pos).m_60734_()));
        }

        EntityType<InfEntity> infected = new EntityType<>();
        MobCapConfig.maxPerType = 2;
        for (int i = 0; i <= MobCapConfig.maxPerType; i++) {
            InfEntity entity = new InfEntity(infected);
            boolean may = entity.checkSpawnRules(world, MobSpawnType.NATURAL);
            System.out.println("infected " + i + " of cap " + MobCapConfig.maxPerType + " in the overworld: may spawn " + may);
            if (may) world.entities.add(entity);
        }

        InfEntity first = new InfEntity(infected);
        InfEntity second = new InfEntity(infected);
        ResourceLocation skin = new ResourceLocation("prionmod", "textures/entity/inf.png");
        DynamicTexture last = null;
        for (float health : new float[] {1f, 1f, 0.5f}) {
            DynamicTextureHandler.updateTextureForEntity(first.m_20148_(), first, health, skin);
            DynamicTexture now = DynamicTextureHandler.getTexture(first.m_20148_());
            System.out.println("health " + health + ": texture " + (now == last ? "kept" : "built"));
            last = now;
        }
        DynamicTextureHandler.updateTextureForEntity(second.m_20148_(), second, 1f, skin);
        Level client = new Level(true, null);
        MinecraftForge.EVENT_BUS.post(new EntityLeaveLevelEvent(first, client));
        System.out.println("first left the client level: " + held(first) + ", " + held(second));
        MinecraftForge.EVENT_BUS.post(new LevelEvent.Unload(client));
        System.out.println("client level unloaded: " + held(first) + ", " + held(second));

        ModelPart jaw = new ModelPart(Map.of());
        ModelPart head = new ModelPart(Map.of("jaw", jaw));
        ModelPart root = new ModelPart(Map.of("head", head));
        Map<ModelPart, String> names = Map.of(root, "root", head, "head", jaw, "jaw");
        HierarchicalModel model = new HierarchicalModel() {
            @Override
            public ModelPart m_142109_() {
                return root;
            }
        };
        for (String name : List.of("jaw", "wing", "root"))
            System.out.println("bone " + name + ": " + model.getAnyDescendantWithName(name).map(names::get).orElse("none"));
        System.out.println("all parts: " + root.getAllParts().map(names::get).toList());
    }

    private static Block block(String namespace, String path, float destroySpeed, float resistance, boolean blockEntity) {
        return BuiltInRegistries.f_256975_.register(new ResourceLocation(namespace, path),
                new Block(destroySpeed, resistance, blockEntity));
    }

    private static String name(Block block) {
        return BuiltInRegistries.f_256975_.m_6579_().stream().filter(entry -> entry.getValue() == block)
                .map(entry -> entry.getKey().m_135782_().toString()).findFirst().orElse("air");
    }

    private static String held(InfEntity entity) {
        return DynamicTextureHandler.getTexture(entity.m_20148_()) != null ? "texture held" : "texture gone";
    }
}

// Stand-in for Minecraft's EntityType: a kind of entity, known by identity.
package net.minecraft.world.entity;

public class EntityType<T extends Entity> {
}

// Stand-in for Forge's EntityLeaveLevelEvent: an entity leaves a level.
package net.minecraftforge.event.entity;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;

/**
 * Unlike Forge's class, which extends EntityEvent, this extends nothing.
 */
public class EntityLeaveLevelEvent {
    private final Entity entity;
    private final Level level;

    public EntityLeaveLevelEvent(Entity entity, Level level) {
        this.entity = entity;
        this.level = level;
    }

    public Entity getEntity() {
        return entity;
    }

    public Level getLevel() {
        return level;
    }
}

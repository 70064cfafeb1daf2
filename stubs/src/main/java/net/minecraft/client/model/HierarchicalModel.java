// Stand-in for Minecraft's HierarchicalModel: a model found by its root part.
package net.minecraft.client.model;

import java.util.Optional;

import net.minecraft.client.model.geom.ModelPart;

public abstract class HierarchicalModel {
    public abstract ModelPart m_142109_();

    /** Walks the parts depth first; the first part holding a child of that name gives it. */
    public Optional<ModelPart> getAnyDescendantWithName(String name) {
        if (name.equals("root")) return Optional.of(m_142109_());
        return m_142109_().getAllParts().filter(part -> part.hasChild(name)).findFirst()
                .map(part -> part.getChild(name));
    }
}

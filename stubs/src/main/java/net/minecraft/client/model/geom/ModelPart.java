// Stand-in for Minecraft's ModelPart: a part of a model and its named children.
package net.minecraft.client.model.geom;

import java.util.Map;
import java.util.stream.Stream;

public class ModelPart {
    private final Map<String, ModelPart> f_104213_;

    public ModelPart(Map<String, ModelPart> children) {
        this.f_104213_ = children;
    }

    public boolean hasChild(String name) {
        return f_104213_.containsKey(name);
    }

    public ModelPart getChild(String name) {
        return f_104213_.get(name);
    }

    /** This part, then each child's parts in turn: depth first. */
    public Stream<ModelPart> getAllParts() {
        return Stream.concat(Stream.of(this), f_104213_.values().stream().flatMap(ModelPart::getAllParts));
    }
}

package com.dorvovo.prionperformancefix.client;

import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

import net.minecraft.client.model.geom.ModelPart;

import org.jetbrains.annotations.Nullable;

/**
 * Collects every part of a model tree into a list, cached on the root part.
 *
 * <p>The shape check fails closed: any part that is not a plain {@link ModelPart},
 * any null child and any part reached twice make the tree unsupported, and a
 * null list is returned.
 */
public final class AllParts {

    /**
     * Stored in the model after a failed build so the shape check runs once per root; matched by
     * identity and never returned.
     */
    private static final List<ModelPart> UNSUPPORTED = Collections.unmodifiableList(new ArrayList<>());

    private AllParts() {
    }

    /**
     * Depth-first part list, memoized write-once in the model. {@code null} means
     * the model's shape is not supported.
     */
    @Nullable
    public static List<ModelPart> of(ModelPart model) {
        // Models without the Part interface get null, the same answer as an unsupported shape.
        if (!(model instanceof BoneIndex.Part owner)) return null;
        List<ModelPart> cached = owner.prionperformancefix$allParts();
        if (cached == null) {
            cached = build(model, part -> ((BoneIndex.Part) part).prionperformancefix$children());
            if (cached == null)
                cached = UNSUPPORTED;
            owner.prionperformancefix$setAllParts(cached);
        }
        return cached == UNSUPPORTED ? null : cached;
    }

    @Nullable
    public static List<ModelPart> build(ModelPart root, Function<ModelPart, Map<String, ModelPart>> children) {
        List<ModelPart> parts = new ArrayList<>();
        if (!collect(root, children, parts, new IdentityHashMap<>()))
            return null;
        // Immutable copy in depth-first pre-order: a parent comes before its children, and
        // children follow map iteration order.
        return List.copyOf(parts);
    }

    private static boolean collect(
            ModelPart part,
            Function<ModelPart, Map<String, ModelPart>> children,
            List<ModelPart> parts,
            Map<ModelPart, Boolean> visited) {
        // Only plain ModelPart instances are walked.
        if (part.getClass() != ModelPart.class) return false;

        // A part reached twice (a cycle or a shared child) makes the tree unsupported.
        if (visited.put(part, Boolean.TRUE) != null) return false;

        Map<String, ModelPart> childParts = children.apply(part);
        // A null children map fails closed instead of being treated as a leaf.
        if (childParts == null) return false;
        parts.add(part);
        // Iterates a snapshot of the children rather than the live map during recursion.
        for (ModelPart child : childParts.values().stream().toList())
            if (child == null || !collect(child, children, parts, visited))
                return false;
        return true;
    }
}

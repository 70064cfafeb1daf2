package com.dorvovo.prionperformancefix.client;

import java.util.Collections;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.SortedMap;
import java.util.function.Function;

import net.minecraft.client.model.geom.ModelPart;

import org.jetbrains.annotations.Nullable;

/**
 * Caches a name-to-part index over a model tree, so parts can be found by name
 * without walking the tree on every lookup.
 *
 * The build fails closed: a null key or value, a part that is not a plain
 * {@link ModelPart}, a part reached twice, or a children map sorted by a custom
 * comparator make the tree unsupported.
 */
public final class BoneIndex {

    /** Implemented on ModelPart to expose its children and hold the cached index and part list. */
    public interface Part {
        /**
         * Null here makes the whole tree unsupported.
         */
        Map<String, ModelPart> prionperformancefix$children();

        /**
         * Null until the first lookup; afterwards it holds either a real index or the UNSUPPORTED
         * sentinel.
         */
        @Nullable
        Map<String, Optional<ModelPart>> prionperformancefix$boneIndex();

        void prionperformancefix$setBoneIndex(Map<String, Optional<ModelPart>> index);

        @Nullable
        List<ModelPart> prionperformancefix$allParts();

        void prionperformancefix$setAllParts(List<ModelPart> parts);
    }

    /** Marks a tree that could not be indexed. */
    private static final Map<String, Optional<ModelPart>> UNSUPPORTED =
            Collections.unmodifiableMap(new HashMap<>());

    private BoneIndex() {
    }

    /**
     * Null when the tree does not match the required shape. Indexing is tried
     * once per root and memoized.
     */
    @Nullable
    public static Optional<ModelPart> find(ModelPart root, String name) {
        // Null means unsupported, while an empty Optional means the tree is supported but the name
        // is absent; callers must tell these apart.
        if (!(root instanceof Part owner)) return null;
        Map<String, Optional<ModelPart>> index = owner.prionperformancefix$boneIndex();
        if (index == null) {
            index = build(root, part -> ((Part) part).prionperformancefix$children());
            if (index == null)
                index = UNSUPPORTED;
            owner.prionperformancefix$setBoneIndex(index);
        }
        if (index == UNSUPPORTED) return null;
        var hit = index.get(name);
        return hit != null ? hit : Optional.empty();
    }

    /** Builds the name index, or returns null if the tree cannot be indexed. */
    @Nullable
    public static Map<String, Optional<ModelPart>> build(
            ModelPart root,
            Function<ModelPart, Map<String, ModelPart>> children) {
        Map<String, Optional<ModelPart>> found = new HashMap<>();
        if (!collect(root, children, found, new IdentityHashMap<>()))
            return null;
        // Map.copyOf rejects null keys and values, but collect has already refused both, so the
        // copy cannot fail on them.
        return Map.copyOf(found);
    }

    /**
     * The root itself gets no name; only parts keyed in some parent's children map are indexed.
     */
    private static boolean collect(
            ModelPart part,
            Function<ModelPart, Map<String, ModelPart>> children,
            Map<String, Optional<ModelPart>> found,
            Map<ModelPart, Boolean> visited) {
        // Mirror AllParts: only plain ModelPart instances are indexed.
        if (part.getClass() != ModelPart.class) return false;

        // A part reached twice (a cycle or a shared child) makes the tree unsupported.
        if (visited.put(part, Boolean.TRUE) != null) return false;

        // Natural-order sorted maps are accepted; only a custom comparator is refused.
        Map<String, ModelPart> childParts = children.apply(part);
        // A map sorted by a custom comparator may order children differently; refuse it.
        if (childParts == null || (childParts instanceof SortedMap<?, ?> sortedMap
                && sortedMap.comparator() != null))
            return false;

        // A part's own children are recorded before recursing, so a child beats its own
        // descendants. Example: root{a{x}, x}: "x" finds root's direct child, not a's.
        for (Map.Entry<String, ModelPart> entry : childParts.entrySet()) {
            if (entry.getKey() == null || entry.getValue() == null)
                return false;
            // The first entry recorded for a name wins.
            found.putIfAbsent(entry.getKey(), Optional.of(entry.getValue()));
        }
        for (ModelPart descendant : childParts.values().stream().toList())
            if (!collect(descendant, children, found, visited))
                return false;
        return true;
    }
}

/*
 * Checks that getAnyDescendantWithName, served from BoneIndex, gives what the depth-first walk
 * would, with the index kept from the first lookup. BoneIndex.find returns null for trees it
 * cannot index faithfully and Optional.empty for an absent name. The static helpers are shared
 * with AllPartsTest.
 */
package com.dorvovo.prionperformancefix.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;
import java.util.TreeMap;

import net.minecraft.client.model.HierarchicalModel;
import net.minecraft.client.model.geom.ModelPart;

import org.junit.jupiter.api.Test;

class BoneIndexTest {

    static ModelPart leaf() {
        return new ModelPart(Map.of());
    }

    /** A part whose children are given as name, part, name, part, ... in that order. */
    static ModelPart part(Object... children) {
        Map<String, ModelPart> map = new LinkedHashMap<>();
        // Pairs are read two at a time into a LinkedHashMap, so part("a", x, "b", y) gives {a=x,
        // b=y} in that order; an odd count of arguments fails on the missing part.
        for (int i = 0; i < children.length; i += 2) map.put((String) children[i], (ModelPart) children[i + 1]);
        return new ModelPart(map);
    }

    static HierarchicalModel model(ModelPart root) {
        return new HierarchicalModel() {
            @Override
            public ModelPart m_142109_() {
                return root;
            }
        };
    }

    @Test
    void namedLookupsAnswerAsTheWalkFromTheIndex() {
        ModelPart finger = leaf();
        ModelPart deepHand = part("finger", finger);
        ModelPart hand = leaf();
        ModelPart root = part("arm", part("hand", deepHand), "hand", hand);
        HierarchicalModel model = model(root);
        // The walk checks root first, and root itself holds a child named hand, so the top-level
        // hand wins over the one under arm.
        assertEquals(Optional.of(hand), model.getAnyDescendantWithName("hand"));
        assertEquals(Optional.of(finger), model.getAnyDescendantWithName("finger"));
        assertEquals(Optional.empty(), model.getAnyDescendantWithName("wing"));
        assertEquals(Optional.of(root), model.getAnyDescendantWithName("root"));
        // The index is kept from the first lookup: a part added since is not found.
        ((BoneIndex.Part) root).prionperformancefix$children().put("late", leaf());
        assertEquals(Optional.empty(), model.getAnyDescendantWithName("late"));
    }

    @Test
    void buildRefusesTreesItCannotIndexFaithfully() {
        Map<String, ModelPart> nullKey = new HashMap<>();
        nullKey.put(null, leaf());
        Map<String, ModelPart> reversed = new TreeMap<>(Comparator.reverseOrder());
        reversed.put("a", leaf());
        ModelPart shared = leaf();
        Map<String, ModelPart> cycle = new HashMap<>();
        ModelPart cyclic = new ModelPart(cycle);
        cycle.put("self", cyclic);
        // Each root is unsupported. The cases are a child with a null map, a null key, a null
        // child, a reverse-ordered map, a part shared by two names, a part that is its own child
        // and a ModelPart subclass.
        for (ModelPart root : new ModelPart[] {part("a", new ModelPart(null)), new ModelPart(nullKey),
                part("a", null), new ModelPart(reversed), part("a", shared, "b", shared), cyclic,
                part("a", new ModelPart(Map.of()) {})})
            assertNull(BoneIndex.find(root, "a"));
    }

    @Test
    void findTellsAbsentFromUnsupportedAndTheFirstRecordedNameWins() {
        ModelPart first = leaf();
        // Map.of has no order, so the TreeMap fixes a before b and the x under a is recorded
        // first.
        ModelPart root = new ModelPart(new TreeMap<>(Map.of("a", part("x", first), "b", part("x", leaf()))));
        assertEquals(Optional.of(first), BoneIndex.find(root, "x"));
        // find gives empty, not null, for an absent name, and treats root as an ordinary name.
        assertEquals(Optional.empty(), BoneIndex.find(root, "root"));

        ModelPart shared = leaf();
        ModelPart unsupported = part("a", shared, "b", shared);
        assertEquals(Optional.of(shared), model(unsupported).getAnyDescendantWithName("b"));
    }
}

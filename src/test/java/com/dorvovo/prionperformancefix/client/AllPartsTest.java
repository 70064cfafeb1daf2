/*
 * Checks getAllParts on ModelPart trees: it lists each part before its children, depth first in
 * map order, and keeps the list from the first call. AllParts.of gives null for trees it will not
 * list, such as one with a null child, a part reached twice or a ModelPart subclass. getAllParts
 * then answers by walking the tree.
 */
package com.dorvovo.prionperformancefix.client;

import static com.dorvovo.prionperformancefix.client.BoneIndexTest.leaf;
import static com.dorvovo.prionperformancefix.client.BoneIndexTest.part;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.util.List;
import java.util.Map;

import net.minecraft.client.model.geom.ModelPart;

import org.junit.jupiter.api.Test;

class AllPartsTest {

    @Test
    void getAllPartsListsParentsBeforeChildrenDepthFirst() {
        ModelPart hand = leaf();
        ModelPart arm = part("hand", hand);
        ModelPart tail = leaf();
        ModelPart root = part("arm", arm, "tail", tail);
        assertEquals(List.of(root, arm, hand, tail), root.getAllParts().toList());
        // The list is kept from the first call: a part added since does not show.
        ((BoneIndex.Part) root).prionperformancefix$children().put("late", leaf());
        assertEquals(List.of(root, arm, hand, tail), root.getAllParts().toList());
    }

    @Test
    void unsupportedTreesFallThroughToTheWalk() {
        ModelPart shared = leaf();
        // An anonymous subclass is enough to make the tree unsupported.
        ModelPart subclass = new ModelPart(Map.of()) {};
        assertNull(AllParts.of(part("a", null)));
        assertNull(AllParts.of(part("a", shared, "b", shared)));
        ModelPart root = part("a", subclass);
        assertNull(AllParts.of(root));
        assertEquals(List.of(root, subclass), root.getAllParts().toList());
    }
}

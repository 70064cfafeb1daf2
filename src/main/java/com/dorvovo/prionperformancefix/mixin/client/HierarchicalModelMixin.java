package com.dorvovo.prionperformancefix.mixin.client;

import com.dorvovo.prionperformancefix.client.BoneIndex;

import java.util.Optional;

import net.minecraft.client.model.HierarchicalModel;
import net.minecraft.client.model.geom.ModelPart;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Answers {@code getAnyDescendantWithName} from an index kept on the root part instead of
 * walking the whole tree on every call.
 */
@Mixin(HierarchicalModel.class)
public abstract class HierarchicalModelMixin {
    @Shadow public abstract ModelPart m_142109_();

    /**
     * Setting a return value cancels the original tree walk; returning without one lets it run.
     */
    @Inject(method = "getAnyDescendantWithName", at = @At("HEAD"), cancellable = true)
    private void prionperformancefix$indexedLookup(String name, CallbackInfoReturnable<Optional<ModelPart>> cir) {
		// "root" is left to the original method.
		if (name.equals("root")) return;

        ModelPart root = this.m_142109_();
        if (root == null) return;

		// A null result means no answer from the index; the original lookup runs instead.
        Optional<ModelPart> hit = BoneIndex.find(root, name);
        // An empty Optional is still an answer and skips the walk; only null falls through.
        if (hit != null) {
            cir.setReturnValue(hit);
        }
    }
}

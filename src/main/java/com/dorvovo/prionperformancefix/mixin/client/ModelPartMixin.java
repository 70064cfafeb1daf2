/*
 * Mixes into ModelPart so every part carries two per-instance caches, a bone index and a list of
 * parts, which BoneIndex and AllParts reach through the BoneIndex.Part accessors below. Both
 * caches stay null until their setters are called. getAllParts is cut short with a stream over the
 * list whenever AllParts supplies one.
 */
package com.dorvovo.prionperformancefix.mixin.client;

import com.dorvovo.prionperformancefix.client.AllParts;
import com.dorvovo.prionperformancefix.client.BoneIndex;

import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.stream.Stream;

import net.minecraft.client.model.geom.ModelPart;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Stores the bone index and the flattened part list on each part, and answers
 * {@code getAllParts} from that list when one is available.
 */
@Mixin(ModelPart.class)
public abstract class ModelPartMixin implements BoneIndex.Part {

	/**
	 * The part's own child map, handed out by prionperformancefix$children.
	 */
	@Shadow @Final private Map<String, ModelPart> f_104213_;

	/**
	 * Null until prionperformancefix$setBoneIndex stores a map.
	 */
	@Unique private Map<String, Optional<ModelPart>> prionperformancefix$boneIndex;
	@Unique private List<ModelPart> prionperformancefix$allParts;

	@Inject(method = "getAllParts", at = @At("HEAD"), cancellable = true)
    private void prionperformancefix$listedParts(CallbackInfoReturnable<Stream<ModelPart>> cir) {
		// The cast through Object is needed because this mixin class is not a ModelPart at compile
		// time.
		List<ModelPart> parts = AllParts.of((ModelPart) (Object) this);
		// Without a list the original method runs.
		if (parts != null) {
			// A new stream is built on each call, since a stream can be consumed only once while
			// the list is kept.
			cir.setReturnValue(parts.stream());
		}
    }

	@Override
	public Map<String, ModelPart> prionperformancefix$children() {
		// Returns the shadowed map itself, not a copy.
		return this.f_104213_;
	}

	@Override
	public Map<String, Optional<ModelPart>> prionperformancefix$boneIndex() {
		return this.prionperformancefix$boneIndex;
	}

	@Override
	public void prionperformancefix$setBoneIndex(Map<String, Optional<ModelPart>> index) {
		this.prionperformancefix$boneIndex = index;
	}

	@Override
	public List<ModelPart> prionperformancefix$allParts() {
		return this.prionperformancefix$allParts;
	}

	@Override
	public void prionperformancefix$setAllParts(List<ModelPart> parts) {
		this.prionperformancefix$allParts = parts;
	}
}

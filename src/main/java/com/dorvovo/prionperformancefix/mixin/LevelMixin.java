package com.dorvovo.prionperformancefix.mixin;

import com.dorvovo.prionperformancefix.ProtectedBlocks;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Stops a prion block from being placed where ProtectedBlocks spares the existing
 * block; the call then returns false without writing anything.
 */
@Mixin(Level.class)
public abstract class LevelMixin {

    /**
     * Runs for every setBlockAndUpdate on any level. The prion test goes first, so non-prion
     * states cost only a scan of the cached array and never read the world.
     */
    @Inject(method = "setBlockAndUpdate", at = @At("HEAD"), cancellable = true)
    private void prionperformancefix$spareProtected(BlockPos pos, BlockState state,
                                                    CallbackInfoReturnable<Boolean> cir) {
        if (ProtectedBlocks.isPrionBlock(state.m_60734_())
                && ProtectedBlocks.spares((Level) (Object) this, pos))
            cir.setReturnValue(false);
    }
}

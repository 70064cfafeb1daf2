// Stand-in for Minecraft's BlockPos: a block position, equal by value.
package net.minecraft.core;

public record BlockPos(int x, int y, int z) {
}

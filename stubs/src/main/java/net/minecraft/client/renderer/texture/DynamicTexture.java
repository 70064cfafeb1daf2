// Stand-in for Minecraft's DynamicTexture: a texture built at run time, known by identity.
package net.minecraft.client.renderer.texture;

public class DynamicTexture {
}

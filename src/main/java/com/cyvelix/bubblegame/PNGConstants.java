package com.cyvelix.bubblegame;

/**
 * Marker for classes that use the game's PNG textures; it holds no constants yet.
 */
public interface PNGConstants {
}

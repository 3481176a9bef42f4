package com.lorradex.render;

/**
 * State shared by the widgets of one render; a new one is made for each render.
 */
public class RenderContext {
}

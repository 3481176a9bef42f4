package com.taobao.retrovk.opengl;

/**
 * OpenGL ES extensions that the device description looks for; each constant is named exactly as
 * the extension appears in the GL_EXTENSIONS string.
 */
public enum Extension {
    GL_EXT_draw_buffers,
    GL_OES_texture_3D,
    GL_EXT_multisampled_render_to_texture
}

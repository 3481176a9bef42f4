/*
 * Records an OpenGL ES context's version numbers, driver strings, extension list and
 * implementation limits in public fields that fastjson serializes under fixed names. initialize
 * reads the versions and extension string first, turns the extensions into an EnumSet with
 * parseExtension, then queries the limits. It makes the ES 3 limits conditional on the caller's
 * requested major version or on the matching extension. Any field whose query is skipped keeps its
 * default of zero. Every integer query goes through glGet1i with one shared scratch array.
 */
package com.taobao.retrovk.opengl;

import android.opengl.GLES30;
import android.opengl.GLES31;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.EnumSet;

public class GraphicsDeviceDescription {
    public static final int MAJOR_VERSION_2 = 2;
    public static final int MAJOR_VERSION_3 = 3;

    @JSONField(name = "versionMajor")
    public int versionMajor;
    @JSONField(name = "versionMinor")
    public int versionMinor;
    @JSONField(name = "vendor")
    public String vendor; // VENDOR
    @JSONField(name = "renderer")
    public String renderer; // RENDERER
    @JSONField(name = "version")
    public String version; // VERSION
    @JSONField(name = "extensions")
    public String[] extensions;
    @JSONField(name = "maxCombinedTextureImageUnits")
    public int maxCombinedTextureImageUnits; // MAX_COMBINED_TEXTURE_IMAGE_UNITS
    @JSONField(name = "maxCubeMapTextureSize")
    public int maxCubeMapTextureSize; // MAX_CUBE_MAP_TEXTURE_SIZE
    @JSONField(name = "maxTextureSize")
    public int maxTextureSize; // MAX_TEXTURE_SIZE
    @JSONField(name = "maxTextureImageUnits")
    public int maxTextureImageUnits; // MAX_TEXTURE_IMAGE_UNITS
    @JSONField(name = "maxVertexAttribs")
    public int maxVertexAttribs; // MAX_VERTEX_ATTRIBS
    @JSONField(name = "maxVertexTextureImageUnits")
    public int maxVertexTextureImageUnits; // MAX_VERTEX_TEXTURE_IMAGE_UNITS
    @JSONField(name = "maxVaryingVectors")
    public int maxVaryingVectors; // MAX_VARYING_VECTORS
    @JSONField(name = "maxVertexUniformVectors")
    public int maxVertexUniformVectors; // MAX_VERTEX_UNIFORM_VECTORS

    @JSONField(name = "maxArrayTextureLayers")
    public int maxArrayTextureLayers; // MAX_ARRAY_TEXTURE_LAYERS
    @JSONField(name = "maxColorAttachments")
    public int maxColorAttachments; // MAX_COLOR_ATTACHMENTS
    @JSONField(name = "maxDrawBuffers")
    public int maxDrawBuffers; // MAX_DRAW_BUFFERS
    @JSONField(name = "max3DTextureSize")
    public int max3DTextureSize; // MAX_3D_TEXTURE_SIZE
    @JSONField(name = "maxSamples") // MAX_SAMPLES
    public int maxSamples;

    /**
     * Decides from the stored versionMajor alone, so it returns false until initialize has set
     * that field to 3 or more.
     */
    public boolean hasFenceSyncES3() {
        return versionMajor >= GraphicsDeviceDescription.MAJOR_VERSION_3;
    }

    public void initialize(int majorVersion) {
        int[] v = new int[1];

        // Get device and driver version
        {
            // The caller's majorVersion, not the driver, chooses the path: at 3 or above the exact
            // version is queried, otherwise the argument is echoed with minor 0, e.g.
            // initialize(2) records 2.0.
            if (GraphicsDeviceDescription.MAJOR_VERSION_3 <= majorVersion) {
                versionMajor = glGet1i(GLES30.GL_MAJOR_VERSION, v);
                versionMinor = glGet1i(GLES30.GL_MINOR_VERSION, v);
            } else {
                versionMajor = majorVersion;
                versionMinor = 0;
            }
            vendor = GLES.glGetString(GLES30.GL_VENDOR);
            renderer = GLES.glGetString(GLES30.GL_RENDERER);
            version = GLES.glGetString(GLES30.GL_VERSION);
            final String extensions_text = GLES.glGetString(GLES30.GL_EXTENSIONS);
            // If the query returns null, the field stays null and parseExtension yields an empty
            // set; splitting on a single space turns doubled spaces into empty tokens, which
            // parseExtension drops.
            if (extensions_text != null) {
                extensions = extensions_text.split(" ");
            }
        }

        // The local set shadows the field, so the array must be reached as this.extensions.
        final EnumSet<Extension> extensions = parseExtension(this.extensions);

        // Query limits
        {
            maxTextureImageUnits = glGet1i(GLES30.GL_MAX_TEXTURE_IMAGE_UNITS, v);
            maxVertexTextureImageUnits = glGet1i(GLES30.GL_MAX_VERTEX_TEXTURE_IMAGE_UNITS, v);
            maxCombinedTextureImageUnits = glGet1i(GLES30.GL_MAX_COMBINED_TEXTURE_IMAGE_UNITS, v);
            maxTextureSize = glGet1i(GLES30.GL_MAX_TEXTURE_SIZE, v);
            maxCubeMapTextureSize = glGet1i(GLES30.GL_MAX_CUBE_MAP_TEXTURE_SIZE, v);
            maxVertexAttribs = glGet1i(GLES30.GL_MAX_VERTEX_ATTRIBS, v);
            maxVaryingVectors = glGet1i(GLES30.GL_MAX_VARYING_VECTORS, v);
            maxVertexUniformVectors = glGet1i(GLES30.GL_MAX_VERTEX_UNIFORM_VECTORS, v);

            // Array texture layers are only queried for major version 3 and up, with no extension
            // fallback, so on 2 the field stays 0.
            if (GraphicsDeviceDescription.MAJOR_VERSION_3 <= majorVersion) {
                maxArrayTextureLayers = glGet1i(GLES30.GL_MAX_ARRAY_TEXTURE_LAYERS, v);
            }

            // On major version 2 these three limit groups are read only when the matching
            // extension name appeared in the extension string, keeping queries for names the
            // context may not know behind that check.
            if (GraphicsDeviceDescription.MAJOR_VERSION_3 <= majorVersion ||
                    extensions.contains(Extension.GL_EXT_draw_buffers)) {
                maxColorAttachments = glGet1i(GLES31.GL_MAX_COLOR_ATTACHMENTS, v);
                maxDrawBuffers = glGet1i(GLES31.GL_MAX_DRAW_BUFFERS, v);
            }
            if (GraphicsDeviceDescription.MAJOR_VERSION_3 <= majorVersion ||
                    extensions.contains(Extension.GL_OES_texture_3D)) {
                max3DTextureSize = glGet1i(GLES30.GL_MAX_3D_TEXTURE_SIZE, v);
            }
            if (GraphicsDeviceDescription.MAJOR_VERSION_3 <= majorVersion ||
                    extensions.contains(Extension.GL_EXT_multisampled_render_to_texture)) {
                maxSamples = glGet1i(GLES31.GL_MAX_SAMPLES, v);
            }
        }
    }

    /**
     * Writes the result into scratch[0] and returns it, so one array of length at least one serves
     * every query in initialize.
     */
    private static int glGet1i(int pname, int[] scratch) {
        GLES.glGetIntegerv(pname, scratch);
        return scratch[0];
    }

    /**
     * Parse extension string
     *
     * @param extensionString of {@link Extension}
     * @return a set of {@link Extension}
     */
    @NonNull
    static EnumSet<Extension> parseExtension(@Nullable String[] extensionString) {
        EnumSet<Extension> extensionSet = EnumSet.noneOf(Extension.class);

        if (extensionString != null) {
            for (String u : extensionString) {
                Extension e;
                try {
                    // valueOf needs the exact, case-sensitive constant name; unknown names throw
                    // IllegalArgumentException and a null token throws NullPointerException, both
                    // caught and skipped, while repeated names collapse into one set entry.
                    e = Extension.valueOf(u);
                } catch (Exception ignored) {
                    continue;
                }
                extensionSet.add(e);
            }
        }

        return extensionSet;
    }
}

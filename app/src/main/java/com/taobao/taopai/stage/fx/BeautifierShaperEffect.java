/*
 * Builds a native beautifier shader effect from bundled assets: doCreate decodes a lookup image
 * and reads four GLSL sources under a configurable asset prefix, hands them to the native factory
 * and returns its handle. setBeautifierParameterSet forwards values to the owning element once the
 * effect is attached.
 */
package com.taobao.taopai.stage.fx;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import androidx.annotation.Nullable;

import com.taobao.android.alimedia.processor.GeometryData;
import com.taobao.android.face3d.FaceDataLayout;
import com.taobao.taopai.stage.ShaderEffect;
import com.taobao.taopai.stage.ShaderEffectElement;
import com.taobao.tixel.android.res.AssetUtil;

import java.io.IOException;
import java.io.InputStream;

public class BeautifierShaperEffect extends ShaderEffect {
    private static final String DEFAULT_PREFIX = "tixel/fx/beautifier/";
    private final AssetManager assets;
    private final String prefix;
    private static final String IMAGE_LIGHTEN = "race_res/lookups/ali_white.png";
    private static final String SHADER_BLEND_SHARPEN_LIGHTEN = "blend_sharpen_lighten.glsl";
    private static final String SHADER_EXTERNAL_COPY = "external_copy.glsl";
    private static final String SHADER_MEAN_BLUR = "mean_blur.glsl";
    private static final String SHADER_MEAN_BLUR_VARIANCE = "mean_blur_variance.glsl";

    public BeautifierShaperEffect(AssetManager assets) {
        this(assets, DEFAULT_PREFIX);
    }

    public BeautifierShaperEffect(AssetManager assets, String prefix) {
        this.assets = assets;
        this.prefix = prefix;
    }

    @Override
    public long doCreate() throws Exception {
        final Bitmap lighten;
        // The lookup image path is not joined with the prefix, so it is always read from the asset
        // root.
        try (InputStream imageSrc = this.assets.open(IMAGE_LIGHTEN)) {
            lighten = BitmapFactory.decodeStream(imageSrc);
            // decodeStream returns null for undecodable data rather than throwing, so that case
            // becomes an IOException while the stream is still closed.
            if (null == lighten) {
                throw new IOException("image not loaded: " + IMAGE_LIGHTEN);
            }
        }

        try {
            return NativeShaderEffects.nCreateBeautifierShaper(
                lighten,
                AssetUtil.getByteArray(this.assets, this.prefix + SHADER_EXTERNAL_COPY),
                AssetUtil.getByteArray(this.assets, this.prefix + SHADER_MEAN_BLUR),
                AssetUtil.getByteArray(this.assets, this.prefix + SHADER_MEAN_BLUR_VARIANCE),
                AssetUtil.getByteArray(this.assets, this.prefix + SHADER_BLEND_SHARPEN_LIGHTEN)
            );
        } finally {
            // Runs in finally, so the bitmap is recycled both on success and when a shader read or
            // native creation throws.
            lighten.recycle();
        }
    }

    public void setBeautifierParameterSet(@Nullable float[] values) {
        // With no owner yet, the values are dropped, not stored.
        ShaderEffectElement element = getOwner();
        if (null != element) {
            // Index 0 is lighten and index 1 is smooth, e.g. {0.3f, 0.6f} sets slot 0 to 0.3 and
            // slot 1 to 0.6; null sets both slots to 0.
            float smooth = values != null ? values[1] : 0f;
            float lighten = values != null ? values[0] : 0f;
            element.setParameter1f(1, smooth);
            element.setParameter1f(0, lighten);
        }
    }

    public void setFaceData(GeometryData<FaceDataLayout> geometry) {
    }

    public void setShaperParameterSet(@Nullable float[] values) {
    }

}

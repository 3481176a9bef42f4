/*
 * Drives a live camera scene made of three children in fixed order: the master video texture, a
 * shader effect combining skin beautifier and face shaper, and a drawing overlay. Callers get the
 * texture, skin beautifier and face shaper layers through getLayer, and their setters store values
 * here or forward them to the scene elements. initialize builds the scene once and release tears
 * it down. Layer updates made while no scene exists are either kept for the next initialize
 * (parameter sets and enable flags) or dropped (texture and face data). onContentChanged, posted
 * by the composition client, refreshes the drawing from a document snapshot.
 */
package com.taobao.tixel.stage.android;

import android.content.res.AssetManager;
import android.os.Handler;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taobao.android.alimedia.processor.GeometryData;
import com.taobao.android.face3d.FaceDataLayout;
import com.taobao.taopai.business.session.Composition0;
import com.taobao.taopai.stage.DrawingElement;
import com.taobao.taopai.stage.SceneElement;
import com.taobao.taopai.stage.ShaderEffectElement;
import com.taobao.taopai.stage.TextureElement;
import com.taobao.taopai.stage.fx.BeautifierShaperEffect;
import com.taobao.tixel.api.stage.compat.FaceShaperLayer;
import com.taobao.tixel.api.stage.compat.Layer;
import com.taobao.tixel.api.stage.compat.SkinBeautifierLayer;
import com.taobao.tixel.api.stage.compat.TextureLayer;
import com.ut.mini.UTAnalytics;
import com.ut.mini.UTHitBuilders;

public class LiveConfiguredComposition extends AbstractConfiguredComposition {
    /**
     * Default output size, replaced by the texture layer's setSize; in this class it is read only
     * through getWidth and getHeight.
     */
    private int width = 720;
    private int height = 1280;

    private final Handler handler;

    private boolean faceShaperEnabled;

    private boolean skinBeautifierEnabled;

    /**
     * Last parameter sets supplied by the layers, kept while the scene is absent so that
     * initialize can apply them.
     */
    private float[] skinBeautifierParameterSet;

    private float[] faceShaperParameterSet;

    private final SkinBeautifierLayer skinBeautifierLayer = new SkinBeautifierLayer() {
        @Override
        public void setBeautifierParameterSet(float[] parameterSet) {
            LiveConfiguredComposition.this.skinBeautifierParameterSet = parameterSet;
            onBeautifierShaperChanged();
        }

        @Override
        public void setEnabled(boolean enabled) {
            // Skips recomputation when the flag does not change; the parameter setters always
            // recompute, even for the same array.
            if (LiveConfiguredComposition.this.skinBeautifierEnabled == enabled) {
                return;
            }
            LiveConfiguredComposition.this.skinBeautifierEnabled = enabled;
            onBeautifierShaperChanged();
        }
    };

    private final FaceShaperLayer faceShaperLayer = new FaceShaperLayer() {
        @Override
        public void setFaceData(int width, int height, @NonNull GeometryData<FaceDataLayout> data) {
            // Face data arriving before initialize or after release is dropped, not queued.
            if (null != LiveConfiguredComposition.this.beautifierShaperEffect) {
                LiveConfiguredComposition.this.beautifierShaperEffect.setFaceData(data);
            }
        }

        @Override
        public void setShaperParameterSet(float[] parameterSet) {
            LiveConfiguredComposition.this.faceShaperParameterSet = parameterSet;
            onBeautifierShaperChanged();
        }

        @Override
        public void setEnabled(boolean enabled) {
            if (LiveConfiguredComposition.this.faceShaperEnabled == enabled) {
                return;
            }

            LiveConfiguredComposition.this.faceShaperEnabled = enabled;
            onBeautifierShaperChanged();
        }
    };

    public LiveConfiguredComposition(Handler handler) {
        this.handler = handler;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    @Override
    Handler getHandler() {
        return handler;
    }

    private SceneElement scene;

    private TextureElement masterVideoElement;

    private ShaderEffectElement combinedBeautifierShaper;

    private BeautifierShaperEffect beautifierShaperEffect;

    private DrawingElement drawing;

    public void initialize(AssetManager assetManager, int drawingLayerOffset, int drawingLayerSize) {
        // Elements are created only on the first call after construction or release; later calls
        // only resize the drawing layer, reapply the effect settings and send the event.
        if (null == this.scene) {

            this.scene = new SceneElement();
            this.masterVideoElement = new TextureElement();
            this.masterVideoElement.setAlpha(Float.NaN);
            this.scene.appendChild(this.masterVideoElement);

            this.combinedBeautifierShaper = new ShaderEffectElement();
            this.beautifierShaperEffect = new BeautifierShaperEffect(assetManager);
            this.combinedBeautifierShaper.setEffect(this.beautifierShaperEffect);
            this.scene.appendChild(this.combinedBeautifierShaper);

            this.drawing = new DrawingElement();
            this.scene.appendChild(this.drawing);
        }
        this.drawing.setLayerSize(drawingLayerOffset, drawingLayerSize);

        // Applies beautifier and shaper settings that were stored while the scene did not exist.
        onBeautifierShaperChanged();

        // Sends a custom hit named liveprocess on page taopai to the default UTAnalytics tracker
        // on every call, including repeated ones.
        UTHitBuilders.UTCustomHitBuilder builder = new UTHitBuilders.UTCustomHitBuilder("liveprocess");
        builder.setEventPage("taopai");
        UTAnalytics.getInstance().getDefaultTracker().send(builder.build());
    }

    public void release() {
        // A second call, or one before initialize, does nothing; clearing the fields makes every
        // layer callback skip its element work until initialize runs again.
        if (null != this.scene) {
            this.scene.release();
            this.scene = null;

            this.masterVideoElement = null;

            this.combinedBeautifierShaper = null;
            this.beautifierShaperEffect = null;

            this.drawing = null;
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T extends Layer> T getLayer(Class<T> klass) {
        // Matching is by class identity, so a subclass or any other Layer type gets null; each
        // matched type always returns the same instance.
        if (FaceShaperLayer.class == klass) {
            return (T) klass.cast(faceShaperLayer);
        } else if (SkinBeautifierLayer.class == klass) {
            return (T) klass.cast(skinBeautifierLayer);
        } else if (TextureLayer.class == klass) {
            return (T) klass.cast(backgroundLayer);
        }
        return null;
    }

    private final TextureLayer backgroundLayer = new TextureLayer() {
        @Override
        public void setTexture(int textureId, int target, @Nullable float[] matrix) {
            if (null != LiveConfiguredComposition.this.masterVideoElement) {
                LiveConfiguredComposition.this.masterVideoElement.setTexture(target, textureId, matrix);
            }
        }

        @Override
        public void setCameraData(byte[] data, int format, int timestamp, boolean front) {
            // intentionally empty
        }

        @Override
        public void setSize(int width, int height) {
            LiveConfiguredComposition.this.width = width;
            LiveConfiguredComposition.this.height = height;
        }

        @Override
        public void setEnabled(boolean enable) {
            // intentionally empty
        }
    };

    @Override
    void onContentChanged(@NonNull DocumentSnapshot snapshot, @Composition0.Content int flags) {

        // Only the 0x400 bit is handled; a snapshot carrying just a sticker track change leaves
        // the scene untouched.
        if (0 != (flags & 0x400)) {
            if (null != this.drawing) {
                this.drawing.setDrawing(snapshot.drawing);

                int width = snapshot.viewBox[2];
                int height = snapshot.viewBox[3];
                // A zero or negative width or height clears the view box, e.g. a 0x0 document
                // without a view box arrives as (0, 0, 0, 0) and is passed on as null.
                boolean hasViewBox = width > 0 && height > 0;
                this.drawing.setViewBox(hasViewBox ? snapshot.viewBox : null);
            }
        }
    }

    SceneElement getScene() {
        return scene;
    }

    private boolean isSkinBeautifierEnabled() {
        // Both a parameter set and the enabled flag are required, so enabling before any
        // parameters arrive keeps the beautifier off.
        return null != this.skinBeautifierParameterSet
                && this.skinBeautifierEnabled;
    }

    private boolean isFaceShaperEnabled() {
        return null != this.faceShaperParameterSet
                && this.faceShaperEnabled;
    }

    void onBeautifierShaperChanged() {
        // Checking combinedBeautifierShaper also covers beautifierShaperEffect, since initialize
        // sets both and release clears both together.
        if (null != this.combinedBeautifierShaper) {
            final boolean beautifierEnabled = isSkinBeautifierEnabled();
            this.beautifierShaperEffect.setBeautifierParameterSet(beautifierEnabled ? this.skinBeautifierParameterSet : null);
            final boolean faceShaperEnabled = isFaceShaperEnabled();
            this.beautifierShaperEffect.setShaperParameterSet(faceShaperEnabled ? this.faceShaperParameterSet : null);

            // The combined effect is hidden when neither part is active, e.g. the beautifier
            // enabled with no parameter set and the shaper disabled gives false || false.
            this.combinedBeautifierShaper.setVisible(beautifierEnabled || faceShaperEnabled);
        }
    }
}

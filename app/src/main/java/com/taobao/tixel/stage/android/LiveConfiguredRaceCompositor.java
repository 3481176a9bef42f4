/*
 * Wraps a live race composition as a stage callback and configured compositor. Construction builds
 * the composition on a Handler with skin beautifying and face shaping switched off. initialize
 * sizes the composition, renderTo has its media chain engine draw into a caller's texture, and
 * release frees the composition.
 */
package com.taobao.tixel.stage.android;

import android.content.Context;
import android.os.Handler;

import androidx.annotation.NonNull;

import com.taobao.taopai.stage.Stage;
import com.taobao.tixel.api.stage.compat.ConfiguredComposition;
import com.taobao.tixel.api.stage.compat.ConfiguredCompositor;
import com.taobao.tixel.api.stage.compat.FaceShaperLayer;
import com.taobao.tixel.api.stage.compat.SkinBeautifierLayer;

public class LiveConfiguredRaceCompositor implements Stage.Callback, ConfiguredCompositor {

    private static final String TAG = "LiveConfiguredRaceCompositor";

    private final Context context;

    private final LiveConfiguredRaceComposition composition;

    private final Handler handler;

    public LiveConfiguredRaceCompositor(Context context) {
        this.context = context;
        // The no-argument Handler binds to the Looper of the constructing thread, so this object
        // must be created on a thread that has one.
        this.handler = new Handler();
        this.composition = new LiveConfiguredRaceComposition(this.handler);
        this.composition.getLayer(SkinBeautifierLayer.class).setEnabled(false);
        this.composition.getLayer(FaceShaperLayer.class).setEnabled(false);
    }

    @NonNull
    @Override
    public ConfiguredComposition getComposition() {
        return composition;
    }

    @Override
    public void initialize(int width, int height) {
        this.composition.initialize(context, width, height);
    }

    @Override
    public void renderTo(int targetId, int format) {
        // With no engine nothing is drawn; the output uses the composition's own width and height,
        // not a size passed in here.
        if (composition.getMediaChainEngine() != null) {
            composition.getMediaChainEngine().updateOutTexture(targetId, composition.getWidth(), composition.getHeight());
        }
    }

    @Override
    public void release() {
        this.composition.release();
    }

    @Override
    public void onReady(Stage stage) {

    }

    @Override
    public void onRendered(Stage stage) {

    }

}

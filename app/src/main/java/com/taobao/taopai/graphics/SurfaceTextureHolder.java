/*
 * Wraps a SurfaceTexture supplied from outside in a Surface and hands it to the holder's consumers
 * through dispatchSurfaceChange, always on the main thread. It also carries an optional
 * ImageDescription consumer that callers can read back.
 */
package com.taobao.taopai.graphics;

import android.graphics.SurfaceTexture;
import android.os.Handler;
import android.os.Looper;
import android.view.Surface;

import com.taobao.taopai.media.ImageDescription;
import com.taobao.taopai.util.ThreadCompat;
import com.taobao.tixel.api.android.camera.HasImageDescriptionConsumer;
import com.taobao.tixel.api.function.Consumer;

public class SurfaceTextureHolder extends AbstractSurfaceHolder implements HasImageDescriptionConsumer {
    private final Handler handler;

    private SurfaceTexture mSurfaceTexture;

    /**
     * an optional image consumer
     */
    private Consumer<ImageDescription> imageDescriptorConsumer;

    public SurfaceTextureHolder() {
        // Bound to the main looper, so every surface change reaches consumers on the UI thread.
        handler = new Handler(Looper.getMainLooper());
    }

    public void setSurfaceTexture(SurfaceTexture surfaceTexture) {
        this.mSurfaceTexture = surfaceTexture;

        // A null texture gives a null Surface, which consumers receive as an unmount; otherwise a
        // new Surface is built on each call.
        Surface surface = surfaceTexture != null ? new Surface(surfaceTexture) : null;
        // Dispatch inline when already on the main thread, otherwise post to it; the size
        // arguments are passed as zero in both cases.
        if (ThreadCompat.isCurrentThread(handler)) {
            // mount
            dispatchSurfaceChange(surface, 0, 0, 0);
        } else {
            handler.post(() -> {
                // mount
                dispatchSurfaceChange(surface, 0, 0, 0);
            });
        }
    }

    public SurfaceTexture getSurfaceTexture() {
        return mSurfaceTexture;
    }

    public void setImageDescriptorConsumer(Consumer<ImageDescription> consumer) {
        this.imageDescriptorConsumer = consumer;
    }

    @Override
    public Consumer<ImageDescription> getImageDescriptorConsumer() {
        return this.imageDescriptorConsumer;
    }
}

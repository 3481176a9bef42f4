/*
 * Exposes a texture created elsewhere as a DeviceImageHost. set overwrites the id, target and
 * transform of one shared Texture, and acquireImage hands out extra references to that same
 * Texture wrapped in an AtomicRefCounted.
 */
package com.taobao.taopai.stage;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.taopai.opengl.Texture;
import com.taobao.taopai.ref.AtomicRefCounted;
import com.taobao.tixel.logging.Log;

public class ExternalImageHost extends DeviceImageHost {
    private static transient IpChange $ipChange;

    static final private String TAG = "ExternalImageHost";

    private final AtomicRefCounted<Texture> image;

    static {
        ReportUtil.addClassCallTime(-829872447);
    }

    public ExternalImageHost() {
        this.image = new AtomicRefCounted<>(new Texture(), this::onRecycle);
        // This class takes one reference of its own here and never releases it, so callers'
        // releases alone should not drop the count to zero. onRecycle therefore only logs a
        // warning and frees nothing.
        this.image.addRef();

        this.state = 1;
    }

    public void set(int target, int id, float[] matrix) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "177391")) {
            ipChange.ipc$dispatch("177391", new Object[]{this, target, id, matrix});
            return;
        }
        final Texture t = this.image.get();
        t.id = id;
        t.target = target;
        t.sampler = null;

        // Copies as many floats as the inherited matrix holds, so the argument must have at least
        // that many; the caller's array itself is not kept.
        System.arraycopy(matrix, 0, this.matrix, 0, this.matrix.length);
    }

    private void onRecycle(AtomicRefCounted<Texture> image, int direction) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "177381")) {
            ipChange.ipc$dispatch("177381", new Object[]{this, image, direction});
            return;
        }
        Log.w(TAG, "bogus recycle attempt");
    }

    @Override
    public AtomicRefCounted<Texture> acquireImage() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "177370")) {
            return (AtomicRefCounted<Texture>) ipChange.ipc$dispatch("177370", new Object[]{this});
        }
        // Every caller gets the same Texture, so a later set changes what earlier holders see.
        return this.image.addRef();
    }

    @Override
    public void setImageSize(int width, int height) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "177404")) {
            ipChange.ipc$dispatch("177404", new Object[]{this, width, height});
        }
    }
}

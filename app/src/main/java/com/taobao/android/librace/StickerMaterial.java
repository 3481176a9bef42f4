/*
 * Wraps one native sticker object tied to a rendering engine. The constructor stores the engine
 * handle. Each init method first releases any sticker already held, then stores the handle
 * returned by a native loader, and reports success when that handle is positive. Every other
 * public method runs the base class's checkState and then forwards mHandle and its arguments to a
 * matching native method; getters pass a small array for native code to fill and wrap the first
 * values in a Point or PointF. Each method can instead be forwarded whole to the static change
 * hook.
 */
package com.taobao.android.librace;

import android.graphics.Point;
import android.graphics.PointF;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

/**
 * Keeps the native handle in mHandle; isValid, checkState and the base release come from
 * BaseHandler.
 */
public class StickerMaterial extends BaseHandler {
    private static transient IpChange $ipChange;
    public static final String TAG = "Sticker";
    /**
     * Engine handle given at construction and never reassigned; passed to both native loaders and
     * to nUseBuildInCamera.
     */
    private long mEngineHandle;
    /**
     * Native sticker handle from the most recent init call; the init methods count any value above
     * 0 as a loaded sticker.
     */
    private long mHandle;

    public StickerMaterial(long engine) {
        this.mEngineHandle = engine;
    }

    /**
     * Loads a sticker from a config path with syncLoad set to true, after releasing any sticker
     * this object already holds. Returns true only when the native loader returns a positive
     * handle; on failure the earlier sticker has already been released.
     */
    public boolean initWithPath(String configPath) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "159598")) {
            return ((Boolean)change.ipc$dispatch("159598", new Object[]{this, configPath})).booleanValue();
        } else {
            this.removeAndRelease();
            this.mHandle = this.nInitWithPath(this.mEngineHandle, configPath, true);
            return this.mHandle > 0L;
        }
    }

    /**
     * Same as the one-argument form, but the caller chooses syncLoad, which is passed to the
     * native loader unchanged.
     */
    public boolean initWithPath(String configPath, boolean syncLoad) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "159609")) {
            return ((Boolean)change.ipc$dispatch("159609", new Object[]{this, configPath, Boolean.valueOf(syncLoad)})).booleanValue();
        } else {
            this.removeAndRelease();
            this.mHandle = this.nInitWithPath(this.mEngineHandle, configPath, syncLoad);
            return this.mHandle > 0L;
        }
    }

    /**
     * Wraps the single path in a one-element array and goes through initWithImageList, so it also
     * releases first and loads with syncLoad set to false.
     */
    public boolean initWithImage(String imagePath) {
        IpChange change = $ipChange;
        return AndroidInstantRuntime.support(change, "159568") ? ((Boolean)change.ipc$dispatch("159568", new Object[]{this, imagePath})).booleanValue() : this.initWithImageList(new String[]{imagePath});
    }

    /**
     * Loads a sticker from a list of image files, always with syncLoad set to false. It releases
     * any earlier sticker first and returns whether the new handle is positive.
     */
    public boolean initWithImageList(String[] imagePaths) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "159579")) {
            return ((Boolean)change.ipc$dispatch("159579", new Object[]{this, imagePaths})).booleanValue();
        } else {
            this.removeAndRelease();
            this.mHandle = this.nInitWithImages(this.mEngineHandle, imagePaths, false);
            return this.mHandle > 0L;
        }
    }

    /**
     * Delegates to release. The init methods call it so that a reused object frees its old native
     * sticker before mHandle is overwritten.
     */
    public void removeAndRelease() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "159621")) {
            change.ipc$dispatch("159621", new Object[]{this});
        } else {
            this.release();
        }
    }

    /**
     * Frees the native sticker only when isValid holds, then always runs the base release.
     */
    @Override
    public void release() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "159619")) {
            change.ipc$dispatch("159619", new Object[]{this});
        } else {
            if(this.isValid()) {
                this.nRelease(this.mHandle);
            }

            super.release();
        }
    }

    /**
     * Like every method from here on, runs checkState first, then passes mHandle and the arguments
     * unchanged to native code. This one passes the four bounds of an off-center orthographic
     * camera.
     */
    public void setCameraOrthographicOffCenter(float left, float right, float bottom, float top) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "159638")) {
            change.ipc$dispatch("159638", new Object[]{this, Float.valueOf(left), Float.valueOf(right), Float.valueOf(bottom), Float.valueOf(top)});
        } else {
            this.checkState();
            this.nSetCameraOrthographicOffCenter(this.mHandle, left, right, bottom, top);
        }
    }

    /**
     * Unlike the other per-sticker calls, this one passes the engine handle as well as the sticker
     * handle.
     */
    public void useBuildInCamera() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "159723")) {
            change.ipc$dispatch("159723", new Object[]{this});
        } else {
            this.checkState();
            this.nUseBuildInCamera(this.mEngineHandle, this.mHandle);
        }
    }

    public void removeCamera() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "159624")) {
            change.ipc$dispatch("159624", new Object[]{this});
        } else {
            this.checkState();
            this.nRemoveCamera(this.mHandle);
        }
    }

    /**
     * Native code writes two ints into v, which are returned as a Point of v[0] and v[1].
     */
    public Point getImageSize() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "159537")) {
            return (Point)change.ipc$dispatch("159537", new Object[]{this});
        } else {
            this.checkState();
            int[] v = new int[2];
            this.nGetImageSize(this.mHandle, v);
            return new Point(v[0], v[1]);
        }
    }

    /**
     * Native code fills a two-float array, which is wrapped as a PointF.
     */
    public PointF getFollowAnchor() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "159532")) {
            return (PointF)change.ipc$dispatch("159532", new Object[]{this});
        } else {
            this.checkState();
            float[] v = new float[2];
            this.nGetFollowAnchor(this.mHandle, v);
            return new PointF(v[0], v[1]);
        }
    }

    /**
     * fitMode is passed to native code as a raw int, with no range check on this side.
     */
    public void setFitMode(int fitMode) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "159648")) {
            change.ipc$dispatch("159648", new Object[]{this, Integer.valueOf(fitMode)});
        } else {
            this.checkState();
            this.nSetFitMode(this.mHandle, fitMode);
        }
    }

    public void setPosition(float x, float y) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "159662")) {
            change.ipc$dispatch("159662", new Object[]{this, Float.valueOf(x), Float.valueOf(y)});
        } else {
            this.checkState();
            this.nSetPosition(this.mHandle, x, y);
        }
    }

    /**
     * Native code fills a three-float array; only the first two values become the PointF, and the
     * third is dropped.
     */
    public PointF getPosition() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "159544")) {
            return (PointF)change.ipc$dispatch("159544", new Object[]{this});
        } else {
            this.checkState();
            float[] v = new float[3];
            this.nGetPosition(this.mHandle, v);
            return new PointF(v[0], v[1]);
        }
    }

    /**
     * Passes the flag straight to native code; setActive, setPtsEnable and setFollowEnable below
     * follow the same pattern with their own flags.
     */
    public void setVisiable(boolean visiable) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "159711")) {
            change.ipc$dispatch("159711", new Object[]{this, Boolean.valueOf(visiable)});
        } else {
            this.checkState();
            this.nSetVisiable(this.mHandle, visiable);
        }
    }

    public void setActive(boolean active) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "159629")) {
            change.ipc$dispatch("159629", new Object[]{this, Boolean.valueOf(active)});
        } else {
            this.checkState();
            this.nSetActive(this.mHandle, active);
        }
    }

    public void setPtsEnable(boolean ptsEnable) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "159680")) {
            change.ipc$dispatch("159680", new Object[]{this, Boolean.valueOf(ptsEnable)});
        } else {
            this.checkState();
            this.nSetPtsEnable(this.mHandle, ptsEnable);
        }
    }

    public void setFollowEnable(boolean followEnable) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "159653")) {
            change.ipc$dispatch("159653", new Object[]{this, Boolean.valueOf(followEnable)});
        } else {
            this.checkState();
            this.nSetFollowEnable(this.mHandle, followEnable);
        }
    }

    /**
     * currentPts is passed to the native update as a float, while setPtsRange takes long values.
     */
    public void update(float currentPts) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "159718")) {
            change.ipc$dispatch("159718", new Object[]{this, Float.valueOf(currentPts)});
        } else {
            this.checkState();
            this.nUpdate(this.mHandle, currentPts);
        }
    }

    /**
     * Always calls nDraw with its flag set to true; no Java method here passes false.
     */
    public void draw() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "159527")) {
            change.ipc$dispatch("159527", new Object[]{this});
        } else {
            this.checkState();
            this.nDraw(this.mHandle, true);
        }
    }

    /**
     * Both scale factors go to native code unchanged; getScale reads back only the first two of
     * three native floats.
     */
    public void setScale(float scaleX, float scaleY) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "159705")) {
            change.ipc$dispatch("159705", new Object[]{this, Float.valueOf(scaleX), Float.valueOf(scaleY)});
        } else {
            this.checkState();
            this.nSetScale(this.mHandle, scaleX, scaleY);
        }
    }

    public PointF getScale() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "159562")) {
            return (PointF)change.ipc$dispatch("159562", new Object[]{this});
        } else {
            this.checkState();
            float[] v = new float[3];
            this.nGetScale(this.mHandle, v);
            return new PointF(v[0], v[1]);
        }
    }

    public void setRotation(float rotation) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "159699")) {
            change.ipc$dispatch("159699", new Object[]{this, Float.valueOf(rotation)});
        } else {
            this.checkState();
            this.nSetRotation(this.mHandle, rotation);
        }
    }

    /**
     * Returns the native float directly, with no output array.
     */
    public float getRotation() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "159554")) {
            return ((Float)change.ipc$dispatch("159554", new Object[]{this})).floatValue();
        } else {
            this.checkState();
            return this.nGetRotation(this.mHandle);
        }
    }

    /**
     * pts and offset are passed to native code unchanged as longs.
     */
    public void setPtsRange(long pts, long offset) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "159688")) {
            change.ipc$dispatch("159688", new Object[]{this, Long.valueOf(pts), Long.valueOf(offset)});
        } else {
            this.checkState();
            this.nSetPtsRange(this.mHandle, pts, offset);
        }
    }

    private native void nAddToEngine(long engineHandle, long handle, int index);

    private native void nDraw(long handle, boolean flag);

    private native void nGetFollowAnchor(long handle, float[] out);

    private native void nGetImageSize(long handle, int[] out);

    private native void nGetPosition(long handle, float[] out);

    private native float nGetRotation(long handle);

    private native void nGetScale(long handle, float[] out);

    /**
     * Returns the new native handle; the Java init methods count any value above 0 as success.
     */
    private native long nInitWithImages(long engineHandle, String[] imagePaths, boolean syncLoad);

    private native long nInitWithPath(long engineHandle, String path, boolean syncLoad);

    /**
     * Frees the native sticker; release calls it only when isValid holds.
     */
    private native void nRelease(long handle);

    private native void nRemoveCamera(long handle);

    private native void nRemoveFromEngine(long engineHandle, long handle);

    private native void nSetActive(long handle, boolean active);

    private native void nSetCameraOrthographicOffCenter(long handle, float left, float right, float bottom, float top);

    private native void nSetFitMode(long handle, int fitMode);

    private native void nSetFollowEnable(long handle, boolean followEnable);

    private native void nSetPosition(long handle, float x, float y);

    private native void nSetPtsEnable(long handle, boolean ptsEnable);

    private native void nSetPtsRange(long handle, long pts, long offset);

    private native void nSetRotation(long handle, float rotation);

    private native void nSetScale(long handle, float scaleX, float scaleY);

    private native void nSetVisiable(long handle, boolean visiable);

    private native void nUpdate(long handle, float currentPts);

    private native void nUseBuildInCamera(long engineHandle, long handle);
}

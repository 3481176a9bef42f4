/*
 * Wraps one OpenGL texture, either 2D or external OES, together with a native texture handle
 * created against the engine handle held in the inherited mEngineHandle field. A texture enters
 * through init(boolean), which generates and owns a new GL texture, or through init(int, int, int,
 * boolean), which adopts an existing texture id without owning it. Either path stores the native
 * handle in the inherited mHandle. Pixels are uploaded from a Bitmap with updateWithBitmap, and
 * read back with glReadPixels between nBeginRead and nEndRead into a ByteBuffer, a Bitmap or a
 * compressed file. release deletes the GL texture only while it is owned, and every init calls
 * release first.
 */
package com.taobao.android.librace;

import android.graphics.Bitmap;
import android.graphics.Point;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.opengl.GLUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import me.ele.base.log.LogUtil2;

public class Texture2D extends BaseHandler {
    /**
     * When AndroidInstantRuntime.support accepts this field for a method's key, that method passes
     * its receiver and arguments to ipc$dispatch and returns that result instead of running its
     * own body; every method below starts with this check.
     */
    private static transient IpChange $ipChange;
    /**
     * The constant TAG.
     */
    public static final String TAG = "Sticker";
    /**
     * Is -1 before init and again after release has deleted an owned texture.
     */
    private int mTextureId = -1;
    /**
     * Holds the bind target chosen by init, GL_TEXTURE_EXTERNAL_OES or GL_TEXTURE_2D, which
     * updateWithBitmap then uploads to; it stays -1 until init runs.
     */
    private int mTarget = -1;
    /**
     * Decides whether release deletes the GL texture: init(boolean) sets it to true, init(int,
     * int, int, boolean) sets it to false, and setOwn can override either.
     */
    private boolean mIsOwn = true;

    /**
     * Instantiates a new Texture 2 d.
     *
     * @param engHandle the eng handle
     */
    public Texture2D(long engHandle) {
        mEngineHandle = engHandle;
    }

    /**
     * Init boolean.
     *
     * @param isOes the is oes
     * @return the boolean
     */
    public boolean init(boolean isOes) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "159601")) {
            return (Boolean) ipChange.ipc$dispatch("159601", new Object[]{this, isOes});
        }
        // Releasing first frees any texture and native handle from an earlier init, so calling
        // init twice on one object leaks neither.
        release();

        int[] textureId = new int[1];
        // Like every GLES20 call, this needs a GL context that is current on the calling thread.
        GLES20.glGenTextures(1, textureId, 0);
        if (isOes) {
            mTarget = GLES11Ext.GL_TEXTURE_EXTERNAL_OES;
        } else {
            mTarget = GLES20.GL_TEXTURE_2D;
        }
        mTextureId = textureId[0];
        // Success is judged only by a positive native handle; the generated id is kept even on
        // failure, and because mIsOwn is true, release will still delete it.
        mHandle = nInit(mEngineHandle, mTextureId, isOes);
        mIsOwn=true;
        return (mHandle > 0);
    }


    /**
     * Init boolean.
     *
     * @param textureId the texture id
     * @param width     the width
     * @param height    the height
     * @param isOes     the is oes
     * @return the boolean
     */
    public boolean init(int textureId, int width, int height, boolean isOes) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "159611")) {
            return (Boolean) ipChange.ipc$dispatch("159611", new Object[]{this, textureId, width, height, isOes});
        }
        // release runs while mIsOwn still holds its old value, so a texture this object owned
        // earlier is deleted before the outside id is adopted.
        release();


        if (isOes) {
            mTarget = GLES11Ext.GL_TEXTURE_EXTERNAL_OES;
        } else {
            mTarget = GLES20.GL_TEXTURE_2D;
        }
        mTextureId = textureId;
        mHandle = nInit(mEngineHandle, mTextureId, isOes);
        // The adopted id is not owned, so release leaves that GL texture in place unless
        // setOwn(true) is called.
        mIsOwn=false;
        // Nothing is uploaded on this path, so the native size comes only from the width and
        // height passed in.
        nSetSize(mHandle, width, height);
        return (mHandle > 0);
    }

    /**
     * 使用纹理bitmap更新纹理内容
     *
     * @param bitmap 待上传的bitmap
     * @return the boolean
     */
    public boolean initWithBitmap(Bitmap bitmap) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "159628")) {
            return (Boolean) ipChange.ipc$dispatch("159628", new Object[]{this, bitmap});
        }
        // init(false) always creates a fresh owned GL_TEXTURE_2D texture, releasing whatever this
        // object held before.
        if (!init(false)) {
            return false;
        }
        return updateWithBitmap(bitmap);

    }

    public boolean updateWithBitmap(Bitmap bitmap) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "159704")) {
            return (Boolean) ipChange.ipc$dispatch("159704", new Object[]{this, bitmap});
        }
        checkState();
        // Binding to unit 0 first matters because texImage2D writes into whatever texture is bound
        // to mTarget on the active unit.
        active(0);
        // A bitmap with zero width or height, such as 0x100, makes the product 0 and returns false
        // before any upload, though the texture has already been bound.
        if (bitmap.getWidth() * bitmap.getHeight() == 0) {
            return false;
        }
        // Uploads mip level 0 with border 0, taking the internal format and type from the bitmap.
        GLUtils.texImage2D(mTarget, 0, bitmap, 0);
        // Records the size natively, so getSize and the read methods use the bitmap's dimensions
        // afterwards.
        nSetSize(mHandle, bitmap.getWidth(), bitmap.getHeight());
        return true;
    }

    /**
     * 激活Texture
     *
     * @param index 将当前Texture与相应的GL_TEXTUREx绑定
     */
    public void active(int index) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "159571")) {
            ipChange.ipc$dispatch("159571", new Object[]{this, index});
            return;
        }
        checkState();
        nActive(mHandle, index);
    }

    /**
     * 获取尺寸.
     *
     * @return the size
     */
    public Point getSize() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "159588")) {
            return (Point) ipChange.ipc$dispatch("159588", new Object[]{this});
        }
        checkState();
        int[] size = new int[2];
        // The native call fills size[0] with the width and size[1] with the height.
        nGetSize(mHandle, size);
        Point point = new Point();
        point.set(size[0], size[1]);
        return point;

    }

    /**
     * 读取纹理内容，可通过复用ByteBuffer参数，提高批量读取的性能
     *
     * @param recycleBuffer 需要复用的buffer
     * @return the byte buffer
     */
    public ByteBuffer readToByteBuffer(ByteBuffer recycleBuffer) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "159646")) {
            return (ByteBuffer) ipChange.ipc$dispatch("159646", new Object[]{this, recycleBuffer});
        }
        checkState();
        Point size = getSize();
        int width = size.x;
        int height = size.y;
        // Four bytes per RGBA pixel, so a 640x480 texture needs 1,228,800 bytes.
        int bufferSize = width * height * 4;  // 3 for RGB, 4 for RGBA

        // The caller's buffer is reused only when its capacity matches exactly; a smaller or a
        // larger buffer is replaced by a new direct buffer.
        if (null == recycleBuffer || bufferSize != recycleBuffer.capacity()) {
            recycleBuffer = ByteBuffer.allocateDirect(bufferSize);
        }
        recycleBuffer.order(ByteOrder.LITTLE_ENDIAN);

        // Rewinding makes glReadPixels write from position 0 even if the reused buffer was read
        // before.
        recycleBuffer.rewind();
        // glReadPixels reads from the currently bound framebuffer, so it is placed between
        // nBeginRead and nEndRead rather than called on its own.
        nBeginRead(mHandle);
        GLES20.glReadPixels(0, 0, width, height,
                GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, recycleBuffer);
        nEndRead(mHandle);
        // Rewinding again lets the caller read the pixels from the first byte.
        recycleBuffer.rewind();
        return recycleBuffer;
    }

    /**
     * 读取纹理内容到Bitmap
     *
     * @return the bitmap
     */
    public Bitmap readToBitmap() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "159636")) {
            return (Bitmap) ipChange.ipc$dispatch("159636", new Object[]{this});
        }
        checkState();
        Point size = getSize();
        // Passing null makes readToByteBuffer allocate a new buffer of exactly width*height*4
        // bytes, which matches the ARGB_8888 bitmap's byte count.
        ByteBuffer recycleBuffer = readToByteBuffer(null);
        Bitmap bitmap = Bitmap.createBitmap(size.x, size.y, Bitmap.Config.ARGB_8888);
        bitmap.copyPixelsFromBuffer(recycleBuffer);
        return bitmap;
    }

    /**
     * Save to file boolean.
     *
     * @param path    the path
     * @param format  the format
     * @param quality the quality
     * @return the boolean
     */
    public boolean saveToFile(String path, Bitmap.CompressFormat format, int quality) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "159667")) {
            return (Boolean) ipChange.ipc$dispatch("159667", new Object[]{this, path, format, quality});
        }
        Bitmap bitmap = readToBitmap();
        if (bitmap == null) {
            return false;
        }
        try {
            File file = new File(path);
            // Any existing file is deleted and recreated; a failed delete or createNewFile is only
            // logged, and writing continues anyway.
            if (file.exists()) {
                if (!file.delete()) {
                    LogUtil2.error(TAG, "delete() FAIL:" + file.getAbsolutePath());
                }
            }
            // A path with no parent directory makes getParentFile return null; the resulting
            // exception is caught below and the method returns false.
            if (!file.getParentFile().exists()) {
                file.getParentFile().mkdirs();
            }
            if (!file.createNewFile()) {
                LogUtil2.error(TAG, "createNewFile() FAIL:" + file.getAbsolutePath());
            }
            FileOutputStream fos = new FileOutputStream(file);
            BufferedOutputStream bos = new BufferedOutputStream(fos);
            // The bitmap is recycled right after compressing and must not be used again; true is
            // returned without checking compress's own result.
            bitmap.compress(format, quality, bos);
            bitmap.recycle();
            fos.flush();
            // Closing the buffered stream flushes its remaining bytes and also closes the
            // underlying FileOutputStream.
            bos.close();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 获取纹理id
     *
     * @return the texture id
     */
    public int getTextureId() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "159593")) {
            return (Integer) ipChange.ipc$dispatch("159593", new Object[]{this});
        }
        // Returns -1 before init or after release has deleted an owned texture; an adopted id
        // stays in place after release.
        return mTextureId;
    }

    /**
     * 是否自己维护，默认是true。框架会在release的时候删除
     *
     * @return the boolean
     */
    public boolean isOwn(){
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "159632")) {
            return (Boolean) ipChange.ipc$dispatch("159632", new Object[]{this});
        }
        return mIsOwn;
    }

    /**
     * 设置是否自己维护，不用的时候设置成false。 框架会在release的时候删除
     *
     * @param isOwn true 自己删除，false不删除
     */
    public void setOwn(boolean isOwn){
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "159689")) {
            ipChange.ipc$dispatch("159689", new Object[]{this, isOwn});
            return;
        }
        // Only changes what a later release, including the one at the start of each init, does
        // with the current texture.
        this.mIsOwn=isOwn;
    }


    @Override
    public void release() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "159656")) {
            ipChange.ipc$dispatch("159656", new Object[]{this});
            return;
        }
        // The GL texture is deleted only when it is owned and its id is positive.
        if (mIsOwn&&mTextureId > 0) {
            RaceUtil.deleteTexture(mTextureId);
            mTextureId = -1;
        }
        // The native handle is freed only while isValid holds, and super.release runs in every
        // case after that.
        if (isValid()) {
            nRelease(mHandle);
        }

        super.release();
    }

    private native long nInit(long engineHandle, int textureId, boolean is_oes);

    private native void nRelease(long texHandle);

    private native void nActive(long texHandle, int index);

    private native void nSetSize(long texHandle, int width, int height);

    private native void nGetSize(long texHandle, int[] size);

    private native void nBeginRead(long texHandle);

    private native void nEndRead(long texHandle);
}

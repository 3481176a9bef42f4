/*
 * Wraps one native media engine handle for camera and image effects: beauty, makeup, face shaping,
 * stickers, filters, materials and rendering. The constructors create the handle with nInit from
 * the app's AssetManager and fail with InitializationException if the library did not load or the
 * handle is not positive. Nearly every public instance method first calls checkEngineState and
 * then passes mEnginePtr and its arguments to a matching native method. Typical use is: construct,
 * set the input (texture or bitmap), flips and viewport, then per frame update the matrix or data,
 * run the algorithms, render, and finally call release. Every non-native method except the
 * constructors first asks AndroidInstantRuntime whether to hand the call to $ipChange instead of
 * running its own body.
 */
package com.taobao.android.librace;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.librace.exception.InitializationException;
import com.taobao.android.librace.jni.ObjectFactory;

import java.nio.ByteBuffer;

public class MediaChainEngine {
    /**
     * Read by every non-native method except the constructors. When AndroidInstantRuntime.support
     * accepts the method's id, the receiver (for instance methods) and the boxed arguments go to
     * ipc$dispatch, and the Java body is skipped. Nothing in this class assigns it.
     */
    private static transient IpChange $ipChange;
    public static final String TAG = "MediaChainEngine";
    /**
     * Only the first constructor check reads this, wrapping it in InitializationException. Nothing
     * in this class assigns it, so the cause may be null.
     */
    public static Throwable sThrowable;
    /**
     * Evaluated once, when the class is initialized. A false result is cached and never retried,
     * so every later construction throws InitializationException.
     */
    public static boolean sLibraryLoaded = ObjectFactory.initialize();
    /**
     * Native engine handle. A value above zero means a live engine. release() sets it to 0, after
     * which checkEngineState throws on every guarded call.
     */
    private long mEnginePtr;
    /**
     * Created lazily by the first setInputBitMap call, owned by this object and released in
     * release().
     */
    private Texture2D mInputTexture = null;
    /**
     * A single instance that autoGenOutTexture reuses and re-initializes on every call. Callers
     * share this reference.
     */
    private Texture2D mOutTexture = null;

    /**
     * Behaves like the three-argument constructor with withoutGLEngine fixed to false. The library
     * check runs first, so nInit is never reached when loading failed.
     */
    public MediaChainEngine(Context context, boolean uploadYuv) throws InitializationException {
        if (!isLibraryLoaded()) {
            throw new InitializationException(sThrowable);
        }
        mEnginePtr = nInit(context.getAssets(), false, uploadYuv);
        // A handle of 0 or a negative value counts as failure. Because the exception leaves the
        // constructor, no half-built engine object escapes.
        if (!initialized()) {
            throw new InitializationException("race engine initialize failure");
        }
    }

    /**
     * Lets the caller choose withoutGLEngine, which is forwarded to nInit unchanged along with
     * uploadYuv.
     */
    public MediaChainEngine(Context context, boolean withoutGLEngine, boolean uploadYuv) throws InitializationException {
        if (!isLibraryLoaded()) {
            throw new InitializationException(sThrowable);
        }
        mEnginePtr = nInit(context.getAssets(), withoutGLEngine, uploadYuv);
        if (!initialized()) {
            throw new InitializationException("race engine initialize failure");
        }
    }

    /**
     * 引擎创建成功返回true，创建失败则返回false
     */
    private boolean initialized() {
        // Copies the static hook into a local, so the support check and the dispatch see the same
        // value even if the field changes in between.
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "159641")) {
            return ((Boolean) ipChange.ipc$dispatch("159641", new Object[]{this})).booleanValue();
        }
        // Strictly positive only, so both 0 (never created or already released) and any negative
        // handle read as not initialized.
        return mEnginePtr > 0;
    }

    /**
     * Guard shared by the public methods. It turns a call made after release, or on a failed
     * handle, into an IllegalStateException instead of passing an invalid handle to native code.
     */
    private void checkEngineState() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "159561")) {
            ipChange.ipc$dispatch("159561", new Object[]{this});
        } else if (!initialized()) {
            throw new IllegalStateException("race engine is illegal state");
        }
    }

    /**
     * Returns the raw handle with no state check, so after release() it returns 0. It is the same
     * value this class passes to the Texture2D constructors.
     */
    public long getEngineHandler() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "159633")) {
            return ((Long) ipChange.ipc$dispatch("159633", new Object[]{this})).longValue();
        }
        return mEnginePtr;
    }

    /**
     * 设置算法模型的资源路径
     *
     * @param algTypeName 算法类型
     * @param path        模型路径
     */
    public void setAlgResourcePath(int algTypeName, String path) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "159746")) {
            ipChange.ipc$dispatch("159746", new Object[]{this, Integer.valueOf(algTypeName), path});
            return;
        }
        // Like the methods below, the check comes before the native call so a released engine
        // never receives its handle of 0.
        checkEngineState();
        nSetAlgResourcePath(mEnginePtr, algTypeName, path);
    }

    /**
     * 设置算法每跑多少帧跑一次
     *
     * @param algType       算法类型
     * @param frameInterval 跑算法间隔多少帧计算一次
     */
    public void setAlgFrameInterval(int algType, int frameInterval) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "159737")) {
            ipChange.ipc$dispatch("159737", new Object[]{this, Integer.valueOf(algType), Integer.valueOf(frameInterval)});
            return;
        }
        checkEngineState();
        // The interval is forwarded as given; no range check is made on the Java side, so a value
        // of 0 or below reaches native code unchanged.
        nSetAlgFrameInterval(mEnginePtr, algType, frameInterval);
    }

    /**
     * 设置输入纹理
     */
    public void setInputTexture(int textureId, int width, int height, boolean isOes) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "159923")) {
            ipChange.ipc$dispatch("159923", new Object[]{this, Integer.valueOf(textureId), Integer.valueOf(width), Integer.valueOf(height), Boolean.valueOf(isOes)});
            return;
        }
        checkEngineState();
        // Registers a texture id that the caller owns, along with its size and whether it is an
        // OES texture. This class does not track or release that texture.
        nSetInputTexture(mEnginePtr, textureId, width, height, isOes);
    }

    /**
     * The condition is inverted compared with the other methods: the local body runs when dispatch
     * is not supported. The effect is the same. Only the id changes; the size from setInputTexture
     * stays as it was.
     */
    public void updateInputTexture(int textureId) {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "160071")) {
            checkEngineState();
            nUpdateInputTextureId(mEnginePtr, textureId);
            return;
        }
        ipChange.ipc$dispatch("160071", new Object[]{this, Integer.valueOf(textureId)});
    }

    /**
     * Owns an internal input texture built from bitmaps, in contrast to setInputTexture, where the
     * caller supplies the texture.
     */
    public void setInputBitMap(Bitmap bitmap) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "159902")) {
            ipChange.ipc$dispatch("159902", new Object[]{this, bitmap});
            return;
        }
        checkEngineState();
        // The first call creates the texture, registers it with the engine using the bitmap's size
        // (as a non-OES texture), and resets both flip settings to 0.
        if (mInputTexture == null) {
            mInputTexture = new Texture2D(mEnginePtr);
            mInputTexture.initWithBitmap(bitmap);
            nSetInputTexture(mEnginePtr, mInputTexture.getTextureId(), bitmap.getWidth(), bitmap.getHeight(), false);
            // Both flips are reset only when the texture is first created, so flip values set
            // before the first bitmap are overwritten.
            setInputFlip(0);
            setRenderAndFaceFlip(0, 0);
            return;
        }
        // Later calls only upload new pixels. nSetInputTexture is not called again, so the engine
        // keeps the width and height of the first bitmap.
        mInputTexture.updateWithBitmap(bitmap);
    }

    public void setScreenViewport(int windowX, int windowY, int windowWidth, int windowHeight) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "159998")) {
            ipChange.ipc$dispatch("159998", new Object[]{this, Integer.valueOf(windowX), Integer.valueOf(windowY), Integer.valueOf(windowWidth), Integer.valueOf(windowHeight)});
            return;
        }
        checkEngineState();
        // Values are forwarded as given in window coordinates; nothing here keeps them in sync
        // with resetSize or setOutputRect.
        nSetScreenViewport(mEnginePtr, windowX, windowY, windowWidth, windowHeight);
    }

    public void setOutputRect(int x, int y, int width, int height) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "159976")) {
            ipChange.ipc$dispatch("159976", new Object[]{this, Integer.valueOf(x), Integer.valueOf(y), Integer.valueOf(width), Integer.valueOf(height)});
            return;
        }
        checkEngineState();
        nSetOutputRect(mEnginePtr, x, y, width, height);
    }

    public void updateOutTexture(int textureId, int width, int height) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "160075")) {
            ipChange.ipc$dispatch("160075", new Object[]{this, Integer.valueOf(textureId), Integer.valueOf(width), Integer.valueOf(height)});
            return;
        }
        checkEngineState();
        // Passes a caller-owned output texture and its size. This is separate from mOutTexture,
        // which autoGenOutTexture manages.
        nUpdateOutTexture(mEnginePtr, textureId, width, height);
    }

    public void resetSize(int width, int height) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "159725")) {
            ipChange.ipc$dispatch("159725", new Object[]{this, Integer.valueOf(width), Integer.valueOf(height)});
            return;
        }
        checkEngineState();
        nResetSize(mEnginePtr, width, height);
    }

    /**
     * Also called by setInputBitMap with (0, 0) when the input texture is first created.
     */
    public void setRenderAndFaceFlip(int renderFlip, int faceFlip) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "159990")) {
            ipChange.ipc$dispatch("159990", new Object[]{this, Integer.valueOf(renderFlip), Integer.valueOf(faceFlip)});
            return;
        }
        checkEngineState();
        nSetRenderAndFaceFlip(mEnginePtr, renderFlip, faceFlip);
    }

    /**
     * Forwards a pointer value owned by the caller together with the source size and orientation.
     * The pointer is passed through, never read in Java.
     */
    public void updateFaceInfo(long pointer, int width, int height, int displayOrientation) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "160006")) {
            ipChange.ipc$dispatch("160006", new Object[]{this, Long.valueOf(pointer), Integer.valueOf(width), Integer.valueOf(height), Integer.valueOf(displayOrientation)});
            return;
        }
        checkEngineState();
        nUpdateFaceInfo(mEnginePtr, pointer, width, height, displayOrientation);
    }

    /**
     * Same as the four-argument overload with displayOrientation fixed to 0.
     */
    public void updateFaceInfo(long pointer, int width, int height) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "160018")) {
            ipChange.ipc$dispatch("160018", new Object[]{this, Long.valueOf(pointer), Integer.valueOf(width), Integer.valueOf(height)});
            return;
        }
        checkEngineState();
        nUpdateFaceInfo(mEnginePtr, pointer, width, height, 0);
    }

    /**
     * 将java层人脸信息，传给C++引擎
     *
     * @param dataBuffer  人脸数据
     * @param stringLen   dataBuffer的长度
     * @param displayRate 显示比例
     */
    public void updateFaceInfoByteBuffer(ByteBuffer dataBuffer, int stringLen, int displayRate) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "160026")) {
            ipChange.ipc$dispatch("160026", new Object[]{this, dataBuffer, Integer.valueOf(stringLen), Integer.valueOf(displayRate)});
            return;
        }
        checkEngineState();
        nUpdateFaceInfoByteBuffer(mEnginePtr, dataBuffer, stringLen, displayRate);
    }

    /**********************************************************
     *            贴图  & 局部调色
     **********************************************************/
    public void setBitmap(Bitmap bitmap, String fromType, float scalePivotX, float scalePivotY, float positionDeltaX, float positionDeltaY) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "159812")) {
            ipChange.ipc$dispatch("159812", new Object[]{this, bitmap, fromType, Float.valueOf(scalePivotX), Float.valueOf(scalePivotY), Float.valueOf(positionDeltaX), Float.valueOf(positionDeltaY)});
            return;
        }
        checkEngineState();
        nSetBitmap(mEnginePtr, bitmap, fromType, scalePivotX, scalePivotY, positionDeltaX, positionDeltaY);
    }

    /**
     * Takes its arguments in a different order from setBitmap: the identifying string comes first,
     * then the file path. The file is read by native code rather than decoded in Java.
     */
    public void setBitmapByFilePath(String fromType, String filePath, float scalePivotX, float scalePivotY, float positionDeltaX, float positionDeltaY) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "159833")) {
            ipChange.ipc$dispatch("159833", new Object[]{this, fromType, filePath, Float.valueOf(scalePivotX), Float.valueOf(scalePivotY), Float.valueOf(positionDeltaX), Float.valueOf(positionDeltaY)});
            return;
        }
        checkEngineState();
        nSetBitmapByFilePath(mEnginePtr, fromType, filePath, scalePivotX, scalePivotY, positionDeltaX, positionDeltaY);
    }

    public void removeBitmap(String identity) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "159687")) {
            ipChange.ipc$dispatch("159687", new Object[]{this, identity});
            return;
        }
        checkEngineState();
        nRemoveBitmap(mEnginePtr, identity);
    }

    public void enableBeautyType(int beautyType, boolean enableWithLut, boolean enableAnySkin) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "159592")) {
            ipChange.ipc$dispatch("159592", new Object[]{this, Integer.valueOf(beautyType), Boolean.valueOf(enableWithLut), Boolean.valueOf(enableAnySkin)});
            return;
        }
        // The engine is checked here and not in the two-argument overload, so that overload is
        // also guarded through this call.
        checkEngineState();
        nEnableBeautyType(mEnginePtr, beautyType, enableWithLut, enableAnySkin);
    }

    /**
     * 默认不打开withAnySkin参数
     */
    public void enableBeautyType(int beautyType, boolean enableWithLut) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "159605")) {
            ipChange.ipc$dispatch("159605", new Object[]{this, Integer.valueOf(beautyType), Boolean.valueOf(enableWithLut)});
        } else {
            // A normal method call, so the three-argument method runs its own hook check under its
            // own id.
            enableBeautyType(beautyType, enableWithLut, false);
        }
    }

    public void setBeautyParam(int beautyType, float param) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "159797")) {
            ipChange.ipc$dispatch("159797", new Object[]{this, Integer.valueOf(beautyType), Float.valueOf(param)});
            return;
        }
        checkEngineState();
        nSetBeautyParams(mEnginePtr, beautyType, param);
    }

    /**
     * Returns the value the native engine holds for this beauty type. Nothing is cached in Java.
     */
    public float getBeautyParam(int beautyType) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "159627")) {
            return ((Float) ipChange.ipc$dispatch("159627", new Object[]{this, Integer.valueOf(beautyType)})).floatValue();
        }
        checkEngineState();
        return nGetBeautyParams(mEnginePtr, beautyType);
    }

    /**
     * The path array and the index pair are forwarded without bounds checks on the Java side.
     */
    public void setMakeupImage(int makeupType, String[] imagePath, int startIndex, int endIndex) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "159958")) {
            ipChange.ipc$dispatch("159958", new Object[]{this, Integer.valueOf(makeupType), imagePath, Integer.valueOf(startIndex), Integer.valueOf(endIndex)});
            return;
        }
        checkEngineState();
        nSetMakeupImage(mEnginePtr, makeupType, imagePath, startIndex, endIndex);
    }

    /**
     * Alpha and specular are forwarded as given, with no clamping in Java.
     */
    public void setMakeupAlpha(int makeupType, float alpha, float specular) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "159940")) {
            ipChange.ipc$dispatch("159940", new Object[]{this, Integer.valueOf(makeupType), Float.valueOf(alpha), Float.valueOf(specular)});
            return;
        }
        checkEngineState();
        nSetMakeupAlpha(mEnginePtr, makeupType, alpha, specular);
    }

    public void updateFaceShape(int effectType, float value) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "160043")) {
            ipChange.ipc$dispatch("160043", new Object[]{this, Integer.valueOf(effectType), Float.valueOf(value)});
            return;
        }
        checkEngineState();
        nUpdateFaceShape(mEnginePtr, effectType, value);
    }

    public void setFaceShapeClipEdge(int edge) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "159866")) {
            ipChange.ipc$dispatch("159866", new Object[]{this, Integer.valueOf(edge)});
            return;
        }
        checkEngineState();
        nSetFaceShapeClipEdge(mEnginePtr, edge);
    }

    public void setEffect(int effect) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "159863")) {
            ipChange.ipc$dispatch("159863", new Object[]{this, Integer.valueOf(effect)});
            return;
        }
        checkEngineState();
        nSetEffect(mEnginePtr, effect);
    }

    /**
     * 设置输入纹理是否翻转
     */
    public void setInputFlip(int inputFlip) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "159914")) {
            ipChange.ipc$dispatch("159914", new Object[]{this, Integer.valueOf(inputFlip)});
            return;
        }
        checkEngineState();
        // Also called with 0 by the first setInputBitMap call.
        nSetInputFlip(mEnginePtr, inputFlip);
    }

    /**************************************************
     * 渲染引擎相关API
     **************************************************/
    public void resetAllGLState() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "159720")) {
            ipChange.ipc$dispatch("159720", new Object[]{this});
            return;
        }
        checkEngineState();
        nResetAllGLState(mEnginePtr);
    }

    /**
     * The array goes to nUpdateOesTextureMatrix. Its length is not checked here.
     */
    public void updateInputMatrix(float[] inputMatrix) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "160069")) {
            ipChange.ipc$dispatch("160069", new Object[]{this, inputMatrix});
            return;
        }
        checkEngineState();
        nUpdateOesTextureMatrix(mEnginePtr, inputMatrix);
    }

    public void setCurrentPts(long pts) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "159854")) {
            ipChange.ipc$dispatch("159854", new Object[]{this, Long.valueOf(pts)});
            return;
        }
        checkEngineState();
        nSetCurrentPts(mEnginePtr, pts);
    }

    /**
     * Draws one frame using whatever input, matrix and effects were last set.
     */
    public void render() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "159712")) {
            ipChange.ipc$dispatch("159712", new Object[]{this});
            return;
        }
        checkEngineState();
        nRender(mEnginePtr);
    }

    /***********************************************
     * 后处理回调api
     ***********************************************/
    public Texture2D autoGenOutTexture() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "159556")) {
            return (Texture2D) ipChange.ipc$dispatch("159556", new Object[]{this});
        }
        checkEngineState();
        int textureId = nAutoGenOutTexture(mEnginePtr);
        if (mOutTexture == null) {
            mOutTexture = new Texture2D(mEnginePtr);
        }
        // nGetOutSize fills index 0 with the width and index 1 with the height, for example {720,
        // 1280}.
        int[] outSize = new int[2];
        nGetOutSize(mEnginePtr, outSize);
        // Re-initializing the shared object means a reference returned earlier now shows the new
        // id and size.
        mOutTexture.init(textureId, outSize[0], outSize[1], false);
        return mOutTexture;
    }


    /**
     * 更新输入纹理矩阵并渲染
     */
    public void renderTexture(float[] inputMatrix) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "159715")) {
            ipChange.ipc$dispatch("159715", new Object[]{this, inputMatrix});
            return;
        }
        checkEngineState();
        nUpdateOesTextureMatrix(mEnginePtr, inputMatrix);
        nRender(mEnginePtr);
    }

    /**
     * 更新输入数据，并且进行算法处理。
     *
     * @param data                输入数据
     * @param nativeDataType      数据对应的类型
     * @param width               data数据宽
     * @param height              data数据高
     * @param orientation         数据方向
     * @param flipVirtical        数据上下翻转
     * @param flipHorizontal      数据左右翻转
     * @param displayAspectRadio  显示比例
     */
    public void updateInputDataAndRunAlg(byte[] data, int nativeDataType, int width, int height, int orientation, int flipVirtical, int flipHorizontal, int displayAspectRadio) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "160053")) {
            ipChange.ipc$dispatch("160053", new Object[]{this, data, Integer.valueOf(nativeDataType), Integer.valueOf(width), Integer.valueOf(height), Integer.valueOf(orientation), Integer.valueOf(flipVirtical), Integer.valueOf(flipHorizontal), Integer.valueOf(displayAspectRadio)});
            return;
        }
        checkEngineState();
        nUpdateInputDataAndRunAlg(mEnginePtr, data, nativeDataType, width, height, orientation, flipVirtical, flipHorizontal, displayAspectRadio);
    }

    /**
     * Converts a bitmap into raw pixel bytes for the eight-argument overload.
     */
    public void updateInputDataAndRunAlg(Bitmap bitmap) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "160064")) {
            ipChange.ipc$dispatch("160064", new Object[]{this, bitmap});
            return;
        }
        checkEngineState();
        // A heap buffer sized by getByteCount. For example, a 100x50 ARGB_8888 bitmap uses 100 *
        // 50 * 4 = 20000 bytes. copyPixelsToBuffer fills it from position 0.
        ByteBuffer buffer = ByteBuffer.allocate(bitmap.getByteCount());
        bitmap.copyPixelsToBuffer(buffer);
        // array() returns the whole backing array. The data type is fixed to 2, and orientation,
        // both flips and the display ratio are 0. The called overload checks the engine state
        // again.
        updateInputDataAndRunAlg(buffer.array(), 2, bitmap.getWidth(), bitmap.getHeight(), 0, 0, 0, 0);
    }

    /**
     * 运行算法
     */
    public void runAlg() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "159734")) {
            ipChange.ipc$dispatch("159734", new Object[]{this});
            return;
        }
        // Runs the algorithms on the data already set, without supplying new input.
        checkEngineState();
        nRunAlg(mEnginePtr);
    }

    /**************************************
     * 滤镜相关api
     **************************************/
    public void setFilter(String lutPath) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "159876")) {
            ipChange.ipc$dispatch("159876", new Object[]{this, lutPath});
            return;
        }
        checkEngineState();
        // Same as the two-argument overload with isLightLut false.
        nSetFilter(mEnginePtr, lutPath, false);
    }

    public void setFilter(String lutPath, boolean isLightLut) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "159891")) {
            ipChange.ipc$dispatch("159891", new Object[]{this, lutPath, Boolean.valueOf(isLightLut)});
            return;
        }
        checkEngineState();
        nSetFilter(mEnginePtr, lutPath, isLightLut);
    }

    /***************************************************
     * 特效控制相关api
     ***************************************************/
    public void enableEffect(int effectId, boolean enable) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "159610")) {
            ipChange.ipc$dispatch("159610", new Object[]{this, Integer.valueOf(effectId), Boolean.valueOf(enable)});
            return;
        }
        checkEngineState();
        nEnableEffect(mEnginePtr, effectId, enable);
    }

    public boolean isEffectEnable(int effectId) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "159649")) {
            return ((Boolean) ipChange.ipc$dispatch("159649", new Object[]{this, Integer.valueOf(effectId)})).booleanValue();
        }
        checkEngineState();
        // Queries native code each time; no flag is cached in Java.
        return nIsEffectEnable(mEnginePtr, effectId);
    }

    public boolean isEffectExit(int effectId) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "159654")) {
            return ((Boolean) ipChange.ipc$dispatch("159654", new Object[]{this, Integer.valueOf(effectId)})).booleanValue();
        }
        checkEngineState();
        return nIsEffectExit(mEnginePtr, effectId);
    }

    public boolean isBitmapExit(String fromType) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "159644")) {
            return ((Boolean) ipChange.ipc$dispatch("159644", new Object[]{this, fromType})).booleanValue();
        }
        checkEngineState();
        // The argument is the same kind of identifying string given to setBitmap.
        return nIsBitmapExit(mEnginePtr, fromType);
    }

    public void removeOutTexture() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "159702")) {
            ipChange.ipc$dispatch("159702", new Object[]{this});
            return;
        }
        checkEngineState();
        // Acts only on the native engine. mOutTexture is left as it is and is still released in
        // release().
        nRemoveOutTexture(mEnginePtr);
    }

    public void setOutputNV12Data() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "159972")) {
            ipChange.ipc$dispatch("159972", new Object[]{this});
            return;
        }
        checkEngineState();
        // Only switches the engine's output mode; isOutputNV12Data reads the mode back from native
        // code.
        nSetOutputNV12Data(mEnginePtr);
    }

    public boolean isOutputNV12Data() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "159670")) {
            return ((Boolean) ipChange.ipc$dispatch("159670", new Object[]{this})).booleanValue();
        }
        checkEngineState();
        return nIsOutputNV12Data(mEnginePtr);
    }

    public void removeAllBitmap() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "159682")) {
            ipChange.ipc$dispatch("159682", new Object[]{this});
            return;
        }
        checkEngineState();
        // Removes every sticker at once, unlike removeBitmap, which removes one by its identifier.
        nRemoveAllBitmap(mEnginePtr);
    }

    /*********************************************************************
     *                         Material相关
     *********************************************************************/
    public boolean addMaterial(String zipPath) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "159547")) {
            return ((Boolean) ipChange.ipc$dispatch("159547", new Object[]{this, zipPath})).booleanValue();
        }
        checkEngineState();
        return nAddMaterial(mEnginePtr, zipPath);
    }

    /**
     * Takes the same zipPath string given to addMaterial and returns the native result.
     */
    public boolean removeMaterial(String zipPath) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "159693")) {
            return ((Boolean) ipChange.ipc$dispatch("159693", new Object[]{this, zipPath})).booleanValue();
        }
        checkEngineState();
        return nRemoveMaterial(mEnginePtr, zipPath);
    }

    /**
     * Releases in this order: the Java-side textures (built with this handle) while it is still
     * non-zero, then the native engine, then the handle is set to 0.
     */
    public void release() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "159676")) {
            ipChange.ipc$dispatch("159676", new Object[]{this});
        } else if (initialized()) {
            if (mInputTexture != null) {
                mInputTexture.release();
                mInputTexture = null;
            }
            if (mOutTexture != null) {
                mOutTexture.release();
                mOutTexture = null;
            }
            nRelease(mEnginePtr);
            mEnginePtr = 0;
        }
    }

    /**
     * Public native method. Calling it directly with a handle bypasses checkEngineState.
     */
    public native void nSetInputTexture(long context, int inputTexture, int width, int height, boolean isOes);

    /**
     * Public native method with no Java wrapper in this class, so no state check runs before it.
     */
    public native void conventNativeFaceInfo(long context, int orientation, int x, int y, int width, float relativeLeft, float relativeTop);

    public void enableFacePointDebug(boolean enable) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "159620")) {
            ipChange.ipc$dispatch("159620", new Object[]{this, Boolean.valueOf(enable)});
            return;
        }
        checkEngineState();
        nEnableFacePointDebug(mEnginePtr, enable);
    }

    /**
     * The three flags are forwarded unchanged in one call.
     */
    public void setAliNNNegative(boolean enableAliNN, boolean enableFaceLite, boolean enableHighDensity) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "159766")) {
            ipChange.ipc$dispatch("159766", new Object[]{this, Boolean.valueOf(enableAliNN), Boolean.valueOf(enableFaceLite), Boolean.valueOf(enableHighDensity)});
            return;
        }
        checkEngineState();
        nSetAliNNNegative(mEnginePtr, enableAliNN, enableFaceLite, enableHighDensity);
    }

    /**********************************************************
     *                      Static API
     **********************************************************/
    public static void convertNativeBufferToByteBuffer(ByteBuffer buffer, long nativeBuffer, long arraySize, int width, int height, boolean withPadding) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "159570")) {
            ipChange.ipc$dispatch("159570", new Object[]{buffer, Long.valueOf(nativeBuffer), Long.valueOf(arraySize), Integer.valueOf(width), Integer.valueOf(height), Boolean.valueOf(withPadding)});
            return;
        }
        nConvertNativeBufferToByteBuffer(buffer, nativeBuffer, arraySize, width, height, withPadding);
    }

    /**
     * Reads the value cached when the class was initialized; it never tries to load the library
     * again.
     */
    private static boolean isLibraryLoaded() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "159665")) {
            return ((Boolean) ipChange.ipc$dispatch("159665", new Object[0])).booleanValue();
        }
        return sLibraryLoaded;
    }

    private native int nAutoGenOutTexture(long context);

    private static native void nConvertNativeBufferToByteBuffer(ByteBuffer buffer, long nativeBufferAddr, long nativeArrayAddr, int pixelStride, int width, boolean withPadding);

    /**
     * The returned handle is stored in mEnginePtr, and only a positive value is treated as
     * success.
     */
    private native long nInit(AssetManager assetManager, boolean withoutGLEngine, boolean uploadYuv);

    private native void nRelease(long context);

    private native void nSetMakeupImage(long eventId, int beautyType, String[] images, int rgba, int part);

    private native void nSetMakeupAlpha(long eventId, int beautyType, float makeupParam, float specularParam);

    private native void nUpdateOesTextureMatrix(long context, float[] inputMatrix);

    private native void nUpdateInputTextureId(long context, int textureId);

    private native void nUpdateOutTexture(long eventId, int textureId, int width, int height);

    private native void nSetInputFlip(long eventId, int flip);

    private native void nEnableBeautyType(long eventId, int beautyType, boolean lut, boolean skin);

    private native void nRemoveBitmap(long eventId, String identity);

    private native void nSetBitmap(long eventId, Bitmap bitmap, String identity, float scalePivotX, float scalePivotY, float positionDeltaX, float positionDeltaY);

    private native void nSetBitmapByFilePath(long eventId, String identity, String filePath, float scalePivotX, float scalePivotY, float positionDeltaX, float positionDeltaY);

    private native void nSetRenderAndFaceFlip(long eventId, int renderFlip, int faceFlip);

    private native void nSetAlgFrameInterval(long eventId, int algType, int frameInterval);

    private native void nSetAlgResourcePath(long eventId, int algType, String path);

    private native void nSetScreenViewport(long eventId, int x, int y, int width, int height);

    private native void nSetOutputRect(long eventId, int x, int y, int width, int height);

    private native void nResetSize(long context, int width, int height);

    private native void nUpdateFaceInfo(long context, long engineHandler, int sourceWidth, int sourceHeight, int degree);

    private native void nUpdateFaceInfoByteBuffer(long context, ByteBuffer buffer, int size, int degree);

    private native void nSetCurrentPts(long eventId, long pts);

    private native void nSetBeautyParams(long eventId, int beautyType, float param);

    private native void nResetAllGLState(long context);

    private native void nUpdateFaceShape(long engineHandler, int effectType, float value);

    private native void nSetFaceShapeClipEdge(long context, int edge);

    private native void nSetEffect(long eventId, int effect);

    private native void nRender(long context);

    private native boolean nAddMaterial(long context, String zipPath);

    private native boolean nRemoveMaterial(long context, String zipPath);

    private native boolean nIsBitmapExit(long context, String fromType);

    private native float nGetBeautyParams(long eventId, int beautyType);

    private native boolean nIsEffectEnable(long context, int effectId);

    private native boolean nIsEffectExit(long context, int effectId);

    private native void nRunAlg(long context);

    private native void nUpdateInputDataAndRunAlg(long context, byte[] data, int nativeDataType, int width, int height, int orientation, int flipVirtical, int flipHorizontal, int displayAspectRadio);

    private native void nSetFilter(long context, String lutPath, boolean isLightLut);

    private native void nEnableEffect(long context, int effectId, boolean enable);

    private native void nSetOutputNV12Data(long context);

    private native void nRemoveOutTexture(long context);

    private native boolean nIsOutputNV12Data(long context);

    private native void nRemoveAllBitmap(long context);

    /**
     * Writes two values into the array: width at index 0 and height at index 1.
     */
    private native void nGetOutSize(long context, int[] size);

    private native void nEnableFacePointDebug(long context, boolean enable);

    private native void nSetAliNNNegative(long context, boolean enableAliNN, boolean enableFaceLite, boolean enableHighDensity);
}

/*
 * Wraps a native Lottie animation proxy created through JNI and drives it from an Android
 * SurfaceView or TextureView. A constructor registers this object as the view's surface callback
 * and calls createNative, which stores the native handle in mNativeProxy. While that handle is 0,
 * most public calls do nothing, but the frame-range setters queue themselves and are replayed once
 * the proxy exists. Native code calls back through the @Keep private methods, and most of them
 * post to the main thread; requestFrame schedules a Choreographer callback whose doFrame passes
 * the frame time to native. Surface callbacks keep mRenderSurface, mWidth and mHeight current for
 * native, and dispose zeroes the handle and releases the registration.
 */
package io.unicorn.lottie;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Choreographer;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.TextureView;

import androidx.annotation.Keep;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

@Keep
public class LottieAnimation
    implements Choreographer.FrameCallback,
        SurfaceHolder.Callback,
        TextureView.SurfaceTextureListener {
  /**
   * One counter is shared by every instance, so hit-test and segment callback ids never repeat
   * across animations until the counter wraps.
   */
  private static final AtomicInteger sClickCallbackId = new AtomicInteger(0);
  /**
   * This is the distance in pixels a press may move and still count as a tap: moving 6 px on each
   * axis gives hypot of about 8.49, which is more than 8 and cancels the tap.
   */
  private static final int TOUCH_SLOP = 8;
  /**
   * This is the longest press, in milliseconds measured with System.currentTimeMillis, that still
   * counts as a tap.
   */
  private static final int TAP_TIMEOUT = 100;
  // JNI 库只加载一次。
  private static volatile boolean sSoLoaded = false;

  /**
   * The library is loaded on first construction, and the volatile flag lets later constructors
   * skip the call.
   */
  private static void ensureSoLoaded() {
    if (sSoLoaded) return;
    System.loadLibrary("unicorn");
    sSoLoaded = true;
  }

  /**
   * Click listeners are keyed by the layer path native reports for a tap, and this map is read
   * only when onLottieHitTest gets a callbackId of 0 or less.
   */
  private final HashMap<String, LottieView.OnClickListener> mClickListenerMap = new HashMap<>();
  /**
   * Each hit-test listener is one-shot: onLottieHitTest removes it by id when native answers.
   */
  private final HashMap<Integer, LottieView.OnHitTestListener> mHitTestMap = new HashMap<>();
  /**
   * onPlaySegmentStart reads its entry without removing it and onPlaySegmentEnd removes it, so
   * each listener gets start and then end.
   */
  private final HashMap<Integer, LottieView.OnSegmentListener> mSegmentListenerMap =
      new HashMap<>();

  /**
   * A value of 0 means no native proxy: either creation was skipped because the source was empty,
   * or dispose has run. Every guarded public method checks it.
   */
  private volatile long mNativeProxy = 0;
  // Android 侧保存 Surface 引用，并在目标 surface 变化/销毁时通知 native 更新或释放绑定。
  private Surface mRenderSurface;
  private final LottieView.BackingView mBackingView;
  private LottieView.OnAnimatorListener mAnimatorListener;
  private Handler mMainHandler;
  private final AssetManager mAssetManager;
  private boolean mVisible = true;
  private final String mCachePath;
  private double mDuration = 0;
  private boolean mIsDestroyed = false;
  /**
   * Holds frame commands issued before the proxy exists; createNative replays them in the order
   * they were added, and dispose discards them.
   */
  private final ArrayList<Runnable> mPendingFrameCommands = new ArrayList<>();
  /**
   * The last size reported by a surface callback, reused when createNative or createSurface binds
   * the surface later.
   */
  private int mWidth = 0;
  private int mHeight = 0;

  /**
   * Tap-detection state: set on ACTION_DOWN, and cleared by a move beyond TOUCH_SLOP, by ACTION_UP
   * or by ACTION_CANCEL.
   */
  private boolean mIsPotentialClick = false;
  private long mDownTime;
  private float mDownX;
  private float mDownY;
  /**
   * dispose calls releaseNow on this registration, which was made for the current proxy handle.
   */
  private NativeAnimationRegistry.Registration mRegistration;

  LottieAnimation(SurfaceView surfaceView, LottieView.Config config, String cachePath, AssetManager assetManager) {
    ensureSoLoaded();
    mBackingView = LottieView.BackingView.SURFACE;
    mCachePath = cachePath;
    mAssetManager = assetManager;
    // Surface events only record the surface until a proxy exists; createNative then binds the
    // surface it recorded.
    surfaceView.getHolder().addCallback(this);
    createNative(config);
  }

  LottieAnimation(TextureView textureView, LottieView.Config config, String cachePath, AssetManager assetManager) {
    ensureSoLoaded();
    mBackingView = LottieView.BackingView.TEXTURE;
    mCachePath = cachePath;
    mAssetManager = assetManager;
    textureView.setSurfaceTextureListener(this);
    createNative(config);
  }

  /**
   * If the default Config has an empty source, createNative returns without making a proxy, and a
   * later rebind with a real source creates it.
   */
  LottieAnimation(TextureView textureView) {
    this(textureView, new LottieView.Config(), "", null);
  }

  LottieAnimation(SurfaceView surfaceView) {
    this(surfaceView, new LottieView.Config(), "", null);
  }

  public void setOnAnimatorListener(LottieView.OnAnimatorListener listener) {
    mAnimatorListener = listener;
  }

  /**
   * Returns without doing anything after dispose, when a proxy already exists, or when the source
   * is empty, so a second call never creates a second proxy.
   */
  void createNative(LottieView.Config config) {
    if (mIsDestroyed) {
      return;
    }
    if (mNativeProxy != 0) {
      return;
    }
    if (TextUtils.isEmpty(config.source)) {
      return;
    }

    // 通过 JNI 异步创建 native 动画。
    mNativeProxy =
        nCreateProxyAsync(
            this,
            config.source,
            config.backgroundColor,
            config.autoPlay,
            config.autoReverse,
            config.repeatCount,
            config.speed,
            config.replaceData.text,
            config.replaceData.image,
            config.replaceData.fontName,
            config.downgradeLayers.toArray(new String[0]),
            config.assetsFolder,
            mCachePath,
            mAssetManager,
            composeFontResolver(config),
            config.embeddedImages,
            config.replaceData.imageBitmap);

    // These settings are not arguments of nCreateProxyAsync, so they are applied to the new handle
    // straight away.
    nSetFrameRate(mNativeProxy, config.frameRate);
    nSetImageType(mNativeProxy, config.imageType.nativeValue());
    nSetClipProgress(mNativeProxy, config.minProgress, config.maxProgress);
    mRegistration = NativeAnimationRegistry.register(this, mNativeProxy);
    // Binds a surface that arrived before the proxy existed, using the size recorded at that time.
    if (mRenderSurface != null) {
      nSurfaceChanged(mNativeProxy, mRenderSurface, mWidth, mHeight);
    }
    // Applies the visibility that setVisible stored while the handle was still 0.
    nSetVisible(mNativeProxy, mVisible);
    // 缓存命令在 native proxy 创建成功后统一补发，保证 API 调用顺序不丢失。
    for (Runnable runnable : mPendingFrameCommands) {
      runnable.run();
    }
    mPendingFrameCommands.clear();
  }

  /**
   * Returns config.fontResolver unchanged when there are no embedded fonts. Otherwise it returns a
   * wrapper that checks the embedded fonts first: with embedded {"Roboto": bytes}, a request for
   * "Roboto" returns those bytes, and "Arial" goes to the delegate, or returns null if there is
   * none.
   */
  private static FontResolver composeFontResolver(LottieView.Config config) {
    final HashMap<String, byte[]> embeddedFonts = config.embeddedFonts;
    final FontResolver delegate = config.fontResolver;
    if (embeddedFonts == null || embeddedFonts.isEmpty()) return delegate;

    // 嵌入字体优先于 config 中的 fontResolver。
    return new FontResolver() {
      @Override
      public byte[] fetchFontData(String fontFamily, String fontWeight) {
        // Embedded fonts are looked up by family only; the weight is ignored for them.
        byte[] embedded = embeddedFonts.get(fontFamily);
        if (embedded != null) return embedded;
        return delegate != null ? delegate.fetchFontData(fontFamily, fontWeight) : null;
      }
    };
  }

  /**
   * Until this posted runnable has run, getDuration returns 0; if dispose has already run, the
   * duration is never stored.
   */
  @Keep
  private void onAnimationCreated(final double duration) {
    // native 创建完成回调：转到主线程记录动画时长。
    runOnMainThread(
        new Runnable() {
          @Override
          public void run() {
            if (mIsDestroyed) {
              return;
            }
            mDuration = duration;
          }
        });
  }

  @Keep
  // 请求一次显示刷新：由 Choreographer 在主线程触发渲染。
  // 使用 Choreographer 同步渲染节奏，确保 native doFrame 在显示帧边界执行。
  private void requestFrame() {
    // postFrameCallback fires once, so each request gives a single doFrame, and native must ask
    // again to keep playing.
    runOnMainThread(
        new Runnable() {
          @Override
          public void run() {
            Choreographer.getInstance().postFrameCallback(LottieAnimation.this);
          }
        });
  }

  /**
   * Native asks for its surface on the main thread, using whatever mRenderSurface and size are
   * current; these may still be null and 0 if no surface callback has come yet.
   */
  @Keep
  private void createSurface() {
    runOnMainThread(
        new Runnable() {
          @Override
          public void run() {
            nCreateSurface(mNativeProxy, mRenderSurface, mWidth, mHeight);
          }
        });
  }

  /**
   * Only this listener callback and onAnimationCreated check mIsDestroyed; the other listener
   * callbacks still fire if they were posted before dispose.
   */
  @Keep
  private void onPrepare(final LottieView.AnimationInfo animationInfo) {
    runOnMainThread(
        new Runnable() {
          @Override
          public void run() {
            if (mIsDestroyed) {
              return;
            }
            if (mAnimatorListener != null) {
              mAnimatorListener.onPrepare(animationInfo);
            }
          }
        });
  }

  @Keep
  private void onLoad() {
    runOnMainThread(
        new Runnable() {
          @Override
          public void run() {
            if (mAnimatorListener != null) {
              mAnimatorListener.onLoad();
            }
          }
        });
  }

  @Keep
  private void onRepeat() {
    runOnMainThread(
        new Runnable() {
          @Override
          public void run() {
            if (mAnimatorListener != null) {
              mAnimatorListener.onRepeat();
            }
          }
        });
  }

  @Keep
  private void onCancel() {
    runOnMainThread(
        new Runnable() {
          @Override
          public void run() {
            if (mAnimatorListener != null) {
              mAnimatorListener.onCancel();
            }
          }
        });
  }

  @Keep
  private void onComplete() {
    runOnMainThread(
        new Runnable() {
          @Override
          public void run() {
            if (mAnimatorListener != null) {
              mAnimatorListener.onComplete();
            }
          }
        });
  }

  @Keep
  private void onError(final String message) {
    runOnMainThread(
        new Runnable() {
          @Override
          public void run() {
            if (mAnimatorListener != null) {
              mAnimatorListener.onError(message);
            }
          }
        });
  }

  @Keep
  // callbackId > 0 时为 lottieHitTest 的结果回调，否则为点击命中的图层。
  private void onLottieHitTest(int callbackId, String hitPath) {
    if (callbackId > 0) {
      // The listener is removed when its answer arrives, so each one fires at most once.
      LottieView.OnHitTestListener listener = mHitTestMap.remove(callbackId);
      if (listener != null) {
        listener.onHitTest(hitPath);
      }
    } else {
      // An empty path on the click branch is ignored, and a path with no registered listener also
      // does nothing.
      if (TextUtils.isEmpty(hitPath)) {
        return;
      }
      LottieView.OnClickListener listener = mClickListenerMap.get(hitPath);
      if (listener != null) {
        listener.onClick();
      }
    }
  }

  @Keep
  private void onPlaySegmentStart(int callbackId) {
    // Uses get rather than remove so that onPlaySegmentEnd can still find the listener.
    LottieView.OnSegmentListener listener = mSegmentListenerMap.get(callbackId);
    if (listener != null) {
      listener.onStart();
    }
  }

  @Keep
  private void onPlaySegmentEnd(int callbackId) {
    LottieView.OnSegmentListener listener = mSegmentListenerMap.remove(callbackId);
    if (listener != null) {
      listener.onEnd();
    }
  }

  // dispose 释放动画与回调（可重复调用）。
  public void dispose() {
    if (mIsDestroyed) {
      return;
    }
    // Set first so that posted callbacks which check it, and the frame setters, do nothing from
    // now on.
    mIsDestroyed = true;
    mPendingFrameCommands.clear();
    // Texture 模式释放自己创建的 Surface。
    if (mRenderSurface != null && ownsRenderSurface()) {
      mRenderSurface.release();
    }
    mRenderSurface = null;
    // Zeroing the handle makes every guarded public method return early; the only native release
    // step in this method is mRegistration.releaseNow.
    mNativeProxy = 0;
    if (mRegistration != null) {
      mRegistration.releaseNow();
    }
  }

  boolean isDisposed() {
    return mIsDestroyed;
  }

  boolean isNativeCreated() {
    return mNativeProxy != 0;
  }

  private native long nCreateProxyAsync(
      LottieAnimation lottieAnimation,
      String source,
      int backgroundColor,
      boolean autoPlay,
      boolean autoReverse,
      int repeatCount,
      float speed,
      HashMap<String, String> replaceText,
      HashMap<String, String> replaceImage,
      HashMap<String, String> replaceFont,
      String[] downgradeLayers,
      String assetsFolder,
      String cachePath,
      AssetManager assetManager,
      FontResolver fontResolver,
      HashMap<String, byte[]> embeddedImages,
      HashMap<String, Bitmap> replacementBitmaps);

  private native void nCreateSurface(long nPtr, Surface surface, int width, int height);

  private native void nDoFrame(long nPtr, long frameTimeNanos);

  private native void nSurfaceChanged(long nPtr, Surface surface, int width, int height);

  private native void nSurfaceDestroyed(long nPtr);

  private native void nStart(long nPtr);

  private native void nStopFrame(long nPtr);

  private native void nPause(long nPtr);

  private native void nResume(long nPtr);

  private native void nStop(long nPtr);

  private native void nSetVisible(long nPtr, boolean visible);

  private native void nLottieHitTest(long nPtr, float x, float y, int callbackId);

  private native void nSetSpeed(long nPtr, float speed);

  private native void nSetFrameRate(long nPtr, float frame);

  private native void nSetImageType(long nPtr, int imageType);

  private native void nSetRepeatCount(long nPtr, int count);

  private native void nSetAutoPlay(long nPtr, boolean autoplay);

  private native void nSetAutoReverse(long nPtr, boolean autoReverse);

  private native void nSetProgress(long nPtr, float progress);

  private native void nSetClipProgress(long nPtr, float minProgress, float maxProgress);

  private native void nSetMinFrame(long nPtr, int minFrame);

  private native void nSetMaxFrame(long nPtr, int maxFrame);

  private native void nSetMinAndMaxFrame(long nPtr, int minFrame, int maxFrame);

  private native void nSetFrame(long nPtr, int frame);

  private native void nPlaySegments(long nPtr, String json, int callbackId);

  private native void nReplaceText(long nPtr, String json);

  private native void nReplaceImage(long nPtr, String path, String url);

  private native void nReplaceImageBitmap(long nPtr, String path, Bitmap bitmap);

  private native void nReplaceImagesBitmap(long nPtr, Map<String, Bitmap> replacementBitmaps);

  private native void nReplaceAnimation(long nPtr, String source);

  static native void nDeleteProxy(long nPtr);

  private native void nRebindAnimation(
      long nPtr,
      String source,
      HashMap<String, String> replaceText,
      HashMap<String, String> replaceImage,
      HashMap<String, String> replaceFont);

  private native void nSetMaxCacheSize(int maxCacheSize);

  public void start() {
    if (mNativeProxy == 0) {
      return;
    }
    nStart(mNativeProxy);
  }

  private void stopFrame() {
    nStopFrame(mNativeProxy);
  }

  public void pause() {
    if (mNativeProxy == 0) {
      return;
    }
    nPause(mNativeProxy);
  }

  public void resume() {
    if (mNativeProxy == 0) {
      return;
    }
    nResume(mNativeProxy);
  }

  public void stop() {
    if (mNativeProxy == 0) {
      return;
    }
    nStop(mNativeProxy);
  }

  public void setVisible(boolean visible) {
    this.mVisible = visible;
    if (mNativeProxy == 0) {
      return;
    }
    nSetVisible(mNativeProxy, visible);
  }

  /**
   * Detects taps only when a proxy exists and at least one click listener is registered; a tap
   * sends a hit test with id 0, so native's answer is routed to the click map.
   */
  public void onTouchEvent(MotionEvent event) {
    if (mNativeProxy == 0) {
      return;
    }
    if (mClickListenerMap.isEmpty()) {
      return;
    }
    int pointerId = event.getActionIndex();
    // 使用触发本次事件的触摸点坐标。
    float touchX = event.getX(pointerId);
    float touchY = event.getY(pointerId);

    switch (event.getActionMasked()) {
      case MotionEvent.ACTION_DOWN:
        // 记录按下状态，留给短按判定。
        mDownX = touchX;
        mDownY = touchY;
        mDownTime = System.currentTimeMillis();
        mIsPotentialClick = true;
        break;
      case MotionEvent.ACTION_MOVE:
        // 如果移动超过容差，判定为拖动不再视为点击。
        if (mIsPotentialClick) {
          if (Math.hypot((double) (touchX - mDownX), (double) (touchY - mDownY)) > TOUCH_SLOP) {
            mIsPotentialClick = false;
          }
        }
        break;
      case MotionEvent.ACTION_UP:
        // 抬起阶段必须满足「未越过触摸阈值」+ 「按压时长不超过阈值」才触发命中测试。
        if (mIsPotentialClick
            && System.currentTimeMillis() - mDownTime <= TAP_TIMEOUT) {
          nLottieHitTest(mNativeProxy, touchX, touchY, 0);
        }
        mIsPotentialClick = false;
        break;
      case MotionEvent.ACTION_CANCEL:
        // 取消分支只清理状态，不回调点击。
        mIsPotentialClick = false;
        break;
      default:
        break;
    }
  }

  public void setClickListener(String key, LottieView.OnClickListener listener) {
    if (TextUtils.isEmpty(key) || listener == null) {
      return;
    }
    mClickListenerMap.put(key, listener);
  }

  public void lottieHitTest(float x, float y, LottieView.OnHitTestListener listener) {
    if (mNativeProxy == 0) {
      return;
    }
    if (listener == null) {
      return;
    }
    // The listener is stored before the native call, so an answer that comes back during that call
    // still finds it.
    int callbackId = getNextId();
    mHitTestMap.put(callbackId, listener);
    nLottieHitTest(mNativeProxy, x, y, callbackId);
  }

  public void setSpeed(float speed) {
    if (mNativeProxy == 0) {
      return;
    }
    nSetSpeed(mNativeProxy, speed);
  }

  public void setFrameRate(float frameRate) {
    if (mNativeProxy == 0) {
      return;
    }
    nSetFrameRate(mNativeProxy, frameRate);
  }

  public void setImageType(LottieView.ImageType imageType) {
    if (mNativeProxy == 0) {
      return;
    }
    nSetImageType(mNativeProxy, imageType.nativeValue());
  }

  public void setRepeatCount(final int count) {
    if (mNativeProxy == 0) {
      return;
    }
    nSetRepeatCount(mNativeProxy, count);
  }

  public void setProgress(float progress) {
    if (mNativeProxy == 0) {
      return;
    }
    nSetProgress(mNativeProxy, progress);
  }

  /**
   * Unlike the other setters, the frame setters queue themselves while the handle is 0 and are
   * ignored only after dispose.
   */
  public void setMinFrame(final int frame) {
    if (mIsDestroyed) {
      return;
    }
    if (mNativeProxy == 0) {
      mPendingFrameCommands.add(
          new Runnable() {
            @Override
            public void run() {
              setMinFrame(frame);
            }
          });
      return;
    }
    nSetMinFrame(mNativeProxy, frame);
  }

  public void setMaxFrame(final int frame) {
    if (mIsDestroyed) {
      return;
    }
    if (mNativeProxy == 0) {
      mPendingFrameCommands.add(
          new Runnable() {
            @Override
            public void run() {
              setMaxFrame(frame);
            }
          });
    } else {
      nSetMaxFrame(mNativeProxy, frame);
    }
  }

  public void setMinAndMaxFrame(final int minFrame, final int maxFrame) {
    if (mIsDestroyed) {
      return;
    }
    if (mNativeProxy == 0) {
      mPendingFrameCommands.add(
          new Runnable() {
            @Override
            public void run() {
              setMinAndMaxFrame(minFrame, maxFrame);
            }
          });
      return;
    }
    nSetMinAndMaxFrame(mNativeProxy, minFrame, maxFrame);
  }

  public void setFrame(final int frame) {
    if (mIsDestroyed) {
      return;
    }
    if (mNativeProxy == 0) {
      mPendingFrameCommands.add(
          new Runnable() {
            @Override
            public void run() {
              setFrame(frame);
            }
          });
    } else {
      nSetFrame(mNativeProxy, frame);
    }
  }

  public void playSegments(LottieView.SegmentInfo segmentInfo, LottieView.OnSegmentListener listener) {
    if (mNativeProxy == 0) {
      return;
    }
    if (segmentInfo == null || listener == null) {
      return;
    }
    // The id lets onPlaySegmentStart and onPlaySegmentEnd find this listener; the segment itself
    // is sent as JSON.
    int callbackId = getNextId();
    mSegmentListenerMap.put(callbackId, listener);
    nPlaySegments(mNativeProxy, segmentInfo.toJSONString(), callbackId);
  }

  public void replaceText(LottieView.ReplaceTextInfo replaceTextInfo) {
    if (mNativeProxy == 0) {
      return;
    }
    if (replaceTextInfo == null) {
      return;
    }
    nReplaceText(mNativeProxy, replaceTextInfo.toJSONString());
  }

  public void replaceImage(String originUrl, String destUrl) {
    if (mNativeProxy == 0) {
      return;
    }
    if (TextUtils.isEmpty(originUrl) || TextUtils.isEmpty(destUrl)) {
      return;
    }

    nReplaceImage(mNativeProxy, originUrl, destUrl);
  }

  public void replaceImage(String layerId, Bitmap bitmap) {
    if (mNativeProxy == 0) {
      return;
    }
    if (TextUtils.isEmpty(layerId) || bitmap == null || bitmap.isRecycled()) {
      return;
    }
    nReplaceImageBitmap(mNativeProxy, layerId, bitmap);
  }

  public void replaceImages(Map<String, Bitmap> replacementBitmaps) {
    if (mNativeProxy == 0) {
      return;
    }
    if (replacementBitmaps == null || replacementBitmaps.isEmpty()) {
      return;
    }
    // Drops entries with an empty key or a null or recycled bitmap: {"a": ok, "": ok, "b":
    // recycled} sends only "a", and if nothing is left, no native call is made.
    HashMap<String, Bitmap> validBitmaps = new HashMap<>(replacementBitmaps.size());
    for (Map.Entry<String, Bitmap> entry : replacementBitmaps.entrySet()) {
      Bitmap bitmap = entry.getValue();
      if (!TextUtils.isEmpty(entry.getKey()) && bitmap != null && !bitmap.isRecycled()) {
        validBitmaps.put(entry.getKey(), bitmap);
      }
    }
    if (validBitmaps.isEmpty()) {
      return;
    }

    // 批量替换在同一调用内完成。
    nReplaceImagesBitmap(mNativeProxy, validBitmaps);
  }

  public void replaceAnimation(String animation) {
    if (mNativeProxy == 0) {
      return;
    }
    if (TextUtils.isEmpty(animation)) {
      return;
    }

    nReplaceAnimation(mNativeProxy, animation);
  }

  /**
   * Without a proxy, this only calls createNative. Otherwise it drops every click, hit-test and
   * segment listener, switches native to the new source and replacement maps, and then applies the
   * playback settings again.
   */
  void rebind(LottieView.Config config) {
    if (mNativeProxy == 0) {
      createNative(config);
      return;
    }
    mClickListenerMap.clear();
    mHitTestMap.clear();
    mSegmentListenerMap.clear();
    nRebindAnimation(
        mNativeProxy,
        config.source,
        config.replaceData.text,
        config.replaceData.image,
        config.replaceData.fontName);
    nSetAutoPlay(mNativeProxy, config.autoPlay);
    nSetAutoReverse(mNativeProxy, config.autoReverse);
    nSetRepeatCount(mNativeProxy, config.repeatCount);
    nSetSpeed(mNativeProxy, config.speed);
    nSetFrameRate(mNativeProxy, config.frameRate);
    nSetImageType(mNativeProxy, config.imageType.nativeValue());
    nSetClipProgress(mNativeProxy, config.minProgress, config.maxProgress);
  }

  /**
   * The native call takes no handle, so this works before the proxy is created and after dispose.
   */
  public void setMaxCacheSize(int maxCacheSize) {
    nSetMaxCacheSize(maxCacheSize);
  }

  /**
   * Skips 0 because onLottieHitTest sends ids of 0 or less to the click branch.
   */
  private int getNextId() {
    int id = sClickCallbackId.incrementAndGet();
    if (id == 0) {
      id = sClickCallbackId.incrementAndGet();
    }
    return id;
  }

  @Override
  public void surfaceCreated(SurfaceHolder holder) {
  }

  @Override
  public void surfaceDestroyed(SurfaceHolder holder) {
    // Native is told first; after that, setRenderSurface drops the reference, and for a
    // SurfaceView it does not release the surface because the holder owns it.
    nSurfaceDestroyed(mNativeProxy);
    setRenderSurface(null);
  }

  public double getDuration() {
    return mDuration;
  }

  @Override
  public void doFrame(long l) {
    // Passes the Choreographer frame time, in nanoseconds, straight to native.
    nDoFrame(mNativeProxy, l);
  }

  private boolean ownsRenderSurface() {
    return mBackingView == LottieView.BackingView.TEXTURE;
  }

  private void setRenderSurface(Surface surface) {
    // TextureView 模式的 Surface 由本对象创建，替换时释放；SurfaceView 的 Surface 属于外部。
    if (mRenderSurface != null && ownsRenderSurface()) {
      mRenderSurface.release();
    }
    mRenderSurface = surface;
  }

  @Override
  public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    mWidth = width;
    mHeight = height;
    // For a SurfaceView, the holder's surface is stored without releasing the previous one,
    // because ownsRenderSurface is false.
    setRenderSurface(holder != null ? holder.getSurface() : null);
    nSurfaceChanged(mNativeProxy, mRenderSurface, width, height);
  }

  @Override
  public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
    mWidth = width;
    mHeight = height;
    // Each call wraps the SurfaceTexture in a new Surface, and setRenderSurface releases the
    // previous wrapper first. Size changes come through here too, so they also create a new
    // wrapper.
    setRenderSurface(surface != null ? new Surface(surface) : null);
    nSurfaceChanged(mNativeProxy, mRenderSurface, width, height);
  }

  @Override
  public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
    onSurfaceTextureAvailable(surface, width, height);
  }

  @Override
  public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
    nSurfaceDestroyed(mNativeProxy);
    setRenderSurface(null);
    // Returning true tells the TextureView it may release the SurfaceTexture itself after this
    // callback.
    return true;
  }

  @Override
  public void onSurfaceTextureUpdated(SurfaceTexture surface) {}

  /**
   * Creates one main-looper Handler on first use and always posts, even on the main thread, so
   * callbacks run after the current message rather than inline.
   */
  private void runOnMainThread(Runnable r) {
    if (mMainHandler == null) {
      mMainHandler = new Handler(Looper.getMainLooper());
    }
    mMainHandler.post(r);
  }
}

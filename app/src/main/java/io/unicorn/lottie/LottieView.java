package io.unicorn.lottie;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.Keep;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import me.ele.base.log.LogUtil2;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * LottieView — hosts a Lottie animation.
 *
 * Uses TextureView by default. Can optionally use SurfaceView, which requires
 * an opaque background color. Forwards all API calls to the underlying
 * LottieAnimation.
 */
@Keep
public class LottieView extends FrameLayout {
  private static final String LOG_TAG = "LottieView";

  public static class Config {
    /**
     * Opaque black. A SurfaceView backing accepts only colors with alpha 255, so keep the default
     * opaque.
     */
    public int backgroundColor = 0xFF000000;
    public boolean autoPlay = true;
    public boolean autoReverse = false;
    public int repeatCount = -1;
    public float speed = 1.0f;
    public float frameRate = 0;
    public ImageType imageType = ImageType.CENTER_INSIDE;
    public float minProgress = 0f;
    public float maxProgress = 1.0f;
    public String source;
    public String assetsFolder;
    public ReplaceData replaceData = new ReplaceData();
    /**
     * Nullable. rebind() ignores embeddedImages and embeddedFonts once the animation exists.
     */
    public ArrayList<String> downgradeLayers = new ArrayList<>();
    @Nullable
    public HashMap<String, byte[]> embeddedImages;
    @Nullable
    public HashMap<String, byte[]> embeddedFonts;
    @Nullable
    public FontResolver fontResolver;
  }

  public static class ReplaceData {
    public HashMap<String, String> text = new HashMap<>();
    public HashMap<String, String> image = new HashMap<>();
    public HashMap<String, Bitmap> imageBitmap = new HashMap<>();
    public HashMap<String, String> fontName = new HashMap<>();
  }

  public enum ImageType {
    /**
     * Explicit values rather than ordinals, so reordering the constants leaves nativeValue()
     * unchanged.
     */
    CENTER_INSIDE(0),
    CENTER_CROP(1),
    FIT_XY(2),
    FIT_START(3),
    FIT_END(4);

    private final int mNativeValue;

    ImageType(int value) {
      mNativeValue = value;
    }

    int nativeValue() {
      return mNativeValue;
    }
  }

  public enum BackingView {
    TEXTURE,
    SURFACE
  }

  public static class Builder {
    private Config mConfig = new Config();
    private BackingView mBackingView = BackingView.TEXTURE;
    private OnAnimatorListener mAnimatorListener;

    public Builder setConfig(Config config) {
      // The same instance reaches the view's mConfig and is not copied here. Later edits by the
      // caller also change what rebind() compares against.
      mConfig = config;
      return this;
    }

    public Builder setBackingView(BackingView type) {
      mBackingView = type;
      return this;
    }

    public Builder setAnimatorListener(OnAnimatorListener listener) {
      mAnimatorListener = listener;
      return this;
    }

    public LottieView build(Context context) {
      return new LottieView(context, mConfig, mBackingView, mAnimatorListener);
    }
  }

  @Keep
  public static class AnimationInfo {
    private final double duration;
    private final double fps;
    private final double inPoint;
    private final double outPoint;
    private final float width;
    private final float height;

    public AnimationInfo(double duration, double fps, double inPoint, double outPoint, float width, float height) {
      this.duration = duration;
      this.fps = fps;
      this.inPoint = inPoint;
      this.outPoint = outPoint;
      this.width = width;
      this.height = height;
    }

    public double getDuration() { return duration; }
    public double getFps() { return fps; }
    public double getInPoint() { return inPoint; }
    public double getOutPoint() { return outPoint; }
    public float getWidth() { return width; }
    public float getHeight() { return height; }
  }

  public interface OnAnimatorListener {
    /**
     * @param info Animation metadata (frame rate, duration, intrinsic size).
     */
    void onPrepare(AnimationInfo info);
    void onLoad();
    void onComplete();
    void onRepeat();
    void onCancel();
    void onError(String message);
  }

  public interface OnHitTestListener {
    void onHitTest(String layerName);
  }

  public interface OnClickListener {
    void onClick();
  }

  public interface OnSegmentListener {
    void onStart();
    void onEnd();
  }

  // Layout properties (Android-side)
  private final Config mConfig;
  private final View mBackingView;
  /**
   * Assigned once in the constructor from createAnimation(), which always returns a new object.
   */
  private final @Nullable LottieAnimation mAnimation;

  // Last visibility forwarded to the animation, so state transitions fire only
  // when visibility actually toggles.
  private boolean mVisible = false;

  /**
   * Constructor used by {@link Builder#build}. The single-arg constructor
   * below uses the default configuration.
   */
  private LottieView(Context context, Config config, BackingView backingViewType, OnAnimatorListener listener) {
    super(context);
    mConfig = config;

    if (backingViewType == BackingView.TEXTURE) {
      mBackingView = new TextureView(context);
      ((TextureView) mBackingView).setOpaque(false);
    } else {
      mBackingView = new SurfaceView(context);
      int alpha = Color.alpha(mConfig.backgroundColor);
      // Example: 0x80FF0000 has alpha 0x80 = 128 and throws, while 0xFFFF0000 passes. The throw
      // comes before the view is added or the animation is created.
      if (alpha != 255) {
        throw new RuntimeException("background_color cannot be transparent");
      }
    }

    // Must run before createAnimation(), which reads mBackingView.
    initBackingView();
    // Always create the animation at construction so play()/rebind()/setters
    // and callbacks have a live target.
    mAnimation = createAnimation();
    mAnimation.setOnAnimatorListener(listener);
    // Let visibility set the initial state; this avoids forcing play at first
    // layout when the view is actually off-screen.
    mAnimation.setVisible(mVisible);
  }

  /** Default configuration with a TextureView backing. */
  LottieView(Context context) {
    this(context, new Config(), BackingView.TEXTURE, null);
  }

  public void setMaxCacheSize(int MB) {
    if (mAnimation != null) {
      mAnimation.setMaxCacheSize(MB);
    }
  }

  private void initBackingView() {
    mBackingView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    addView(mBackingView);
  }

  private LottieAnimation createAnimation() {
    if (mBackingView instanceof TextureView) {
      return new LottieAnimation((TextureView) mBackingView, mConfig,
          getContext().getCacheDir().getPath(), getContext().getAssets());
    } else {
      return new LottieAnimation((SurfaceView) mBackingView, mConfig,
          getContext().getCacheDir().getPath(), getContext().getAssets());
    }
  }

  boolean computeVisible() {
    // isShown() also requires every ancestor to be VISIBLE, so hiding a parent stops the
    // animation.
    return isAttachedToWindow() && getWindowVisibility() == View.VISIBLE && isShown();
  }

  /**
   * Re-evaluate whether the animation should be running and forward the result
   * to the animation. Invoked from the Android View callbacks below; only
   * actual changes are forwarded.
   *
   * <p>Once the animation has been {@link #dispose() disposed}, turning
   * visible logs an error and the view stays blank.
   */
  private void updateVisibility(boolean newVisible) {
    // Forward only real changes; repeated callbacks with the same result are dropped.
    if (newVisible == mVisible) {
      return;
    }
    if (mAnimation == null) {
      return;
    }
    // mVisible is left false on this path, so every later visible callback logs again.
    if (newVisible && mAnimation.isDisposed()) {
      LogUtil2.error(LOG_TAG,
          "LottieView was attached after dispose(); it will stay blank. "
              + "dispose() is terminal — do not call it on detach, and you do not need "
              + "to call it at all (native is GC-released).");
      return;
    }
    mVisible = newVisible;
    mAnimation.setVisible(newVisible);
  }

  @Override
  protected void onAttachedToWindow() {
    super.onAttachedToWindow();
    // Evaluated after super so the view already reports itself attached.
    updateVisibility(computeVisible());
  }

  @Override
  protected void onDetachedFromWindow() {
    // Passes false explicitly and before super, because the view still reports itself attached
    // during this callback, so computeVisible() could return true.
    updateVisibility(false);
    super.onDetachedFromWindow();
  }

  @Override
  protected void onWindowVisibilityChanged(int visibility) {
    super.onWindowVisibilityChanged(visibility);
    updateVisibility(computeVisible());
  }

  @Override
  protected void onVisibilityChanged(View changedView, int visibility) {
    super.onVisibilityChanged(changedView, visibility);
    updateVisibility(computeVisible());
  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {
    if (mAnimation != null) {
      // The animation's result is not used. Whether the event is consumed is decided by the
      // framework's View handling below.
      mAnimation.onTouchEvent(event);
    }
    return super.onTouchEvent(event);
  }

  // MARK: - Animation Control

  public void play() {
    if (mAnimation != null) {
      mAnimation.start();
    }
  }

  public void pause() {
    if (mAnimation != null) {
      mAnimation.pause();
    }
  }

  public void resume() {
    if (mAnimation != null) {
      mAnimation.resume();
    }
  }

  public void stop() {
    if (mAnimation != null) {
      mAnimation.stop();
    }
  }

  public void setLottieClickListener(String layerName, OnClickListener listener) {
    // An empty layer name or a null listener is dropped silently.
    if (mAnimation == null || TextUtils.isEmpty(layerName) || listener == null) {
      return;
    }
    mAnimation.setClickListener(layerName, listener);
  }

  public void lottieHitTest(float x, float y, OnHitTestListener listener) {
    if (mAnimation == null || listener == null) return;
    mAnimation.lottieHitTest(x, y, listener);
  }

  public void setSpeed(float speed) {
    if (mAnimation != null) {
      mAnimation.setSpeed(speed);
    }
  }

  /**
   * Forwards a per-instance frame-rate cap to the underlying animation. See
   * {@link LottieAnimation#setFrameRate(float)} for semantics.
   */
  public void setFrameRate(float frameRate) {
    if (mAnimation != null) {
      mAnimation.setFrameRate(frameRate);
    }
  }

  public void setImageType(ImageType type) {
    if (mAnimation != null && type != null) {
      mAnimation.setImageType(type);
    }
  }

  public void setRepeatCount(int count) {
    if (mAnimation != null) {
      mAnimation.setRepeatCount(count);
    }
  }

  public void setProgress(float progress) {
    if (mAnimation != null) {
      mAnimation.setProgress(progress);
    }
  }

  public void setMinFrame(int frame) {
    if (mAnimation != null) {
      mAnimation.setMinFrame(frame);
    }
  }

  public void setMaxFrame(int frame) {
    if (mAnimation != null) {
      mAnimation.setMaxFrame(frame);
    }
  }

  public void setMinAndMaxFrame(int minFrame, int maxFrame) {
    if (mAnimation != null) {
      mAnimation.setMinAndMaxFrame(minFrame, maxFrame);
    }
  }

  public void setFrame(int frame) {
    if (mAnimation != null) {
      mAnimation.setFrame(frame);
    }
  }

  public static class SegmentInfo {
    /**
     * Start and end frame. toJSONString() nests them ahead of playCount, for example frameRange
     * {10, 40} with playCount 2 gives a pair 10..40 followed by 2.
     */
    public float[] frameRange = new float[2];
    public int playCount = -1;

    public String toJSONString() {
      JSONArray jsonArray = new JSONArray();
      JSONArray range = new JSONArray();
      try {
        // JSONArray.put(double) throws JSONException for NaN or infinite values, which is rethrown
        // unchecked.
        range.put(frameRange[0]);
        range.put(frameRange[1]);
        jsonArray.put(range);
        jsonArray.put(playCount);
      } catch (JSONException e) {
        throw new RuntimeException(e);
      }
      return jsonArray.toString();
    }
  }

  public void playSegments(SegmentInfo segmentInfo, OnSegmentListener listener) {
    if (mAnimation == null || segmentInfo == null || listener == null) {
      return;
    }
    mAnimation.playSegments(segmentInfo, listener);
  }

  public static class ReplaceTextInfo {
    public String name;
    public String text;
    private float[] color;
    /**
     * Boxed so that an unset size (null) leaves the "s" key out. Once set, the size cannot be
     * unset.
     */
    private Float fontSize;

    public void setColor(float[] color) {
      // Exactly three components, for example {1f, 0f, 0f} for red. A null array throws
      // NullPointerException. The array is stored by reference, so later edits change the JSON.
      if (color.length != 3) {
        throw new RuntimeException("color must be an array of 3 floats in [r, g, b] (0-1)");
      }
      this.color = color;
    }

    public void setFontSize(float fontSize) {
      this.fontSize = fontSize;
    }

    public String toJSONString() {
      JSONObject jsonObject = new JSONObject();
      try {
        jsonObject.put("name", name);
        // With org.json, a null name or text removes that key instead of writing null.
        jsonObject.put("text", text);
        JSONObject styleObj = new JSONObject();
        if (color != null) {
          JSONArray colorArray = new JSONArray();
          for (float value : color) {
            colorArray.put(value);
          }
          styleObj.put("fc", colorArray);
        }
        if (fontSize != null) {
          styleObj.put("s", fontSize);
        }
        // "style" is always written, as an empty object when neither color nor size is set.
        jsonObject.put("style", styleObj);
      } catch (JSONException e) {
        throw new RuntimeException(e);
      }
      return jsonObject.toString();
    }
  }

  public void replaceText(ReplaceTextInfo info) {
    if (mAnimation != null && info != null) {
      mAnimation.replaceText(info);
    }
  }

  public void replaceImage(String layerId, String value) {
    if (mAnimation != null && !TextUtils.isEmpty(layerId) && !TextUtils.isEmpty(value)) {
      mAnimation.replaceImage(layerId, value);
    }
  }

  public void replaceImage(String layerId, Bitmap bitmap) {
    // Recycled bitmaps are dropped, since they can no longer be drawn.
    if (mAnimation != null && !TextUtils.isEmpty(layerId) && bitmap != null && !bitmap.isRecycled()) {
      mAnimation.replaceImage(layerId, bitmap);
    }
  }

  public void replaceImages(Map<String, Bitmap> bitmaps) {
    if (mAnimation != null && bitmaps != null && !bitmaps.isEmpty()) {
      mAnimation.replaceImages(bitmaps);
    }
  }

  /**
   * Swap the underlying Lottie source in place.
   */
  public void replaceAnimation(String source) {
    if (mAnimation != null && !TextUtils.isEmpty(source)) {
      mAnimation.replaceAnimation(source);
    }
  }

  /**
   * Swap animation source / tweak settings on an already-mounted view. Does
   * nothing when {@code config.source} is empty; starts playback when
   * {@code config.autoPlay} is set.
   *
   * <p>{@code backgroundColor}, {@code embeddedImages} and
   * {@code embeddedFonts} are ignored once the animation exists; a differing
   * value is logged so a host can tell why nothing visibly changed. See
   * {@link LottieAnimation#rebind} for the fields that are applied.
   */
  public void rebind(Config config) {
    if (mAnimation == null || config == null) {
      return;
    }
    // An empty source makes the whole call a no-op, and autoPlay is not applied either.
    if (TextUtils.isEmpty(config.source)) {
      return;
    }
    // Only warn once the animation is actually created. Each field is checked
    // against the construction config, so rebinding the same config stays quiet.
    if (mAnimation.isNativeCreated()) {
      warnIgnoredRebindFields(config);
    }
    mAnimation.rebind(config);
    // Starts playback after the rebind whatever the previous play state was.
    if (config.autoPlay) {
      mAnimation.start();
    }
  }

  private void warnIgnoredRebindFields(Config config) {
    // Compared against the construction config. If the caller mutated that same instance, the
    // values match and nothing is logged.
    if (config.backgroundColor != mConfig.backgroundColor) {
      LogUtil2.warn(LOG_TAG,
          "rebind ignores backgroundColor: it is fixed at construction");
    }
    // Reference comparison: a new map with equal contents still warns, and a null map never does.
    if (config.embeddedImages != null && config.embeddedImages != mConfig.embeddedImages) {
      LogUtil2.warn(LOG_TAG,
          "rebind ignores embeddedImages: zip mode cannot swap sources yet");
    }
    if (config.embeddedFonts != null && config.embeddedFonts != mConfig.embeddedFonts) {
      LogUtil2.warn(LOG_TAG,
          "rebind ignores embeddedFonts: zip mode cannot swap sources yet");
    }
  }

  /**
   * Terminally release the animation's native resources. The view is not
   * removed from the hierarchy; it stays blank afterwards.
   */
  public void dispose() {
    if (mAnimation != null) {
      // Terminal. After this, updateVisibility() refuses to show the view again.
      mAnimation.dispose();
    }
  }
}

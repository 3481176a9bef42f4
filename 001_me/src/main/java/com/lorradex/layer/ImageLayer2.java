/*
 * Shows an image asset as a layer by drawing a hidden ImageView into the layer's canvas. The
 * constructor sizes the layer from the asset in pixels and asks the composition's image delegate
 * for a path. It then loads that image from the file cache or downloads it, decodes it into a
 * Drawable on API 28 and later, and posts attachImageView to place the ImageView in lottieView's
 * parent. Attaching the ImageView starts an animated image and a 40 ms invalidate loop on the
 * main-thread handler, and detaching stops both. draw lays the view out to the layer size and
 * paints it, clipped, under the parent matrix.
 */
package com.lorradex.layer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ImageDecoder;
import android.graphics.Matrix;
import android.graphics.drawable.AnimatedImageDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;

import com.lorradex.animation2.AnimationComposition;
import com.lorradex.animation2.ImageAssetDelegate3;
import com.lorradex.animation2.LottieAnimationView;
import com.lorradex.annotation.VersionInfo;
import com.lorradex.handler.FileNames;
import com.lorradex.util.Density;
import com.lorradex.util.FileCache;

import java.io.File;
import java.io.IOException;

@VersionInfo(version = { 0, 1, 920, 39 })
public class ImageLayer2 extends ImageLayer {

  public LottieAnimationView lottieView;
  public Drawable drawable;
  public ImageView imageView;
  // These stay -1 when the constructor returns early, and draw then paints nothing.
  public float width = -1;
  public float height = -1;
  // Bound to the main looper, so the posted view work and the invalidate loop run on the UI
  // thread.
  public final Handler handler = new Handler(Looper.getMainLooper());
  public final Runnable updateTask = new Runnable() {
    @Override
    public void run() {
      // Invalidation happens only when tn() returns true, but the loop keeps rescheduling either
      // way.
      if (lottieView != null && lottieView.tn()) {
        lottieView.invalidate();
      }
      // Reposts itself every time, so once started it runs about 25 times a second until
      // stopUpdating clears the handler.
      handler.postDelayed(updateTask, 40);
    }
  };

  public ImageLayer2(AnimationComposition animationComposition, LayerModel layerModel,
      Context context) {
    super(animationComposition, layerModel);
    if (animationComposition == null || asset == null) {
      return;
    }
    lottieView = animationComposition.getLottieAnimationView();
    if (lottieView == null) {
      return;
    }

    float density = Density.getDensity();
    // Truncated to whole pixels. For example, a 101-unit asset at density 2.625 gives 265.125,
    // which is stored as 265.
    width = (int) (asset.getWidth() * density);
    height = (int) (asset.getHeight() * density);

    String imagePath = null;
    ImageAssetDelegate3 delegate = animationComposition.getImageAssetDelegate();
    if (delegate != null) {
      imagePath = delegate.fetchImagePath(asset.getId());
    }
    // Without a path, no ImageView or listeners are created, so imageView stays null and draw does
    // nothing.
    if (TextUtils.isEmpty(imagePath)) {
      return;
    }

    imageView = new ImageView(context);
    imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
    // Drives playback. It starts once attachImageView adds the view to a parent that is in a
    // window, and it stops the loop and any animated image when the view leaves the window.
    imageView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
      @Override
      public void onViewAttachedToWindow(View v) {
        if (imageView == v) {
          startAnimatedDrawable();
        }
      }

      @Override
      public void onViewDetachedFromWindow(View v) {
        if (imageView == v) {
          stopUpdating();
          if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            if (drawable instanceof AnimatedImageDrawable) {
              ((AnimatedImageDrawable) drawable).stop();
            }
          }
        }
      }
    });
    // When lottieView detaches, the ImageView is removed from its parent once ready. On a later
    // attach before ready, re-adding is deferred until ready. An attach while already ready only
    // removes this listener.
    lottieView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
      @Override
      public void onViewAttachedToWindow(View v) {
        if (lottieView == v) {
          if (isReady()) {
            lottieView.removeOnAttachStateChangeListener(this);
          } else {
            runOnReady(new Runnable() {
              @Override
              public void run() {
                attachImageView();
              }
            });
          }
        }
      }

      @Override
      public void onViewDetachedFromWindow(View v) {
        if (lottieView == v) {
          runOnReady(new Runnable() {
            @Override
            public void run() {
              ViewParent parent = imageView.getParent();
              if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(imageView);
              }
            }
          });
        }
      }
    });
    // Called last, so both listeners are in place before a drawable can arrive.
    loadImage(imagePath, context);
  }

  private void loadImage(String imagePath, Context context) {
    final String cacheDir = FileCache.getCacheDirectory(context);
    final String fileName = FileNames.getFileName(imagePath);
    File file = new File(cacheDir, fileName);
    // A cached copy, found by the file name derived from the path, skips the download.
    if (file.exists()) {
      loadDrawable(file);
      return;
    }
    FileCache.download(imagePath, context, new FileCache.Callback2<File>() {
      @Override
      public void onResult(File file) {
        loadDrawable(file);
      }
    });
  }

  private void loadDrawable(File file) {
    // Below API 28 nothing is decoded, drawable stays null, and attachImageView does nothing.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
      try {
        // Any previous animated image is stopped before it is replaced.
        if (drawable instanceof AnimatedImageDrawable) {
          ((AnimatedImageDrawable) drawable).stop();
        }
        // On IOException the catch drops the error, drawable keeps its old value, and no attach is
        // posted.
        drawable = ImageDecoder.decodeDrawable(ImageDecoder.createSource(file));
        // Posted so that attachImageView runs on the main thread, where view changes are made.
        handler.post(new Runnable() {
          @Override
          public void run() {
            attachImageView();
          }
        });
      } catch (IOException ignoredException) {
      }
    }
  }

  private void stopUpdating() {
    // A null token removes every callback and message on this handler, not just updateTask. This
    // includes any pending attachImageView post from loadDrawable.
    handler.removeCallbacksAndMessages(null);
  }

  private void startUpdating() {
    // Clearing first keeps at most one updateTask chain queued.
    stopUpdating();
    if (lottieView == null) {
      return;
    }
    handler.postDelayed(updateTask, 40);
  }

  private void startAnimatedDrawable() {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
      if (drawable instanceof AnimatedImageDrawable) {
        // Returning when the drawable is already running keeps a repeated attach from starting a
        // second loop.
        if (((AnimatedImageDrawable) drawable).isRunning()) {
          return;
        }
        ((AnimatedImageDrawable) drawable).setRepeatCount(-1);
        ((AnimatedImageDrawable) drawable).start();
        startUpdating();
      }
    }
  }

  private void attachImageView() {
    if (drawable != null) {
      // The view is removed from any old parent first, because a view can have only one parent and
      // addView throws otherwise.
      ViewParent parent = imageView.getParent();
      if (parent instanceof ViewGroup) {
        ((ViewGroup) parent).removeView(imageView);
      }
      parent = lottieView.getParent();
      if (parent instanceof ViewGroup) {
        // kept off-screen; it is only drawn into the layer's canvas
        imageView.setTranslationX(Integer.MAX_VALUE);
        imageView.setImageDrawable(drawable);
        ((ViewGroup) parent).addView(imageView);
      }
    }
  }

  @Override
  public void draw(Canvas canvas, Matrix parentMatrix, int parentAlpha) {
    // width > 0 holds only when the constructor got past its null checks. imageView is also
    // non-null only when a path was found.
    if (width > 0 && imageView != null) {
      canvas.save();
      canvas.concat(parentMatrix);
      applyParentAlpha(parentAlpha);
      float alpha = (float) getOpacity();
      // Forces the view to exactly width by height on every draw, so CENTER_CROP fills that box
      // however the view's real parent laid it out.
      measureAndLayout(imageView, (int) width, (int) height);
      imageView.setAlpha(alpha);
      // The clip keeps the cropped image inside the layer rectangle, in the space set by
      // parentMatrix.
      canvas.clipRect(0, 0, width, height);
      // View.draw paints at the view's own origin and ignores its translation, which only its
      // parent applies, so the off-screen offset does not move this drawing.
      imageView.draw(canvas);
      canvas.restore();
    }
  }

  private static void measureAndLayout(View v, int width, int height) {
    // Ends with a layout to the measured size. With EXACTLY specs that equals the requested size,
    // for example 265 by 200.
    v.layout(0, 0, width, height);
    v.measure(
        View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
        View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY)
             );
    v.layout(0, 0, v.getMeasuredWidth(), v.getMeasuredHeight());
  }
}

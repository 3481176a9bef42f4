/*
 * Adapts the image calls of ITPImageAdapter to the Phenix image loader. Plain ImageViews get a
 * Phenix request whose ticket is stored as the view's tag, so a later call on the same view can
 * cancel it. TUrlImageView instances are given the URL and options directly. ImageOptions become a
 * PhenixCreator through toPhenixCreator, which adds the EXIF-based ROTATOR processor, or
 * PhenixOptions through toPhenixOptions for TUrlImageView. File paths and resource ids are wrapped
 * into scheme URLs and routed through the two-argument setImage. Thumbnail URIs come from
 * ThumbnailHandler, which the constructor registers as a local scheme handler.
 */
package com.taobao.ntaopai;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.phenix.bitmap.BitmapProcessor;
import com.taobao.phenix.compat.effects.CropCircleBitmapProcessor;
import com.taobao.phenix.compat.effects.RoundedCornersBitmapProcessor;
import com.taobao.phenix.intf.Phenix;
import com.taobao.phenix.intf.PhenixCreator;
import com.taobao.phenix.intf.PhenixTicket;
import com.taobao.phenix.intf.event.SuccPhenixEvent;
import com.taobao.phenix.request.SchemeInfo;
import com.taobao.taopai.business.image.adaptive.image.ImageOptions;
import com.taobao.taopai.business.image.util.Utils;
import com.taobao.taopai.common.ITPImageAdapter;
import com.taobao.taopai.common.Options;
import com.taobao.taopai.embed.phenix.ThumbnailHandler;
import com.taobao.taopai.reactive.android.PhenixJob;
import com.taobao.uikit.extend.feature.features.PhenixOptions;
import com.taobao.uikit.extend.feature.view.TUrlImageView;

import io.reactivex.Single;

import java.util.Objects;

import me.ele.R;

public class TPImgAdapterImpl implements ITPImageAdapter {
  private static transient IpChange $ipChange;
  private final Phenix phenix;

  /**
   * Registers the thumbnail handler with the shared Phenix instance, so URIs built by
   * getImageThumbnailUri and getVideoThumbnailUri can be loaded.
   */
  public TPImgAdapterImpl() {
    phenix = Phenix.instance();
    Context context = phenix.applicationContext();
    phenix.registerLocalSchemeHandler(new ThumbnailHandler(context));
  }

  @Override
  public void setImage(String src, ImageView imageView) {
    if (AndroidInstantRuntime.support($ipChange, "142378")) {
      $ipChange.ipc$dispatch("142378", new Object[] { this, src, imageView });
      return;
    }

    // TUrlImageView 直接设置 url
    if (imageView instanceof TUrlImageView) {
        final TUrlImageView target = (TUrlImageView) imageView;
        // Skipping an unchanged URL avoids restarting a load for the image already being shown.
        if (!Objects.equals(target.getImageUrl(), src)) {
            target.setImageUrl(src);
        }
        return;
    }

    // Other views go through the Phenix path with a default placeholder and no decode size.
    Options options = new Options();
    options.placeholderResId = R.drawable.taopai_ic_ww_default_pic_left;
    setImage(src, imageView, options);
  }

  @Override
  public void setImage(String src, ImageView imageView, Options options) {
    if (AndroidInstantRuntime.support($ipChange, "142380")) {
      $ipChange.ipc$dispatch("142380", new Object[] { this, src, imageView, options });
      return;
    }

    // The view's tag is the slot for its in-flight request. Cancelling it first stops an earlier
    // request for this view before a new one starts.
    if (imageView.getTag() instanceof PhenixTicket) {
      ((PhenixTicket) imageView.getTag()).cancel();
    }

    PhenixCreator creator = phenix.load(src);
    // Zero for both width and height means no decode size was given.
    int targetWidth = 0;
    int targetHeight = 0;
    if (options != null) {
      if (options.placeholderResId != 0) {
        creator.placeholder(options.placeholderResId);
      }
      if (options.decodeImageSize != null) {
        targetWidth = options.decodeImageSize.width;
        targetHeight = options.decodeImageSize.height;
      }
    }

    // The ticket returned by into replaces the tag, ready for the next call to cancel. A size is
    // passed when either dimension is non-zero, so 200x0 still takes the sized overload.
    imageView.setTag(targetWidth == 0 && targetHeight == 0 ? creator.into(imageView)
        : creator.into(imageView, targetWidth, targetHeight));
  }

  @Override
  public void setImage(ImageView imageView, String imageUrl, @Nullable ImageOptions options) {
    if (AndroidInstantRuntime.support($ipChange, "142382")) {
      $ipChange.ipc$dispatch("142382", new Object[] { this, imageView, imageUrl, options });
      return;
    }

    if (imageView instanceof TUrlImageView) {
      TUrlImageView target = (TUrlImageView) imageView;
      // With null options, the view keeps its current placeholder and size limits, and
      // toPhenixOptions returns null.
      if (null != options) {
        target.setErrorImageResId(options.placeholderResId);
        target.setPlaceHoldImageResId(options.placeholderResId);
        // Size limits apply only when both dimensions are non-zero; 300x0 leaves the view's max
        // size untouched.
        if( options.maxWidth != 0 &&  options.maxHeight != 0){
          target.setMaxHeight(options.maxHeight);
          target.setMaxWidth(options.maxWidth);
        }
      }
      target.setImageUrl(imageUrl, toPhenixOptions(options));

    } else {
      if (imageView.getTag() instanceof PhenixTicket) {
        ((PhenixTicket) imageView.getTag()).cancel();
      }
      PhenixCreator creator = toPhenixCreator(imageUrl, imageView, options);
      int targetWidth = options != null ? options.maxWidth : 0;
      int targetHeight = options != null ? options.maxHeight : 0;
      // Unlike the TUrlImageView branch, one non-zero dimension is enough to choose the sized into
      // call.
      imageView.setTag(options == null || (options.maxWidth == 0 && options.maxHeight == 0) ? creator.into(imageView) :
          creator.into(imageView, options.maxWidth, options.maxHeight));
    }
  }

  @Override
  public void setImagePath(ImageView imageView, String imagePath) {
    if (AndroidInstantRuntime.support($ipChange, "142385")) {
      $ipChange.ipc$dispatch("142385", new Object[] { this, imageView, imagePath });
      return;
    }

    // Goes through the two-argument setImage, so a TUrlImageView gets the wrapped URL and other
    // views get the default placeholder.
    setImage(SchemeInfo.wrapFile(imagePath), imageView);
  }

  @Override
  public void setImageResource(ImageView imageView, final int imageResource) {
    if (AndroidInstantRuntime.support($ipChange, "142386")) {
      $ipChange.ipc$dispatch("142386", new Object[] { this, imageView, imageResource });
      return;
    }

    // Same routing as setImagePath, with the resource id wrapped into a URL.
    setImage(SchemeInfo.wrapRes(imageResource), imageView);
  }

  @Override
  public void setImageOptions(ImageView imageView, ImageOptions options) {
    if (AndroidInstantRuntime.support($ipChange, "142384")) {
      $ipChange.ipc$dispatch("142384", new Object[] { this, imageView, options });
      return;
    }

    // Views other than TUrlImageView are left unchanged.
    if (imageView instanceof TUrlImageView) {
      PhenixOptions phenixOptions = toPhenixOptions(options);
      ((TUrlImageView) imageView).setPhenixOptions(phenixOptions);
    }
  }

  @Override
  public Single<BitmapDrawable> getImageBitmap(String imagePath, ImageOptions options) {
    if (AndroidInstantRuntime.support($ipChange, "142374")) {
      return (Single<BitmapDrawable>) $ipChange
          .ipc$dispatch("142374", new Object[] { this, imagePath, options });
    }

    // Nothing loads until the Single is subscribed. PhenixJob passes the success event or error to
    // the emitter, and map then takes the event's drawable.
    return Single.<SuccPhenixEvent>create(emitter -> {
      if (AndroidInstantRuntime.support($ipChange, "142377")) {
        $ipChange.ipc$dispatch("142377", new Object[] { this, imagePath, options, emitter });
        return;
      }

      PhenixCreator creator = toPhenixCreator(imagePath, null, options);
      // Animated images are decoded as a single still frame, because the caller receives one
      // BitmapDrawable.
      creator.forceAnimationToBeStatic(true);
      new PhenixJob(emitter).fetch(creator);
    }).map(SuccPhenixEvent::getDrawable);
  }

  @Override
  @NonNull
  public Uri getImageThumbnailUri(@NonNull Context context, long imageId, int scheme) {
    if (AndroidInstantRuntime.support($ipChange, "142375")) {
      return (Uri) $ipChange
          .ipc$dispatch("142375", new Object[] { this, context, imageId, scheme });
    }

    return ThumbnailHandler.getImageThumbnailUri(imageId, scheme);
  }

  @Override
  @NonNull
  public Uri getVideoThumbnailUri(@NonNull Context context, long videoId, int scheme) {
    if (AndroidInstantRuntime.support($ipChange, "142376")) {
      return (Uri) $ipChange
          .ipc$dispatch("142376", new Object[] { this, context, videoId, scheme });
    }

    return ThumbnailHandler.getVideoThumbnailUri(videoId, scheme);
  }

  /**
   * Shared processor that rotates a decoded bitmap by the EXIF rotation read from its source path.
   */
  static final BitmapProcessor ROTATOR = new BitmapProcessor() {
    private static transient IpChange $ipChange;

    @Override
    public Bitmap process(String path, BitmapProcessor.BitmapSupplier supplier, Bitmap in) {
      if (AndroidInstantRuntime.support($ipChange, "142390")) {
        return (Bitmap) $ipChange
            .ipc$dispatch("142390", new Object[] { this, path, supplier, in });
      }

      int rotation;
      try {
        // A rotation of zero, or any failure reading the EXIF data, returns the input bitmap
        // unchanged.
        rotation = Utils.readExifInterface(path);
        if (rotation == 0) {
          return in;
        }
      } catch (Throwable ignore) {
        return in;
      }
      try {
        Matrix matrix = new Matrix();
        matrix.reset();
        matrix.setRotate(rotation);
        // Rotating by 90 or 270 swaps width and height in the new bitmap, and the filter flag
        // smooths the resampled pixels.
        return Bitmap.createBitmap(in, 0, 0, in.getWidth(), in.getHeight(), matrix, true);
      } catch (OutOfMemoryError ignore) {
        ignore.printStackTrace();
      }
      return in;
    }

    @Override
    public String getId() {
      if (AndroidInstantRuntime.support($ipChange, "142389")) {
        return (String) $ipChange.ipc$dispatch("142389", new Object[] { this });
      }

      return "rotate";
    }
  };

  private PhenixCreator toPhenixCreator(String url, View view, @Nullable ImageOptions options) {
    if (AndroidInstantRuntime.support($ipChange, "142387")) {
      return (PhenixCreator) $ipChange
          .ipc$dispatch("142387", new Object[] { this, url, view, options });
    }

    PhenixCreator creator = Phenix.instance().load(url);
    // ROTATOR is attached before the null check, so even a creator built without options applies
    // EXIF rotation.
    creator.bitmapProcessors(ROTATOR);
    if (options == null) {
      return creator;
    }
    if (options.thumbnail) {
      creator.asThumbnail(1, true);
    }
    // Both dimensions must be positive. The view may be null, as it is when getImageBitmap calls
    // this.
    if (options.maxWidth > 0 && options.maxHeight > 0) {
      creator.limitSize(view, options.maxWidth, options.maxHeight);
    }
    if (options.placeholderResId != 0) {
      creator.placeholder(options.placeholderResId);
    }
    return creator;
  }

  private PhenixOptions toPhenixOptions(ImageOptions options) {
    if (AndroidInstantRuntime.support($ipChange, "142388")) {
      return (PhenixOptions) $ipChange
          .ipc$dispatch("142388", new Object[] { this, options });
    }

    if (options == null) {
      return null;
    }

    PhenixOptions phenixOptions = new PhenixOptions();
    // borderRadius takes precedence over cropCircle: with a radius of 8 and cropCircle set, only
    // rounded corners are applied.
    if (options.borderRadius > 0) {
      phenixOptions.bitmapProcessors(
          new RoundedCornersBitmapProcessor(options.borderRadius, 0));
    } else if (options.cropCircle) {
      phenixOptions.bitmapProcessors(new CropCircleBitmapProcessor());
    }
    phenixOptions.scaleFromLarge(options.autoScale);
    if (options.thumbnail) {
      phenixOptions.asThumbnail(1, true);
    }
    return phenixOptions;
  }
}

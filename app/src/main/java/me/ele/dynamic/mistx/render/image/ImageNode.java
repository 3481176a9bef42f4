/*
 * Configures and loads the image of a render node. Template properties are first parsed into
 * local, extra, error and remote image fields, which are then applied either to an ImageView
 * through applyStyles or to an ImageDrawable through applyDrawable. Both paths build a loader
 * environment and the shared loadParams map, start the load, and report the start to the
 * configured load-image callback. Loads finish in one of two callback classes that hold weak
 * references; they record the intrinsic size, bind image info, report receipt and fire
 * on-complete, onLoad or onError events on the node. The apply methods only read the fields that
 * isFlexProp fills, so property changes take effect at the next apply.
 */
package me.ele.dynamic.mistx.render.image;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lorrezo.android.mist.api.Config;
import com.lorrezo.android.mist.api.Env;
import com.lorrezo.android.mist.api.MistCore;
import com.lorrezo.android.mist.api.RemoteConfigSwitch;
import com.lorrezo.android.mist.delegate.ImageViewDelegate;
import com.lorrezo.android.mist.delegate.ViewDelegate;
import com.lorrezo.android.mist.flex.node.image.DisplayImageNode;
import com.lorrezo.android.mist.flex.node.image.ImageDrawable;
import com.lorrezo.android.mist.flex.node.image.ImageInfo;
import com.lorrezo.android.mist.flex.node.image.ImageInfoHost;
import com.lorrezo.android.mist.flex.node.image.LocalImageInfo;
import com.lorrezo.android.mist.module.MistResourceModule;
import com.lorrezo.android.mist.util.FlexParseUtil;
import com.lorrezo.android.mist.util.ImageLoader;
import com.lorrezo.android.mist.util.KbdLog;
import com.lorrezo.dynamic.mistx.Const;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import me.ele.dynamic.mistx.render.DisplayNode2;
import me.ele.dynamic.mistx.render.RenderNode2;

/**
 * Reuses the inherited styling state (backgroundColor, alpha, borders, extraProps, element)
 * alongside the per-node image state declared below, and both apply paths read it.
 */
public class ImageNode extends DisplayNode2 {
    /**
     * Local images parsed from the image, image-extra and error-image properties; null when the
     * property was never set, and every use checks for null or an empty resName first.
     */
    LocalImageInfo image, imageExtra, errorImage;
    /**
     * Background color set on the view only when the error image is shown in onFailure, and handed
     * to the drawable in applyDrawable; null leaves the background unchanged.
     */
    public Integer errorBackgroundColor = null;
    public int errorMatrixCode = 0;
    /**
     * Scale type for the error image; null keeps the normal scale type, and a MATRIX value also
     * triggers a matrix update with errorMatrixCode.
     */
    public ImageView.ScaleType errorScaleType = null;
    /**
     * scaleType and matrixCode come from the same content-mode parse and are stored as a pair;
     * FIT_XY with code 0 is the default when no content-mode is given.
     */
    ImageView.ScaleType scaleType = ImageView.ScaleType.FIT_XY;
    /**
     * imageUrl is the resolved remote URL; errorMessage keeps the message of the last failed
     * download.
     */
    String imageUrl, errorMessage;
    boolean imageLoaded = false, imageCached = false;
    /**
     * Reused across apply calls: keys are overwritten each time, but entries from earlier calls,
     * such as templateId or extra props, stay unless replaced.
     */
    Map<String, Object> loadParams = new HashMap<>();
    /**
     * Intrinsic size of the last loaded drawable, written by both callback classes; 0 when the
     * drawable was null.
     */
    int intrinsicWidth, intrinsicHeight;
    int matrixCode = 0;
    public int positionX, positionY;
    /**
     * Null means no tint; applyStyles then sets a color filter of 0.
     */
    Integer tintColor = null;
    /**
     * Sent as gifEnable in loadParams; applyStyles overrides it with true only for the image-extra
     * load.
     */
    public boolean gifEnable = true;

    private static final String SRC = "src";
    private static final String MODE = "mode";
    private static final String DOWNLOAD_SIZE = "download-size";
    private static final String GIF_ENABLE = "gif-enable";
    private static final String IMAGE = "image";
    private static final String IMAGE_EXTRA = "image-extra";
    private static final String IMAGE_URL = "image-url";
    private static final String ERROR_IMAGE = "error-image";
    private static final String ERROR_BACKGROUND_COLOR = "error-background-color";
    private static final String ERROR_CONTENT_MODE = "error-content-mode";
    private static final String CONTENT_MODE = "content-mode";
    private static final String TINT_COLOR = "tint-color";

    // matrix codes for the aligned content modes
    static final int ALIGN_TOP_LEFT = 4112;
    static final int ALIGN_TOP = 16;
    static final int ALIGN_TOP_RIGHT = 4368;
    static final int ALIGN_RIGHT = 4352;
    static final int ALIGN_BOTTOM_RIGHT = 4369;
    static final int ALIGN_BOTTOM = 17;
    static final int ALIGN_BOTTOM_LEFT = 4113;
    static final int ALIGN_LEFT = 4096;

    public ImageNode(RenderNode2 renderNode) {
        super(renderNode);
    }

    /**
     * Claims the image-related properties and returns true for them; any other name goes to the
     * superclass, whose result is returned. A later value replaces an earlier one for the same
     * field.
     */
    @Override
    protected boolean isFlexProp(String name, Const.Type type, Object value) {
        if (IMAGE.equals(name)) {
            LocalImageInfo palpLocalImageInfo = LocalImageInfo.parser(String.valueOf(value));
            image = palpLocalImageInfo;
        } else if (IMAGE_EXTRA.equals(name)) {
            LocalImageInfo info = new LocalImageInfo();
            info.isAsset = true;
            info.resName = String.valueOf(value);
            imageExtra = info;
        } else if (IMAGE_URL.equals(name)) {
            // The URL is resolved through the resource module; without that module the property is
            // ignored and imageUrl keeps its earlier value.
            MistResourceModule resourceModule = element.getMistContext().getModuleRegistry().getModule(MistResourceModule.class);
            if (resourceModule != null) {
                imageUrl = resourceModule.resolveImageUrl(String.valueOf(value));
            }
        } else if (ERROR_IMAGE.equals(name)) {
            LocalImageInfo palpLocalImageInfo = LocalImageInfo.parser(String.valueOf(value));
            errorImage = palpLocalImageInfo;
        } else if (ERROR_BACKGROUND_COLOR.equals(name)) {
            // The value is cast to String, so a non-string error-background-color fails here with
            // a ClassCastException.
            errorBackgroundColor = FlexParseUtil.getHtmlColor((String) value, element.getMistContext().isAppX());
        } else if (ERROR_CONTENT_MODE.equals(name)) {
            // Both content-mode properties go through toContentMode, which yields a scale type and
            // a matrix code that are stored together.
            DisplayImageNode.ContentMode c = toContentMode(value);
            errorMatrixCode = c.matrixCode;
            errorScaleType = c.scaleType;
        } else if (CONTENT_MODE.equals(name)) {
            DisplayImageNode.ContentMode c = toContentMode(value);
            matrixCode = c.matrixCode;
            scaleType = c.scaleType;
        } else if (TINT_COLOR.equals(name)) {
            // Accepts a string color parsed as an HTML color, or a numeric color; any other type
            // and value pair leaves tintColor unchanged.
            if (type == Const.Type.String && value instanceof String) {
                tintColor = FlexParseUtil.getHtmlColor((String) value);
            } else if (type == Const.Type.Color && value instanceof Number) {
                tintColor = ((Number) value).intValue();
            }
        } else {
            return super.isFlexProp(name, type, value);
        }
        return true;
    }

    /**
     * Maps a numeric or string content mode to a ContentMode: plain scale types use the ScaleType
     * constructor, aligned modes the matrix-code constructor. Each numeric case yields the same
     * result as one string case, for example 519 and scale-aspect-fill both give CENTER_CROP.
     * Unknown values, and values that are neither Number nor String, including null, fall back to
     * FIT_XY.
     */
    private static DisplayImageNode.ContentMode toContentMode(Object value) {
        if (value instanceof Number) {
            // Fractional numbers are truncated by intValue, so 519.9 is treated as 519.
            int mode = ((Number) value).intValue();
            switch (mode) {
                case 502:
                    return new DisplayImageNode.ContentMode(ImageView.ScaleType.CENTER);
                case 518:
                    return new DisplayImageNode.ContentMode(ImageView.ScaleType.FIT_CENTER);
                case 519:
                    return new DisplayImageNode.ContentMode(ImageView.ScaleType.CENTER_CROP);
                case 520:
                    return new DisplayImageNode.ContentMode(ImageNode.ALIGN_TOP);
                case 521:
                    return new DisplayImageNode.ContentMode(ImageNode.ALIGN_BOTTOM);
                case 522:
                    return new DisplayImageNode.ContentMode(ImageNode.ALIGN_LEFT);
                case 523:
                    return new DisplayImageNode.ContentMode(ALIGN_RIGHT);
                case 524:
                    return new DisplayImageNode.ContentMode(ImageNode.ALIGN_TOP_LEFT);
                case 525:
                    return new DisplayImageNode.ContentMode(ALIGN_TOP_RIGHT);
                case 526:
                    return new DisplayImageNode.ContentMode(ImageNode.ALIGN_BOTTOM_LEFT);
                case 527:
                    return new DisplayImageNode.ContentMode(ALIGN_BOTTOM_RIGHT);
                default:
                    return new DisplayImageNode.ContentMode(ImageView.ScaleType.FIT_XY);
            }
        } else if (value instanceof String) {
            String mode = (String) value;
            switch (mode) {
                case "center":
                    return new DisplayImageNode.ContentMode(ImageView.ScaleType.CENTER);
                case "scale-aspect-fit":
                    return new DisplayImageNode.ContentMode(ImageView.ScaleType.FIT_CENTER);
                case "scale-aspect-fill":
                    return new DisplayImageNode.ContentMode(ImageView.ScaleType.CENTER_CROP);
                case "top":
                    return new DisplayImageNode.ContentMode(ImageNode.ALIGN_TOP);
                case "bottom-right":
                    return new DisplayImageNode.ContentMode(ALIGN_BOTTOM_RIGHT);
                case "top-left":
                    return new DisplayImageNode.ContentMode(ImageNode.ALIGN_TOP_LEFT);
                case "bottom":
                    return new DisplayImageNode.ContentMode(ImageNode.ALIGN_BOTTOM);
                case "right":
                    return new DisplayImageNode.ContentMode(ALIGN_RIGHT);
                case "left":
                    return new DisplayImageNode.ContentMode(ImageNode.ALIGN_LEFT);
                case "top-right":
                    return new DisplayImageNode.ContentMode(ALIGN_TOP_RIGHT);
                case "bottom-left":
                    return new DisplayImageNode.ContentMode(ImageNode.ALIGN_BOTTOM_LEFT);
                case "scale-to-fill":
                default:
                    return new DisplayImageNode.ContentMode(ImageView.ScaleType.FIT_XY);
            }
        }

        return new DisplayImageNode.ContentMode(ImageView.ScaleType.FIT_XY);
    }

    @Override
    public void applyStyles(View view, ViewGroup parent) {
        // Superclass styles run first so the image settings below are applied on top of them.
        super.applyStyles(view, parent);
        ImageView imageView = (ImageView) view;
        Context context = view.getContext();
        imageView.setScaleType(this.scaleType);
        imageView.setColorFilter(tintColor != null ? tintColor : 0);

        // The environment is derived from the local image, which may be null, and the context env,
        // and is then extended for this call.
        Env env = DisplayImageNode.getEnv(image, this.getMistContext().env, context.getPackageName());

        if (this.getMistContext().getMistItem().isRemoteImageFadeIn()) {
            env.put("_imageFadeIn_", Boolean.TRUE);
        }
        ViewDelegate viewDelegate = ViewDelegate.from(imageView);
        // The callback holds weak references to the element, view, env and delegate, so a pending
        // download does not keep them alive.
        DownloadedImageCallback callback = new DownloadedImageCallback(element, imageView, env, viewDelegate);
        ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
        // Width and height come from layout params, so they may be the negative MATCH_PARENT or
        // WRAP_CONTENT constants rather than pixel sizes.
        loadParams.put("width", layoutParams.width);
        loadParams.put("height", layoutParams.height);
        loadParams.put("gifEnable", gifEnable);
        if (this.getMistContext().getMistItem().getTemplateModel() != null) {
            loadParams.put("templateId", this.getMistContext().getMistItem().getTemplateModel().getName());
        }
        // Extra props are merged after the fixed keys, so they can override width, height,
        // gifEnable or templateId.
        if (extraProps != null && extraProps.isEmpty() == false) {
            loadParams.putAll(extraProps);
        }
        ImageLoader.parseImageFadeIn(this.getMistContext(), env, loadParams);
        Resources resources = context.getResources();
        // image-extra is loaded only when it has a name and no remote URL is set; a URL takes
        // precedence over it.
        if (!TextUtils.isEmpty(imageExtra == null ? null : imageExtra.resName)
                && TextUtils.isEmpty(imageUrl)) {
            //load gif
            loadParams.put("gifEnable", true);
            if (imageExtra.isAsset) {
                String assetName = "asset://" + (imageExtra.resName);
                ImageLoader.getInstance().loadImageInternal(env, resources, viewDelegate, assetName, null, callback, loadParams);
                applyBackgroundColorValue(assetName);
            } else {
                String resName = "res://" + (imageExtra.resName.endsWith(".gif") ?
                        imageExtra.resName.substring(0, imageExtra.resName.length() - 4) : imageExtra.resName);
                ImageLoader.getInstance().loadImageInternal(env, resources, viewDelegate, resName, null, callback, loadParams);
                applyBackgroundColorValue(imageUrl);
            }
            DisplayImageNode.updateMatrix(imageView, layoutParams.width, layoutParams.height, imageView.getDrawable(), scaleType, matrixCode);
        } else if (!TextUtils.isEmpty(image == null ? null : image.resName)) {
            // The local image drawable is returned directly; if found it becomes the view's image
            // with LOCAL image info bound, or the background for delegates that are not an
            // ImageViewDelegate.
            Drawable drawable = ImageLoader.loadLocalImage(env, viewDelegate, resources, image.resName, false, false);
            if (drawable != null) {
                if (viewDelegate != null) {
                    if (viewDelegate instanceof ImageViewDelegate) {
                        ((ImageViewDelegate) viewDelegate).setImageDrawable(drawable);
                        ImageInfoHost imageInfoHost = viewDelegate.getTarget(ImageInfoHost.class);
                        if (imageInfoHost != null) {
                            ImageInfo imageImp = new ImageInfo(ImageInfo.Type.LOCAL, image.resName);
                            imageInfoHost.bindImageInfo(imageImp);
                        }
                    } else {
                        viewDelegate.setBackgroundDrawable(drawable);
                    }
                }
            }
        } else if (!TextUtils.isEmpty(imageUrl)) {
            // clear previously loaded image
            imageView.setImageDrawable(null);
        }

        // The loader runs when a URL or a local image name is present, passing the local resName
        // along with the URL; if that load fails with no URL set, onFailure falls back to the
        // local image. With neither present, only the matrix is refreshed, which also covers the
        // image-extra-only case.
        if (TextUtils.isEmpty(imageUrl) && !(image != null && !TextUtils.isEmpty(image.resName))) {
            DisplayImageNode.updateMatrix(imageView, layoutParams.width, layoutParams.height, imageView.getDrawable(), scaleType, matrixCode);
        } else {
            ImageLoader.getInstance().loadImageInternal(
                    env, resources, viewDelegate, imageUrl, image != null ? image.resName : null, callback, loadParams);
            applyBackgroundColorValue(imageUrl);
            DisplayImageNode.updateMatrix(imageView, layoutParams.width, layoutParams.height, imageView.getDrawable(), scaleType, matrixCode);
        }
    }

    /**
     * Reports that a load for imageUrl has started by calling onSendLoadImage on the configured
     * load-image callback with the item and element; does nothing when no callback is configured.
     */
    private void applyBackgroundColorValue(String imageUrl) {
        Config.LoadImageCallback loadImageCallback = MistCore.getInstance().getConfig().getMistLoadImageCallback();
        if (loadImageCallback != null) {
            loadImageCallback.onSendLoadImage(this.getMistContext().getMistItem(), imageUrl, this.element);
        }
    }

    /**
     * Counterpart called from the success callbacks: reports the loaded url through
     * onReceiveLoadImage, again only when a callback is configured.
     */
    private void applyBackgroundValue(String imageUrl) {
        Config.LoadImageCallback loadImageCallback = MistCore.getInstance().getConfig().getMistLoadImageCallback();
        if (loadImageCallback != null) {
            loadImageCallback.onReceiveLoadImage(this.getMistContext().getMistItem(), imageUrl, this.element);
        }
    }

    /**
     * Builds the on-complete payload. detail is a copy taken before it is added, so it holds only
     * url, width and height and not itself; for (u, 100, 50) the result is {url=u, width=100,
     * height=50, detail={url=u, width=100, height=50}}. Later writes to detail leave the top-level
     * keys unchanged.
     */
    static Map<String, Object> buildImageInfo(String imageUrl, int intrinsicWidth, int intrinsicHeight) {
        Map<String, Object> result = new HashMap<>();
        result.put("url", imageUrl);
        result.put("width", intrinsicWidth);
        result.put("height", intrinsicHeight);
        result.put("detail", new HashMap<>(result));

        return result;
    }

    /**
     * Handles downloads started by applyStyles. As an inner class it reads the node's scaleType,
     * matrixCode, imageUrl and error settings when the callback runs, so changes made after the
     * load began are used, and it writes intrinsicWidth, intrinsicHeight and errorMessage back to
     * the node.
     */
    public class DownloadedImageCallback implements ImageLoader.OnImageDownloadedCallback {
        final WeakReference<RenderNode2> nodeRef;
        final WeakReference<ImageView> imageViewRef;
        final WeakReference<Env> envRef;
        final WeakReference<ViewDelegate> delegateRef;

        public DownloadedImageCallback(RenderNode2 node, ImageView imageView, Env env, ViewDelegate viewDelegate) {
            nodeRef = new WeakReference<>(node);
            imageViewRef = new WeakReference<>(imageView);
            envRef = new WeakReference<>(env);
            delegateRef = new WeakReference<>(viewDelegate);
        }

        @Override
        public boolean onSuccess(String url, Drawable drawable, int fromCacheValue) {
            if (ensurePadding()) {
                if (getMistContext().item.getUrlImageSizeCache().get(imageUrl) == null) {
                    getMistContext().item.getUrlImageSizeCache().put(imageUrl, new int[]{
                            drawable == null ? 0 : drawable.getIntrinsicWidth(),
                            drawable == null ? 0 : drawable.getIntrinsicHeight()
                    });
                }
                return true;
            }
            RenderNode2 node = nodeRef.get();
            if (node != null && node.getProps() instanceof ImageNode) {
                ((ImageNode) node.getProps()).applyBackgroundValue(url);
            }
            if (imageViewRef != null && imageViewRef.get() != null) {
                ImageView imageView = imageViewRef.get();
                // Uses the view's current measured size here rather than the layout-param size
                // used in applyStyles.
                DisplayImageNode.updateMatrix(imageView, imageView.getWidth(), imageView.getHeight(), drawable, scaleType, matrixCode);
                if (imageView instanceof ImageInfoHost) {
                    ImageInfoHost imageInfoHost = (ImageInfoHost) imageView;
                    ImageInfo imageImp = new ImageInfo(ImageInfo.Type.NETWORK, url);
                    imageInfoHost.bindImageInfo(imageImp);
                }
                if(drawable != null) {
                    intrinsicWidth = drawable.getIntrinsicWidth();
                    intrinsicHeight = drawable.getIntrinsicHeight();
                }else{
                    intrinsicWidth = 0;
                    intrinsicHeight = 0;
                }

                // With the switch off, the size is still recorded but no events are fired.
                if(!RemoteConfigSwitch.isEnableFixMistCoreImageOnComplete()){
                    return false;
                }

                if (node != null && (errorImage != null || node.hasEvent("on-complete"))) {
                    Map<String, Object> info = buildImageInfo(url, intrinsicWidth, intrinsicHeight);
                    node.triggerEvent("on-complete", info);
                }
                if (node != null && node.hasEvent("onLoad")) {
                    node.triggerEvent("onLoad", null);
                }
            }

            return false;
        }

        @Override
        public boolean onFailure(String url, String message, Throwable throwable) {
            if (image != null && TextUtils.isEmpty(imageUrl)) {
                if (envRef != null && envRef.get() != null
                        && delegateRef != null && delegateRef.get() != null) {
                    Drawable bitmapDrawable = ImageLoader.loadLocalImage(envRef.get(), delegateRef.get(), image.resName, false, true);
                    ViewDelegate viewDelegate = delegateRef.get();
                    if (viewDelegate instanceof ImageViewDelegate) {
                        ImageViewDelegate imageViewDelegate = (ImageViewDelegate) viewDelegate;
                        imageViewDelegate.setImageDrawable(bitmapDrawable);
                    }
                }
            } else if (errorImage != null) {
                if (imageViewRef != null && imageViewRef.get() != null
                        && delegateRef != null && delegateRef.get() != null) {
                    // The error image gets its own environment built from errorImage, not the main
                    // image's env held in envRef.
                    Env errorEnv = DisplayImageNode.getEnv(errorImage, getMistContext().env,
                            getMistContext().context.getPackageName());
                    Drawable bitmapDrawable = ImageLoader.loadLocalImage(errorEnv, delegateRef.get(), errorImage.resName, false, true);
                    ViewDelegate viewDelegate = delegateRef.get();
                    if (viewDelegate instanceof ImageViewDelegate) {
                        ImageViewDelegate imageViewDelegate = (ImageViewDelegate) viewDelegate;
                        imageViewDelegate.setImageDrawable(bitmapDrawable);
                        ImageInfoHost imageInfoHost = imageViewDelegate.getTarget(ImageInfoHost.class);
                        if (imageInfoHost != null) {
                            ImageInfo imageImp = new ImageInfo(ImageInfo.Type.FALLBACK, errorImage.resName);
                            imageInfoHost.bindImageInfo(imageImp);
                        }
                        if (errorBackgroundColor != null) {
                            imageViewDelegate.setBackgroundColor(errorBackgroundColor);
                        }
                        if (errorScaleType != null) {
                            ImageView imageView = imageViewDelegate.getTarget(ImageView.class);
                            imageView.setScaleType(errorScaleType);
                            // Only a MATRIX error scale type needs a matrix update, sized from
                            // layout params and using errorMatrixCode.
                            if (errorScaleType == ImageView.ScaleType.MATRIX) {
                                ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
                                DisplayImageNode.updateMatrix(imageView, layoutParams.width, layoutParams.height, bitmapDrawable, errorScaleType, errorMatrixCode);
                            }
                        }
                    }
                }
            }
            errorMessage = message;
            if (imageViewRef.get() != null && nodeRef.get() != null && nodeRef.get().hasEvent("onError")) {
                nodeRef.get().triggerEvent("onError", null);
            }
            return true;
        }
    }

    /**
     * Handles loads started by applyDrawable. Being static, it reaches the node's state through
     * node.getProps(), which is cast to ImageNode, so the props must be an ImageNode.
     */
    public static class ImageLoadFinishCallback implements ImageDrawable.ImageLoadFinish {
        final WeakReference<RenderNode2> nodeRef;
        final WeakReference<View> viewRef;

        ImageLoadFinishCallback(RenderNode2 node, View view) {
            nodeRef = new WeakReference<>(node);
            viewRef = new WeakReference<>(view);
        }

        @Override
        public boolean onSuccess(String url, Drawable drawable, int fromCacheValue) {
            // A cleared node reference is logged and false is returned without touching any state.
            RenderNode2 node = nodeRef.get();
            if (node == null) {
                KbdLog.w("MistImageLoadFinishCallback.onSuccess >> node ref is missing.");
                return false;
            }
            ImageNode imageNode = (ImageNode) node.getProps();
            imageNode.applyBackgroundValue(url);
            int width = 0, height = 0;
            if (drawable != null) {
                width = drawable.getIntrinsicWidth();
                height = drawable.getIntrinsicHeight();
            }
            imageNode.intrinsicWidth = width;
            imageNode.intrinsicHeight = height;

            // on-complete and onLoad fire together, only when on-complete is registered and the
            // switch is on; onLoad never fires on its own here.
            if (node.hasEvent("on-complete") && RemoteConfigSwitch.isEnableFixMistCoreImageOnComplete()) {
                Map<String, Object> info = buildImageInfo(url, width, height);
                // success and fromNetwork go only into detail, since detail is a separate map from
                // the top-level keys.
                Map<String, Object> detail = (Map<String, Object>) info.get("detail");
                detail.put("success", true);
                // a value of 2 means the image came from the network
                detail.put("fromNetwork", fromCacheValue == 2);
                node.triggerEvent("on-complete", info);
                node.triggerEvent("onLoad", null);
            }
            return true;
        }

        @Override
        public void onFail(String errorMessage) {
            RenderNode2 node = nodeRef.get();
            if (node == null) {
                KbdLog.w("MistImageLoadFinishCallback.onFail >> node ref is missing.");
                return;
            }

            // only notify event if "on-complete" registered in mistx
            if (!node.hasEvent("on-complete")) {
                return;
            }
            node.triggerEvent("onError", null);
        }
    }

    private boolean ensurePadding() {
        return false;
    }

    @Override
    public boolean isPlainNode() {
        if (this.getMistContext().getMistItem().isRemoteImageFadeIn()) {
            return false;
        }
        return backgroundColor == null && tintColor == null && !(imageExtra != null && imageExtra.resName != null && imageExtra.resName.endsWith(".gif"));
    }

    @Override
    public void applyDrawable(Drawable drawable, View view) {
        ImageDrawable imageDrawable = (ImageDrawable) drawable;
        imageDrawable.setBackgroundColor(backgroundColor);
        imageDrawable.setBackgroundDrawable(backgroundDrawable);
        // alpha is scaled to the 0 to 255 range and rounded down, so 0.5 becomes 127.
        imageDrawable.setAlpha((int) Math.floor(alpha * 255));
        RectF bounds = element.getBounds();
        Context context = element.getMistContext().context;
        Resources resources = context.getResources();
        imageDrawable.init(bounds, matrixCode, scaleType, resources);
        imageDrawable.setErrorBackgroundColor(errorBackgroundColor);
        imageDrawable.setErrorContentMode(errorScaleType, errorMatrixCode);

        Env env = DisplayImageNode.getEnv(image, this.getMistContext().env, context.getPackageName());
        Env errorEnv = DisplayImageNode.getEnv(errorImage, this.getMistContext().env, context.getPackageName());
        ImageLoadFinishCallback callback = new ImageLoadFinishCallback(element, view);
        // Here width and height are the float bounds size, unlike the int layout-param values used
        // by applyStyles.
        loadParams.put("width", bounds.width());
        loadParams.put("height", bounds.height());
        loadParams.put("gifEnable", gifEnable);
        if (this.getMistContext().getMistItem().getTemplateModel() != null) {
            loadParams.put("templateId", this.getMistContext().getMistItem().getTemplateModel().getName());
        }
        if (extraProps != null && extraProps.isEmpty() == false) {
            loadParams.putAll(extraProps);
        }

        // clear border information added before
        imageDrawable.clearBorder();
        // Border info is set only when a border width, corner radii or style is present; corner
        // radii are converted to pixels against the bounds size.
        if (hasBorder || cornerRadii != null || this.borderStyle != null) {
            imageDrawable.setBorderInfo(
                    borderWidths, borderColors, borderColorSet, this.borderStyle,
                    toPixelRadii(cornerRadii, bounds.width(), bounds.height()),
                    this.getMistContext().isAppX());
        }
        imageDrawable.loadImage(env, resources, imageUrl,
                new ImageDrawable.Image(env, image),
                new ImageDrawable.Image(errorEnv, errorImage), callback, loadParams);
        // Reports the load start with imageUrl, which stays null when no image-url property was
        // set.
        applyBackgroundColorValue(imageUrl);
    }
}

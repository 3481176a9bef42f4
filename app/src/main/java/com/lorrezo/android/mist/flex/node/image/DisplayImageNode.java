/*
 * Implements the image tag as a node in a flex-layout tree. Attribute parsers fill the source
 * fields (imageUrl, image, imageExtra, errorImage), the scale mode (scaleType, matrixCode,
 * widthFix and heightFix), the tint and the error styling. At render time getViewInternal binds an
 * ImageView and starts the loads through ImageLoader, or getContentInternal builds a pooled or new
 * ImageDrawable when RasterizeSupport allows it. Load results return through weak-reference
 * callbacks that fire the template events and record the loaded size. In widthFix and heightFix
 * modes they also cache the intrinsic size per URL and post a state update, so the next
 * onBeforeLayout can size the node by aspect ratio.
 */
package com.lorrezo.android.mist.flex.node.image;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lorrezo.android.mist.api.Config;
import com.lorrezo.android.mist.api.Env;
import com.lorrezo.android.mist.api.MistCore;
import com.lorrezo.android.mist.core.expression.ExpressionUtils;
import com.lorrezo.android.mist.delegate.ImageViewDelegate;
import com.lorrezo.android.mist.delegate.ViewDelegate;
import com.lorrezo.android.mist.flex.MistContext;
import com.lorrezo.android.mist.flex.event.NodeEvent;
import com.lorrezo.android.mist.flex.event.TemplateEventObject;
import com.lorrezo.android.mist.flex.node.AttributeParser;
import com.lorrezo.android.mist.flex.node.AttributeParserProvider;
import com.lorrezo.android.mist.flex.node.DisplayFlexNode;
import com.lorrezo.android.mist.flex.node.DisplayNode;
import com.lorrezo.android.mist.flex.node.FlexDimension;
import com.lorrezo.android.mist.flex.node.IContent;
import com.lorrezo.android.mist.flex.node.RasterizeSupport;
import com.lorrezo.android.mist.flex.node.container.BaseContainer;
import com.lorrezo.android.mist.flex.node.pool.ComponentPools;
import com.lorrezo.android.mist.flex.node.pool.ImageComponent;
import com.lorrezo.android.mist.flex.template.TemplateObject;
import com.lorrezo.android.mist.module.MistResourceModule;
import com.lorrezo.android.mist.util.FlexParseUtil;
import com.lorrezo.android.mist.util.ImageLoader;
import com.lorrezo.android.mist.util.KbdLog;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import me.ele.base.log.LogUtil2;

/**
 * <image /> 标签的实现。
 *
 */
public class DisplayImageNode extends DisplayNode implements DisplayFlexNode.IMeasure, IContent{

    /**
     * Parsers for keys that the style provider does not cover, read by getExtendsAttributeParser.
     * The four event keys share NODE_EVENT_PARSER. "src" fills the same imageUrl field as
     * "image-url". "mode" also sets the widthFix and heightFix flags that drive the aspect-ratio
     * resize.
     */
    private static HashMap<String, AttributeParser<? extends DisplayNode>> sExtAttributeParsers = new HashMap<String, AttributeParser<? extends DisplayNode>>(){{
        put(ON_COMPLETE_EVENT, NODE_EVENT_PARSER);
        put(ON_COMPLETE_EVENT_ONCE, NODE_EVENT_PARSER);
        put(ON_ERROR_EVENT, NODE_EVENT_PARSER);
        put(ON_LOAD_EVENT, NODE_EVENT_PARSER);
        put("src", new ImageUrlParser());
        put("mode", new AppxScaleParser());
        put("download-size",new DownloadSizeParser());
        put("gif-enable",new GifEnableParser());
    }};

    /**
     * One instance of each parser is shared by every node, from both the string-keyed style
     * provider and getAttributeParser(int). They keep no state of their own and write only into
     * the node passed to parse.
     */
    static final ImageParser IMAGE_PARSER = new ImageParser();
    static final ImageUrlParser IMAGE_URL_PARSER = new ImageUrlParser();
    static final ErrorImageParser ERROR_IMAGE_URL_PARSER = new ErrorImageParser();
    static final ImageScaleParser IMAGE_SCALE_PARSER = new ImageScaleParser();
    static final TintColorParser IMAGE_TINT_COLOR_PARSER = new TintColorParser();

    /**
     * ON_LOAD_EVENT and ON_ERROR_EVENT get their detail objects from createEventDetail.
     * ON_COMPLETE_EVENT is fired by onComplete with width, height, success and fromNetwork as
     * stack variables.
     */
    public static final String ON_COMPLETE_EVENT = "on-complete";
    public static final String ON_COMPLETE_EVENT_ONCE = "on-complete-once";
    public static final String ON_ERROR_EVENT = "onError";
    public static final String ON_LOAD_EVENT = "onLoad";

    /**
     * These are alignment codes read only when scaleType is MATRIX. Traced: BOTTOM=17,
     * LEFT=16<<8=4096, RIGHT=4352, TOP_LEFT=4112, TOP_RIGHT=4368, BOTTOM_LEFT=4113,
     * BOTTOM_RIGHT=4369. All eight differ, so each can be its own switch label in updateMatrix,
     * and a code of 0 matches none.
     */
    public static final int TOP = 16;
    public static final int BOTTOM = TOP+1;
    public static final int LEFT = TOP << 8;
    public static final int RIGHT = 4352;
    public static final int TOP_LEFT = LEFT+TOP;
    public static final int TOP_RIGHT = RIGHT+TOP;
    public static final int BOTTOM_LEFT= LEFT+TOP+1;
    public static final int BOTTOM_RIGHT= RIGHT+TOP+1;

    /**
     * Holds the intrinsic height of the drawable passed to onComplete, or 0 when that drawable is
     * null. It is written only when an on-complete handler is registered.
     */
    public int actualHeight;

    public int actualWidth;

    /**
     * Set by TintColorParser and applied with setColorFilter in getViewInternal on every bind.
     * When it is null, 0 is passed instead.
     */
    public Integer tintColor;

    /**
     * The error fields come from ErrorImageParser. On the view path,
     * MistOnImageDownloadedCallback.onFailure applies them. On the raster path they are handed to
     * the ImageDrawable. A null value, or a matrix code of 0, leaves that part of the error
     * styling unapplied.
     */
    public Integer errorBackgroundColor = null;

    public int errorMatrixCode = 0;

    public ImageView.ScaleType errorScaleType = null;

    ///////////////////////////////////////////////////////////////////////////

    private static AttributeParserProvider sImageNodeStyleParserProvider = new AttributeParserProvider() {
        @Override
        public AttributeParser getAttributeParser(String key) {
            // The key must be non-empty, because charAt(0) is read first. An underscore key is
            // settled entirely by the hash switch, and any underscore key it does not match
            // returns null without reaching the named switch below.
            if(key.charAt(0) == '_'){
                // internal attributes..
                switch (key.hashCode()){
                    case 3050: return key.equals("") ? IMAGE_PARSER : null;
                    case 94667: return key.equals("") ? IMAGE_URL_PARSER : null;
                    case 94531: return key.equals("") ? ERROR_IMAGE_URL_PARSER : null;
                    case 94473: return key.equals("") ? IMAGE_SCALE_PARSER : null;
                    default:return null;
                }
            }
            // "image" and "image-extra" share IMAGE_PARSER, which branches on the key. The three
            // error keys share ERROR_IMAGE_URL_PARSER, which also branches on the key.
            switch (key){
                case "image": return IMAGE_PARSER;
                case "image-extra": return IMAGE_PARSER;
                case "image-url": return IMAGE_URL_PARSER;
                case "error-image": return ERROR_IMAGE_URL_PARSER;
                case "error-background-color":
                case "error-content-mode":return ERROR_IMAGE_URL_PARSER;
                case "content-mode": return IMAGE_SCALE_PARSER;
                case "tint-color": return IMAGE_TINT_COLOR_PARSER;
                default:return null;
            }
        }
    };


    ///////////////////////////////////////////////////////////////////////////
    //////////// static inner class to avoid memory leak ///////////
    ///////////////////////////////////////////////////////////////////////////

    public static class MistOnImageDownloadedCallback implements ImageLoader.OnImageDownloadedCallback{
        /**
         * Everything is held weakly so a pending download does not keep the node, view, env or
         * delegate alive. Each callback method calls get() again and skips the work tied to any
         * reference that has been cleared.
         */
        final WeakReference<DisplayImageNode> nodeRef;
        final WeakReference<ImageView> imageViewRef;
        final WeakReference<Env> envRef;
        final WeakReference<ViewDelegate> viewDelegateWeakRef;
        public MistOnImageDownloadedCallback(DisplayImageNode node, ImageView imageView, Env env, ViewDelegate viewDelegate){
            this.nodeRef = new WeakReference<>(node);
            this.imageViewRef = new WeakReference<>(imageView);
            this.envRef = new WeakReference<>(env);
            this.viewDelegateWeakRef = new WeakReference<ViewDelegate>(viewDelegate);
        }
        /**
         * First the configured receive hook is notified. When the node sizes itself by aspect
         * ratio, the size is cached, a relayout is requested and the method returns true without
         * touching the view. Otherwise it aligns the matrix, tags the view, runs onComplete,
         * records the loaded size, fires onLoad and returns false.
         */
        @Override
        public boolean onSuccess(final String url, Drawable imgDrawable, int from) {
            DisplayImageNode node = nodeRef.get();
            if(node != null){
                node.triggerImageLoadCallbackOnReceive(url);
            }
            if(node != null && node.needResizeNode()){
                // Only the first success for a URL is cached and posts an update, so later
                // successes for the same URL cause no further relayout. A null drawable is stored
                // as {0, 0}.
                if(node.getMistContext().item.getUrlImageSizeCache().get(url) == null){
                    node.getMistContext().item.getUrlImageSizeCache().put(url, new int[]{
                            imgDrawable == null ? 0 : imgDrawable.getIntrinsicWidth(),imgDrawable == null ? 0 : imgDrawable.getIntrinsicHeight()
                    });
                    // The token is System.nanoTime(), so every posted state map carries a value
                    // that differs from the previous one.
                    node.getMistContext().item.postUpdateState(new HashMap<String, Object>(){{
                        put("token", System.nanoTime());
                    }});
                }
                return true;
            }
            ImageView imageView = imageViewRef.get();
            if(node != null && imageView != null){
                // The matrix uses the view's current width and height, because the drawable has
                // now arrived.
                node.updateMatrix(imageView, imageView.getWidth(), imageView.getHeight(), imgDrawable);
                if(imageView instanceof ImageInfoHost){
                    ((ImageInfoHost) imageView).bindImageInfo(new ImageInfo(ImageInfo.Type.NETWORK, url));
                }
                // onComplete checks for an on-complete handler again and returns without effect
                // when there is none.
                if (node.errorImage != null || (node.eventObjects != null && node.eventObjects.containsKey(ON_COMPLETE_EVENT))){
                    node.onComplete(imageView, url,imgDrawable, from);
                }
                // These values feed the onLoad detail built in createEventDetail. The value -1
                // marks a success that delivered no drawable.
                if(imgDrawable != null) {
                    node.imageLoadedWidth = imgDrawable.getIntrinsicWidth();
                    node.imageLoadedHeight = imgDrawable.getIntrinsicHeight();
                }else{
                    node.imageLoadedWidth = -1;
                    node.imageLoadedHeight = -1;
                }
                node.triggerTemplateEvent(imageView, DisplayImageNode.ON_LOAD_EVENT, null);
            }
            return false;
        }

        @Override
        public boolean onFailure(String url, String msg, Throwable throwable) {
            DisplayImageNode node = nodeRef.get();
            if(node == null){
                KbdLog.w("MistImageCallback.onFailure >> node ref is missing.");
                return false;
            }

            // This branch runs when a local image name exists but imageUrl is empty. The local
            // resource is loaded directly and placed on the delegate.
            if(node.image != null && TextUtils.isEmpty(node.imageUrl)){

                if(envRef.get() != null && viewDelegateWeakRef.get() != null) {
                    Drawable imgDrawable = ImageLoader.loadLocalImage(envRef.get(), viewDelegateWeakRef.get(), node.image.resName,
                            false, true);
                    ViewDelegate viewDelegate = viewDelegateWeakRef.get();
                    if (viewDelegate instanceof ImageViewDelegate){
                        ((ImageViewDelegate) viewDelegate).setImageDrawable(imgDrawable);
                    }
                }

            }else if(node.errorImage != null){

                if(imageViewRef.get() != null && viewDelegateWeakRef.get() != null) {

                    // The error image gets its own env from getEnv, so its bundle and package
                    // override the node's image env.
                    Drawable imgDrawable = ImageLoader.loadLocalImage(DisplayImageNode.getEnv(node.errorImage, node.getMistContext().env, node.getMistContext().context.getPackageName()),viewDelegateWeakRef.get(), node.errorImage.resName,
                            false, true);
                    ViewDelegate viewDelegate = viewDelegateWeakRef.get();
                    if (viewDelegate instanceof ImageViewDelegate) {
                        ImageViewDelegate imageViewDelegate = (ImageViewDelegate) viewDelegate;
                        imageViewDelegate.setImageDrawable(imgDrawable);

                        // The view is tagged as FALLBACK with the error resource name, which lets
                        // a host view tell it apart from LOCAL and NETWORK images.
                        ImageInfoHost delegateTarget = imageViewDelegate.getTarget(ImageInfoHost.class);
                        if(delegateTarget != null){
                            delegateTarget.bindImageInfo(new ImageInfo(ImageInfo.Type.FALLBACK, node.errorImage.resName));
                        }

                        if (node.errorBackgroundColor != null) {
                            imageViewDelegate.setBackgroundColor(node.errorBackgroundColor);
                        }

                        if (node.errorScaleType != null) {
                            ImageView image = imageViewDelegate.getTarget(ImageView.class);
                            image.setScaleType(node.errorScaleType);
                            // A MATRIX scale type needs an explicit matrix. The sizes come from
                            // the layout params here, not from the measured view size.
                            if (node.errorScaleType == ImageView.ScaleType.MATRIX) {
                                ViewGroup.LayoutParams params = image.getLayoutParams();
                                DisplayImageNode.updateMatrix(image, params.width, params.height, imgDrawable, node.errorScaleType, node.errorMatrixCode);
                            }
                        }
                    }
                }
            }
            // The message is stored before the event fires, so createEventDetail can put it in
            // errMsg.
            node.imageLoadErrorMsg = msg;

            if(imageViewRef.get() != null)
                node.triggerTemplateEvent(imageViewRef.get(), DisplayImageNode.ON_ERROR_EVENT, null);
            return true;
        }
    }

    /**
     * This is the raster-path callback passed to ImageDrawable.loadImage by getContentInternal. It
     * holds the node and its host container weakly.
     */
    public static class MistImageLoadFinishCallback implements ImageDrawable.ImageLoadFinish{

        final WeakReference<DisplayImageNode> nodeRef;
        final WeakReference<View> viewRef;
        MistImageLoadFinishCallback(DisplayImageNode node, View view){
            this.nodeRef = new WeakReference<>(node);
            this.viewRef = new WeakReference<>(view);
        }

        @Override
        public boolean onSuccess(final String url, Drawable imageDrawable, int from){
            DisplayImageNode node = nodeRef.get();
            if(node == null){
                KbdLog.w("MistImageLoadFinishCallback.onSuccess >> node ref is missing.");
                return false;
            }

            node.triggerImageLoadCallbackOnReceive(url);

            // This uses the same aspect-ratio caching as the view callback. It keys the cache by
            // node.imageUrl instead of the callback's url, skips caching when the item is null,
            // and returns false.
            if(node.needResizeNode()){
                if(node.getMistContext().item != null && node.getMistContext().item.getUrlImageSizeCache().get(node.imageUrl) == null){
                    node.getMistContext().item.getUrlImageSizeCache().put(node.imageUrl, new int[]{
                            imageDrawable == null ? 0 : imageDrawable.getIntrinsicWidth(),imageDrawable == null ? 0 : imageDrawable.getIntrinsicHeight()
                    });
                    node.getMistContext().item.postUpdateState(new HashMap<String, Object>(){{
                        put("token", System.nanoTime());
                    }});
                }
                return false;
            }

            // The loaded size and onLoad are set here only when an on-complete handler exists. On
            // the view path, onLoad fires on every success.
            if (node.eventObjects != null && node.eventObjects.containsKey(ON_COMPLETE_EVENT)){
                //callback to templateEvent
                node.onComplete(null, url, imageDrawable, from);
                if(imageDrawable != null) {
                    node.imageLoadedWidth = imageDrawable.getIntrinsicWidth();
                    node.imageLoadedHeight = imageDrawable.getIntrinsicHeight();
                }else{
                    node.imageLoadedWidth = -1;
                    node.imageLoadedHeight = -1;
                }
                node.triggerTemplateEvent(viewRef.get(), DisplayImageNode.ON_LOAD_EVENT, null);
            }
            return true;
        }
        @Override
        public void onFail(String message){
            DisplayImageNode node = nodeRef.get();
            if(node == null){
                KbdLog.w("MistImageLoadFinishCallback.onFail >> node ref is missing.");
                return;
            }
            // With no event handlers registered, the error message is not stored and no event
            // fires.
            if(node.eventObjects == null){
                return;
            }

            //callback to templateEvent
            node.imageLoadErrorMsg = message;
            node.triggerTemplateEvent(viewRef.get(), DisplayImageNode.ON_ERROR_EVENT, null);
        }
    }

    ///////////////////////////////////////////////////////////////////////////
    //////////// static inner class to avoid memory leak ///////////
    ///////////////////////////////////////////////////////////////////////////

    private LocalImageInfo errorImage;

    /**
     * Holds the remote URL after MistResourceModule resolves it. A non-empty value allows the
     * widthFix and heightFix resize and the network load.
     */
    private String imageUrl;

    /**
     * FIT_XY is the default. It is replaced by the "content-mode" or "mode" parsers.
     */
    private ImageView.ScaleType scaleType = ImageView.ScaleType.FIT_XY;
    /**
     * AppxScaleParser sets these flags, and resizeNodeAndUpdate clears them once the ratio has
     * been applied. The resize therefore happens once per mode parse.
     */
    private boolean widthFix = false;
    private boolean heightFix = false;

    /**
     * This map is reused across binds and gets keys merged in each time. Keys written by an
     * earlier render stay until they are overwritten.
     */
    private Map<String, Object> imageLoadExtra = new HashMap<>();

    /**
     * Holds one of the alignment constants. It is read only when scaleType is MATRIX, and 0 means
     * no alignment.
     */
    public int matrixCode = 0;

    /**
     * Sent as the "gifEnable" load option. It starts true and is changed by GifEnableParser.
     */
    public boolean gifEnable = true;

    /**
     * The local resource image. onMeasure uses it for the intrinsic size and caches the loaded
     * drawable in its drawable field.
     */
    private LocalImageInfo image;

    /**
     * An asset or resource image used instead of imageUrl only when imageUrl is empty, as checked
     * in getViewInternal.
     */
    private LocalImageInfo imageExtra;

    /**
     * The provider is taken from config on the first onMeasure that finds one, and kept.
     */
    Config.ResProvider imageProvider;
    
    public DisplayImageNode(MistContext context){
        super(context, true);
        // Registering as the measure implementation makes the flex node call onMeasure for its
        // intrinsic size.
        mFlexNode.setMeasureImpl(this);
    }

    @Override
    protected AttributeParser getExtendsAttributeParser(String key) {
        return sExtAttributeParsers.get(key);
    }

    @Override
    public TemplateObject createEventDetail(NodeEvent event){
        // onLoad details get the loaded width and height, with -1 after a drawable-less success.
        // onError details get errMsg. Any other event gets an empty object.
        final TemplateObject eventDetail = new TemplateObject();
        if(ON_LOAD_EVENT.equals(event.eventName)){
            eventDetail.put("width", imageLoadedWidth);
            eventDetail.put("height",imageLoadedHeight);
        }else if(ON_ERROR_EVENT.equals(event.eventName)){
            eventDetail.put("errMsg",imageLoadErrorMsg);
        }
        return eventDetail;
    }

    @Override
    public AttributeParserProvider getStyleAttributeParserProvider() {
        return sImageNodeStyleParserProvider;
    }

    @Override
    public Object viewTypeKey() {
        // Views are keyed by the MistImageView class. createView casts the creator's result to
        // ImageView, so the creator must return one.
        return MistImageView.class;
    }

    @Override
    protected View createView(Context context) {
        return (ImageView) ImageViewCreator.INSTANCE.createView(context, null);
    }

    @Override
    public View getViewWithReuse(Context context, ViewGroup parent, View view) {
        return super.getViewWithReuse(context, parent, view);
    }

    /**
     * Runs only on reuse. It reapplies the scale type, restarts the load for imageUrl with the
     * local image name as second source, then aligns the matrix. Unlike getViewInternal it sets no
     * tint, gifEnable, templateId or imageExtra.
     */
    @Override
    protected void onViewReused(Context context, ViewGroup parent, View view, boolean isReuse){
        if(isReuse){
            ImageView image = (ImageView) view;
            // 初始化ImageScale
            setScaleType(image);
            Env xEnv = DisplayImageNode.getEnv(this.image, getMistContext().env,parent.getContext().getPackageName());
            ViewDelegate viewDelegate = ViewDelegate.from(image);
            MistOnImageDownloadedCallback callback = new MistOnImageDownloadedCallback(this, image, xEnv,viewDelegate);
            ViewGroup.LayoutParams params = image.getLayoutParams();
            if(this.templateNode != null){
                // templateNode is merged both before and after width and height are written.
                // Template entries named width or height therefore win over the layout sizes.
                imageLoadExtra.putAll(this.templateNode);
            }
            // Layout param sizes can be the negative MATCH_PARENT or WRAP_CONTENT constants, and
            // those are passed through unchanged.
            imageLoadExtra.put("width", params.width);
            imageLoadExtra.put("height", params.height);

            if(this.templateNode != null && !this.templateNode.isEmpty()) {
                imageLoadExtra.putAll(this.templateNode);
            }
            ImageLoader.parseImageFadeIn(getMistContext(), xEnv, imageLoadExtra);
            ImageLoader.getInstance().loadImageInternal(xEnv, context.getResources(), viewDelegate, imageUrl, this.image != null ? this.image.resName: null, callback, imageLoadExtra);
            triggerImageLoadCallbackOnSend(this.imageUrl);
            // updateMatrix returns early on a null drawable, so this does nothing until the view
            // has an image.
            updateMatrix(image, params.width, params.height, image.getDrawable());
        }
    }

    private void triggerImageLoadCallbackOnSend(String imageUrl){
        // The send and receive hooks bracket each load: send when the request is issued, receive
        // when a success callback runs. Both do nothing when no callback is configured.
        Config.LoadImageCallback imageCallback = MistCore.getInstance().getConfig().getMistLoadImageCallback();
        if(imageCallback != null){
            imageCallback.onSendLoadImage(getMistContext().getMistItem(), imageUrl, this);
        }
    }

    private void triggerImageLoadCallbackOnReceive(String imageUrl){
        Config.LoadImageCallback imageCallback = MistCore.getInstance().getConfig().getMistLoadImageCallback();
        if(imageCallback != null){
            imageCallback.onReceiveLoadImage(getMistContext().getMistItem(), imageUrl, this);
        }
    }

    @Override
    public View getViewInternal(Context context, ViewGroup parent, View view) {
        LogUtil2.setTag("");
        ImageView image = (ImageView) super.getViewInternal(context, parent, view);
        // 初始化ImageScale
        setScaleType(image);
        // The tint is applied on every bind, so a reused view never keeps an earlier node's tint
        // setting.
        image.setColorFilter(tintColor != null ? tintColor : 0);
        LogUtil2.setTag("");
        Env xEnv = DisplayImageNode.getEnv(this.image, getMistContext().env,parent.getContext().getPackageName());
        if(getMistContext().getMistItem().isRemoteImageFadeIn()){
            // The flag goes into the cloned Env returned by getEnv, so the context's own env is
            // not changed.
            xEnv.put("_imageFadeIn_", Boolean.TRUE);
        }
        ViewDelegate viewDelegate = ViewDelegate.from(image);
        MistOnImageDownloadedCallback callback = new MistOnImageDownloadedCallback(this, image, xEnv,viewDelegate);
        ViewGroup.LayoutParams params = image.getLayoutParams();
        if(getMistContext().getMistItem().getTemplateModel() != null) {
            imageLoadExtra.put("templateId", getMistContext().getMistItem().getTemplateModel().getName());
        }
        imageLoadExtra.put("width", params.width);
        imageLoadExtra.put("height", params.height);
        imageLoadExtra.put("gifEnable", gifEnable);
        if(this.templateNode != null && !this.templateNode.isEmpty()) {
            imageLoadExtra.putAll(this.templateNode);
        }
        LogUtil2.init();
        LogUtil2.setTag("");

        ImageLoader.parseImageFadeIn(getMistContext(), xEnv, imageLoadExtra);
        LogUtil2.init();

        LogUtil2.setTag("");
        Resources res = context.getResources();
        if(!TextUtils.isEmpty(imageExtra != null ? imageExtra.resName: null) && TextUtils.isEmpty(imageUrl)){
            // Loads from imageExtra always run with GIFs enabled, which overrides the gifEnable
            // value put above.
            imageLoadExtra.put("gifEnable", true);
            if(imageExtra.isAsset){
                String url = "asset://" + imageExtra.resName;
                ImageLoader.getInstance().loadImageInternal(xEnv, res, viewDelegate, url, null, callback, imageLoadExtra);
                triggerImageLoadCallbackOnSend(url);
            }else{
                String name = imageExtra.resName.endsWith(".gif") ? imageExtra.resName.substring(0, imageExtra.resName.length()-4) : imageExtra.resName;
                String url = "res://" + name;
                ImageLoader.getInstance().loadImageInternal(xEnv, res, viewDelegate, url, null, callback, imageLoadExtra);
                triggerImageLoadCallbackOnSend(url);
            }
            updateMatrix(image, params.width, params.height, image.getDrawable());
            return image;
        }else if(!TextUtils.isEmpty(this.image != null ? this.image.resName : null)){
            // Inline data:image URIs go to the loader as the URL with no second source. imageUrl
            // is ignored because this branch returns.
            if(this.image.resName.startsWith("data:image/")){

                ImageLoader.getInstance().loadImageInternal(xEnv, res, viewDelegate, this.image.resName, null, callback,imageLoadExtra);
                updateMatrix(image, params.width, params.height, image.getDrawable());
                LogUtil2.init();
                return image;
            }

            // The local image loads synchronously. With remote fade-in the view is cleared instead
            // of showing it. A delegate that is not an ImageViewDelegate gets the drawable as its
            // background.
            Drawable imgDrawable = ImageLoader.loadLocalImage(xEnv, viewDelegate, res, this.image.resName, false,false);
            if(imgDrawable != null && viewDelegate != null) {
                if (viewDelegate instanceof ImageViewDelegate) {
                    if(getMistContext().getMistItem().isRemoteImageFadeIn()) {
                        ((ImageViewDelegate) viewDelegate).setImageDrawable(null);
                    }else {
                        ((ImageViewDelegate) viewDelegate).setImageDrawable(imgDrawable);
                    }
                    ImageInfoHost delegateTarget = viewDelegate.getTarget(ImageInfoHost.class);
                    if(delegateTarget != null){
                        delegateTarget.bindImageInfo(new ImageInfo(ImageInfo.Type.LOCAL, this.image.resName));
                    }
                }else {
                    viewDelegate.setBackgroundDrawable(imgDrawable);
                }
            }
        }else if(!TextUtils.isEmpty(this.imageUrl)){
            // Both branches clear the drawable, so a reused view never shows a stale image before
            // its load completes.
            image.setImageDrawable(null);
        }else{
            image.setImageDrawable(null);
        }

        LogUtil2.init();

        // With no URL and no local name there is nothing to load. The matrix call then does
        // nothing because the drawable is null.
        if (TextUtils.isEmpty(imageUrl) && (this.image == null || TextUtils.isEmpty(this.image.resName))) {
            updateMatrix(image, params.width, params.height, image.getDrawable());
            LogUtil2.init();
            return image;
        }
        // 默认处理加载网络图片
        ImageLoader.getInstance().loadImageInternal(xEnv, res, viewDelegate, imageUrl, this.image != null? this.image.resName: null, callback,imageLoadExtra);
        triggerImageLoadCallbackOnSend(this.imageUrl);
        updateMatrix(image, params.width, params.height, image.getDrawable());
        LogUtil2.init();
        return image;
    }

    /**
     * 获取相应的色值
     */
    public Integer getTintColor() {
        return tintColor;
    }



    /**
     * Works on a clone, so callers can add keys such as _imageFadeIn_ safely. bundleName is
     * replaced only when the image declares a different non-empty one. packageName falls back from
     * image to env to anotherPackage. For example, an empty image package with env package "p"
     * gives "p".
     */
    public static Env getEnv(LocalImageInfo imageInfo, Env env, String anotherPackage){
        Env result = env.clone();
        if(imageInfo != null){
            if(!TextUtils.isEmpty(imageInfo.bundleName) && !TextUtils.equals(env.bundleName, imageInfo.bundleName)){
                result.bundleName = imageInfo.bundleName;
            }
            // This copies the image's packageName even when it is empty. The fallback below
            // restores a value in that case.
            result.packageName = imageInfo.packageName;
        }
        if (TextUtils.isEmpty(result.packageName)) {
            // 先回退到原环境的packageName，仍为空时使用传入的packageName
            result.packageName = env.packageName;
            if (TextUtils.isEmpty(result.packageName)) {
                result.packageName = anotherPackage;
            }
        }
        return result;
    }


    public void updateMatrix(ImageView image, int width, int height, Drawable drawable) {
        // Applies the node's own scaleType and matrixCode.
        updateMatrix(image, width, height, drawable, scaleType, matrixCode);
    }

    /**
     * Only MATRIX mode is handled, and it translates the drawable by its intrinsic size without
     * scaling. For a 300x200 view and a 100x50 drawable, BOTTOM_RIGHT gives (200, 150) and TOP
     * gives (150 - 50, 0) = (100, 0). Integer division truncates odd halves. A larger drawable
     * gives negative offsets.
     */
    public static void updateMatrix(ImageView image, int width, int height, Drawable drawable, ImageView.ScaleType scaleType, int matrixCode) {
        if (drawable == null) {
            return;
        }
        if(scaleType == ImageView.ScaleType.MATRIX){
            Matrix matrix = new Matrix();
            switch (matrixCode) {
                case TOP: {
                    matrix.setTranslate(width / 2 - drawable.getIntrinsicWidth() / 2, 0);
                    break;
                }
                case TOP_LEFT: {
                    matrix.setTranslate(0, 0);
                    break;
                }
                case TOP_RIGHT: {
                    matrix.setTranslate(width - drawable.getIntrinsicWidth(), 0);
                    break;
                }
                case LEFT: {
                    matrix.setTranslate(0, height / 2 - drawable.getIntrinsicHeight() / 2);
                    break;
                }
                case BOTTOM_LEFT: {
                    matrix.setTranslate(0, height - drawable.getIntrinsicHeight());
                    break;
                }
                case RIGHT: {
                    matrix.setTranslate(width - drawable.getIntrinsicWidth(), height / 2 - drawable.getIntrinsicHeight() / 2);
                    break;
                }
                case BOTTOM: {
                    matrix.setTranslate(width / 2 - drawable.getIntrinsicWidth() / 2, height - drawable.getIntrinsicHeight());
                    break;
                }
                case BOTTOM_RIGHT: {
                    matrix.setTranslate(width - drawable.getIntrinsicWidth(), height - drawable.getIntrinsicHeight());
                    break;
                }
                // An unmatched code, such as 0, leaves the identity matrix, which draws the image
                // at the top-left.
                default:
                    break;
            }
            image.setImageMatrix(matrix);
        }
    }

    /**
     * Computes the intrinsic size, or 0x0 for null, into actualWidth and actualHeight. It then
     * posts the on-complete event to the UI handler after 10 ms. The event is built only if both
     * the event object and eventExpressionContext exist, and the context is snapshotted when the
     * Runnable runs, not when it is posted.
     */
    private void onComplete(final ImageView image, final String url, final Drawable drawable, final int from) {
        if(eventObjects == null || !eventObjects.containsKey(ON_COMPLETE_EVENT))
            return;
        final int width;
        final int height;
        if(drawable != null){
            width = drawable.getIntrinsicWidth();
            height = drawable.getIntrinsicHeight();
        }else{
            width = 0;
            height = 0;
        }

        actualWidth = width;
        actualHeight = height;

        if(getMistContext().isDebug()){
            KbdLog.d("Mist.Event.onComplete >>> url:"+url+" width:"+width +" height:"+height);
        }

        final TemplateEventObject templateEventObject = eventObjects.get(ON_COMPLETE_EVENT);
        if(templateEventObject != null && eventExpressionContext != null) {
            // 稍作延迟再创建并投递事件
            getMistContext().getUiHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    NodeEvent.Builder builder = NodeEvent.builder(getMistContext())
                            .setExpressionContext(eventExpressionContext.snapshot())
                            .setNode(DisplayImageNode.this)
                            .setEventObject(templateEventObject.eventObject);
                    // image is null on the raster path, and then the event is built without a
                    // view.
                    if (image != null) {
                        builder.setView(image);
                    }
                    builder.create(ON_COMPLETE_EVENT)
                            .appendStackVariables(new HashMap<String, Object>() {
                                {
                                    put("width", width);
                                    put("height", height);
                                    put("success", true);
                                    // A from value of 2 is reported as fromNetwork true, and every
                                    // other value as false.
                                    put("fromNetwork", from == 2);
                                }
                            })
                            .invoke(image);
                }
            },10l);
        }
    }

    ///////////////////////////////////////////////////////////////
    private int imageLoadedWidth;
    /**
     * imageLoadedWidth and imageLoadedHeight keep the last successful load's size, or -1 for a
     * null drawable. imageLoadErrorMsg keeps the last failure message. All three are read by
     * createEventDetail.
     */
    private int imageLoadedHeight;
    private String imageLoadErrorMsg;

    @Override
    public void onBeforeLayout(ViewPortParam parentView){
        super.onBeforeLayout(parentView);
        if(needResizeNode()){
            if(getMistContext().item.getUrlImageSizeCache().get(imageUrl) != null){
                int[] whPair = (int[]) getMistContext().item.getUrlImageSizeCache().get(imageUrl);
                resizeNodeAndUpdate((float)whPair[0]/whPair[1]);
            }else{
                // 再查查全局的缓存吧...
                Map<String, Object> cacheMap = (Map<String, Object>)ImageLoader.getInstance().getImageCacheInfo(this.imageUrl);
                if(cacheMap != null && cacheMap.get("width") != null && cacheMap.get("height") != null){
                    resizeNodeAndUpdate((float)((Integer) cacheMap.get("width"))/((Integer)cacheMap.get("height")));
                }else {

                    // If the fixed axis has type 2, both axes are zeroed. Otherwise the derived
                    // axis is zeroed unless its type is 1.
                    if ((widthFix && FlexDimension.type(mFlexNode.size[0]) == 2) ||
                            (heightFix && FlexDimension.type(mFlexNode.size[1]) == 2)) {
                        // 无法获取尺寸信息的时候，直接置为0
                        mFlexNode.size[0] = FlexDimension.ZERO();
                        mFlexNode.size[1] = FlexDimension.ZERO();
                        updateFlexNode();
                    } else if (widthFix && FlexDimension.type(mFlexNode.size[1]) != 1) {
                        mFlexNode.size[1] = FlexDimension.ZERO();
                        updateFlexNode();
                    } else if (heightFix && FlexDimension.type(mFlexNode.size[0]) != 1) {
                        mFlexNode.size[0] = FlexDimension.ZERO();
                        updateFlexNode();
                    }
                }
            }
        }
    }

    /**
     * True only when imageUrl is non-empty and the fixed axis is defined. Local-only images never
     * resize this way.
     */
    private boolean needResizeNode(){
        if(!TextUtils.isEmpty(this.imageUrl)){
            return  (widthFix && !FlexDimension.isUndefinedL(mFlexNode.size[0])) ||
                    (heightFix && !FlexDimension.isUndefinedL(mFlexNode.size[1]));
        }
        return false;
    }

    private void resizeNodeAndUpdate(float defaultPpt){
        // The ratio is width over height. With widthFix the height becomes width / ratio;
        // otherwise the width becomes height * ratio.
        if(widthFix && !FlexDimension.isUndefinedL(mFlexNode.size[0])){
            mFlexNode.size[1] = FlexDimension.create(FlexDimension.num(mFlexNode.size[0])/defaultPpt);
        }else{
            mFlexNode.size[0] = FlexDimension.create(FlexDimension.num(mFlexNode.size[1])*defaultPpt);
        }
        // Clearing both flags makes later layouts and callbacks see needResizeNode as false, until
        // a new mode parse sets a flag again.
        widthFix = false;
        heightFix = false;
        updateFlexNode();
    }

    @Override
    public float[] onMeasure(float width, float height) {
        if(image != null){
            if(image.drawable != null){
                return new float[]{ image.drawable.getIntrinsicWidth() / density,image.drawable.getIntrinsicHeight() / density };
            }else if(imageProvider != null || ((imageProvider = MistCore.getInstance().getConfig().getResProvider()) != null)){
                Drawable drawable = ImageLoader.loadLocalImage(getEnv(image, getMistContext().env, getMistContext().context.getPackageName()), null, image.resName, false, false);
                if(drawable != null) {
                    // The drawable is cached on the image info, so later measures skip loading.
                    image.drawable = drawable;
                    return new float[]{drawable.getIntrinsicWidth() / density, drawable.getIntrinsicHeight() / density};
                }
            }else{
                return new float[]{0, 0};
            }
        }
        return new float[]{0, 0};
    }

    @Override
    public float onBaseline(float width, float height) {
        return 0;
    }

    /**
     * A hook for subclasses. Both the view paths route the scale type through it.
     */
    protected void setScaleType(ImageView image){
        image.setScaleType(scaleType);
    }

    @Override
    public Object getContentWithViewReuse(Context context, BaseContainer container, Object content) {
        if(!RasterizeSupport.isSupport(this)){
            if(content instanceof View){
                return getViewWithReuse(context, container, (View) content);
            }
            return content;
        }
        return getContentInternal(context, container);
    }

    @Override
    public Object getContentInternal(Context context, BaseContainer container) {
        if(!RasterizeSupport.isSupport(this)){
            return getViewInternal(context, container, null);
        }
        LogUtil2.setTag("");
        ImageDrawable drawable = null;
        // The pool is used only when triggerOnDisplay is set. acquire may return null, and then a
        // new drawable is made.
        if(triggerOnDisplay){
            drawable = (ImageDrawable) ComponentPools.acquire(context, ImageComponent.get());
        }
        if(drawable == null){
            drawable = new ImageDrawable();
        }
        drawable.setBackgroundColor(backgroundColor);
        drawable.setBackgroundDrawable(backgroundDrawable);
        drawable.setAlpha((int) Math.floor(alpha * 255f));
        RectF bounds = readNodeBoundsF(layoutResult);
        Resources res = context.getResources();
        drawable.init(bounds, matrixCode, scaleType, res);
        drawable.setErrorBackgroundColor(errorBackgroundColor);
        drawable.setErrorContentMode(errorScaleType, errorMatrixCode);
        Env xEnv = getEnv(image, getMistContext().env, container.getContext().getPackageName());
        if(getMistContext().getMistItem().isRemoteImageFadeIn()){
            xEnv.put("_imageFadeIn_", Boolean.TRUE);
        }
        Env errorEnv = getEnv(errorImage, getMistContext().env, container.getContext().getPackageName());
        MistImageLoadFinishCallback callback = new MistImageLoadFinishCallback(this, container);
        if(getMistContext().getMistItem().getTemplateModel() != null) {
            imageLoadExtra.put("templateId", getMistContext().getMistItem().getTemplateModel().getName());
        }
        // On this path width and height are float bounds, not the int layout params used by the
        // view path.
        imageLoadExtra.put("width", bounds.width());
        imageLoadExtra.put("height", bounds.height());
        imageLoadExtra.put("gifEnable", gifEnable);
        if(this.templateNode != null && !this.templateNode.isEmpty()) {
            imageLoadExtra.putAll(this.templateNode);
        }
        // The border is cleared first, so a pooled drawable never keeps a previous node's border
        // when no border is set now.
        drawable.clearBorder();
        if(mFlexNode != null && (FlexDimension.anyNotZero(mFlexNode.border) || cornerRadius != null || borderStyle != null)){
            drawable.setBorderInfo(createBorderWidth(), borderColor, hasBorderColor, borderStyle,
                    createRadius(cornerRadius, bounds.width(), bounds.height()), getMistContext().isAppX());
        }
        LogUtil2.init();
        LogUtil2.setTag("");
        drawable.loadImage(xEnv, res, imageUrl, new ImageDrawable.Image(xEnv, image),
                new ImageDrawable.Image(errorEnv, errorImage), callback, imageLoadExtra);
        triggerImageLoadCallbackOnSend(imageUrl);
        LogUtil2.init();
        return drawable;
    }

    @Override
    public AttributeParser getAttributeParser(int key) {
        // Integer-keyed lookup. Keys 72 and 73 are events whose names come from getEventNameByKey,
        // and 73 is once-only per isOnceEventByKey.
        switch (key){
            case 68:return IMAGE_PARSER;
            case 69:return IMAGE_URL_PARSER;
            case 70:return ERROR_IMAGE_URL_PARSER;
            case 71:return IMAGE_SCALE_PARSER;
            case 72:
            case 73:return NODE_EVENT_PARSER;
            default:return null;
        }
    }

    public String getImageUrl(){
        return imageUrl;
    }

    /**
     * Returns the live info object; onMeasure writes its cached drawable into it.
     */
    public LocalImageInfo getImage(){
        return image;
    }

    public LocalImageInfo getImageExtra() {
        return imageExtra;
    }

    public LocalImageInfo getErrorImage() {
        return errorImage;
    }

    public ImageView.ScaleType getScaleType(){
        return scaleType;
    }


    /**
     * Numbers and strings map to the same thirteen outcomes in the same order. Unknown values, and
     * any other type including null, fall back to FIT_XY with matrixCode 0. For example,
     * "bottom-left" gives MATRIX with code 4113.
     */
    private static ContentMode parseContentMode(Object value) {
        if(value instanceof Number){
            int code = ((Number) value).intValue();
            switch (code){
                case 502:return new ContentMode(ImageView.ScaleType.CENTER);
                case 517:return new ContentMode(ImageView.ScaleType.FIT_XY);
                case 518:return new ContentMode(ImageView.ScaleType.FIT_CENTER);
                case 519:return new ContentMode(ImageView.ScaleType.CENTER_CROP);
                case 520:return new ContentMode(TOP);
                case 521:return new ContentMode(BOTTOM);
                case 522:return new ContentMode(LEFT);
                case 523:return new ContentMode(RIGHT);
                case 524:return new ContentMode(TOP_LEFT);
                case 525:return new ContentMode(TOP_RIGHT);
                case 526:return new ContentMode(BOTTOM_LEFT);
                case 527:return new ContentMode(BOTTOM_RIGHT);
                default:return new ContentMode(ImageView.ScaleType.FIT_XY);
            }
        }else if(value instanceof String){
            switch ((String)value){
                case "center":return new ContentMode(ImageView.ScaleType.CENTER);
                case "scale-to-fill":return new ContentMode(ImageView.ScaleType.FIT_XY);
                case "scale-aspect-fit":return new ContentMode(ImageView.ScaleType.FIT_CENTER);
                case "scale-aspect-fill":return new ContentMode(ImageView.ScaleType.CENTER_CROP);
                case "top":return new ContentMode(TOP);
                case "bottom":return new ContentMode(BOTTOM);
                case "left":return new ContentMode(LEFT);
                case "right":return new ContentMode(RIGHT);
                case "top-left":return new ContentMode(TOP_LEFT);
                case "top-right":return new ContentMode(TOP_RIGHT);
                case "bottom-left":return new ContentMode(BOTTOM_LEFT);
                case "bottom-right":return new ContentMode(BOTTOM_RIGHT);
                default:return new ContentMode(ImageView.ScaleType.FIT_XY);
            }
        }
        return new ContentMode(ImageView.ScaleType.FIT_XY);
    }

    @Override
    public String getEventNameByKey(int key) {
        // Any key other than 72 or 73 has no event name and returns null.
        if(key == 72){
            return ON_COMPLETE_EVENT;
        }
        if(key == 73){
            return ON_COMPLETE_EVENT_ONCE;
        }
        return null;
    }

    @Override
    public boolean isOnceEventByKey(int key) {
        return key == 73;
    }

    @Override
    protected String preloadType() {
        return "image";
    }

    /**
     * A string is parsed as an HTML colour. If parsing fails, the error is logged and tintColor
     * keeps its old value. A number is used as an int, and any other value, including null, sets
     * 0.
     */
    public static class TintColorParser implements AttributeParser<DisplayImageNode>{

        TintColorParser() {}

        @Override
        public void parse(String key, Object value, DisplayImageNode component) {
            if(value instanceof String){
                try {
                    component.tintColor = FlexParseUtil.getHtmlColor((String)value);
                }catch (Throwable t){
                    KbdLog.e("error occur while parse tintColor:" + value, t);
                }
            }else if(value instanceof Number){
                component.tintColor = ((Number)value).intValue();
            }else {
                component.tintColor = 0;
            }
        }
    }

    /**
     * The int constructor always means MATRIX. The ScaleType constructor leaves matrixCode at 0.
     */
    public static class ContentMode{
        public ImageView.ScaleType scaleType;
        public int matrixCode = 0;

        public ContentMode(int matrixCode){
            this.scaleType = ImageView.ScaleType.MATRIX;
            this.matrixCode = matrixCode;
        }

        public ContentMode(ImageView.ScaleType type){
            scaleType = type;
        }
    }

    /**
     * The value is turned into a string first, so null becomes "null" before resolveImageUrl.
     * Without the module, imageUrl stays unchanged.
     */
    public static class ImageUrlParser implements AttributeParser<DisplayImageNode>{

        ImageUrlParser() {}

        @Override
        public void parse(String key, Object value, DisplayImageNode component) {
            MistResourceModule module = component.getMistContext().getModuleRegistry().getModule(MistResourceModule.class);
            if(module != null){
                component.imageUrl = module.resolveImageUrl(String.valueOf(value));
            }
        }
    }

    /**
     * "image-extra" makes an asset entry with the raw name. Any other key is parsed by
     * LocalImageInfo.parser into image.
     */
    public static class ImageParser implements AttributeParser<DisplayImageNode>{

        ImageParser() {}

        @Override
        public void parse(String key, Object value, DisplayImageNode component) {
            if("image-extra".equals(key)){
                LocalImageInfo image = new LocalImageInfo();
                image.isAsset = true;
                image.resName = String.valueOf(value);
                component.imageExtra = image;
            }else{
                component.image = LocalImageInfo.parser(String.valueOf(value));
            }
        }
    }
    
    /**
     * "error-content-mode" sets errorScaleType and errorMatrixCode through parseContentMode.
     * "error-image" parses its value into errorImage. The colour key requires a String value
     * because of the cast.
     */
    public static class ErrorImageParser implements AttributeParser<DisplayImageNode>{

        ErrorImageParser() {}

        @Override
        public void parse(String key, Object value, DisplayImageNode component) {
            if("error-background-color".equals(key)){
               component.errorBackgroundColor = FlexParseUtil.getHtmlColor((String) value, component.getMistContext().isAppX());
            }
            if("error-content-mode".equals(key)){
                ContentMode cm = parseContentMode(value);
                component.errorMatrixCode = cm.matrixCode;
                component.errorScaleType = cm.scaleType;
            }else{
               component.errorImage = LocalImageInfo.parser(String.valueOf(value));
            }
        }
    }

    /**
     * Both fields are set, so moving from a matrix mode to a plain scale type resets the code to
     * 0.
     */
    public static class ImageScaleParser implements AttributeParser<DisplayImageNode>{

        ImageScaleParser() {}

        @Override
        public void parse(String key, Object value, DisplayImageNode component) {
            ContentMode cm = parseContentMode(value);
            component.scaleType = cm.scaleType;
            component.matrixCode = cm.matrixCode;
        }
    }

    /**
     * "widthFix" and "heightFix" render as CENTER_CROP and also set the resize flags.
     * Space-separated position names select MATRIX with a code. Unknown values give CENTER_INSIDE,
     * unlike the FIT_XY fallback in parseContentMode.
     */
    public static class AppxScaleParser implements AttributeParser<DisplayImageNode>{

        static final String SCALE_TO_FILL = "scaleToFill";


        static final String ASPECT_FIT = "aspectFit";

        static final String ASPECT_FILL = "aspectFill";

        static final String WIDTH_FIX = "widthFix";

        static final String HEIGHT_FIX = "heightFix";

        /**
         * These names pair with MATRIX_CODES by index when sMatrixCodeMap is built at class
         * initialisation.
         */
        static final String[] MATRIX_NAME = new String[]{
                "top left",
                "top",
                "top right",
                "right",
                "bottom right",
                "bottom",
                "bottom left",
                "left"
        };

        static final int[] MATRIX_CODES = new int[]{

        };

        static final HashMap<String, Integer> sMatrixCodeMap = new HashMap<String, Integer>(){{
            for(int i=0,a=MATRIX_NAME.length; i<a;i++){
                put(MATRIX_NAME[i], MATRIX_CODES[i]);
            }
        }};


        static final HashMap<String, ImageView.ScaleType> sScaleTypeMap = new HashMap<String, ImageView.ScaleType>(){{
            put(SCALE_TO_FILL, ImageView.ScaleType.FIT_XY);
            put(ASPECT_FIT, ImageView.ScaleType.FIT_CENTER);
            put(ASPECT_FILL, ImageView.ScaleType.CENTER_CROP);
            put(WIDTH_FIX, ImageView.ScaleType.CENTER_CROP);
            put(HEIGHT_FIX, ImageView.ScaleType.CENTER_CROP);
        }};

        AppxScaleParser() {}

        @Override
        public void parse(String key, Object value, DisplayImageNode component) {
            // matrixCode is reset first, so non-matrix modes drop any earlier code.
            component.matrixCode = 0;
            if(sScaleTypeMap.containsKey(value)){
                component.scaleType = sScaleTypeMap.get(value);
            }else if(sMatrixCodeMap.containsKey(value)){
                component.scaleType = ImageView.ScaleType.MATRIX;
                component.matrixCode = sMatrixCodeMap.get(value);
            }else{
                component.scaleType = ImageView.ScaleType.CENTER_INSIDE;
            }

            // Both flags are cleared before one is set. Moving from widthFix to heightFix or
            // aspectFit therefore never leaves the old flag on.
            component.widthFix = false;
            component.heightFix = false;
            /**
             * widthFix和heightFix需单独置为false，否则当由widthFix设置为heightFix或aspectFit时
             * widthFix的状态仍然会保留，导致预期外的高度适应
             */
            if(WIDTH_FIX.equals(value)){
                component.widthFix = true;
            }else if(HEIGHT_FIX.equals(value)){
                component.heightFix = true;
            }
        }
    }

    public static class DownloadSizeParser implements AttributeParser<DisplayImageNode>{

        DownloadSizeParser() {}

        @Override
        public void parse(String key, Object value, DisplayImageNode component) {
            // Applies only when isAppX is true. It first makes sure a templateNode and its style
            // object exist.
            if (!component.getMistContext().isAppX()) {
                return ;
            }
            TemplateObject templateNode = component.getTemplateNode();
            if(templateNode == null) {
                templateNode = new TemplateObject();
                component.templateNode = templateNode;
            }

            if((TemplateObject)templateNode.getValueAt("style")==null){
                TemplateObject style = new TemplateObject();
                templateNode.put("style", style);
                component.templateNode.put("style",style);
            }

            // "original" stores download-scale 0. A percentage such as "50%" stores 50 / 100 =
            // 0.5. Other strings and non-string values add nothing.
            if(value instanceof String){
                String scaleSize = (String) value;
                if("original".equals(scaleSize)){
                    component.appendRawStyleProperty("download-scale",0);
                }else if(scaleSize.endsWith("%")){
                    Float val = FlexParseUtil.parseNumber(scaleSize.substring(0,scaleSize.length()-1),100f);
                    component.appendRawStyleProperty("download-scale",(val.floatValue()/100f));
                }
            }
        }
    }

    ///////////////////////////////////////////////////////////////
    public static class GifEnableParser implements AttributeParser<DisplayImageNode>{
        static final  String GIF_IMAGE_VIEW_CLASS = "com.lorrezo.android.mist.view.MistGifImageView";

        /**
         * The class is looked up lazily and shared across all nodes. If the lookup fails, the
         * field stays null and the lookup is tried again on the next enabling parse.
         */
        static Class<?> sGifImageViewClazz;

        GifEnableParser() {}

        @Override
        public void parse(String attribute, Object value, DisplayImageNode node) {
            Boolean gifEnable = ExpressionUtils.booleanResult(value);
            if(gifEnable){
                if(sGifImageViewClazz == null){
                    try {
                        sGifImageViewClazz = Class.forName(GIF_IMAGE_VIEW_CLASS);
                    }catch(ClassNotFoundException e){
                        KbdLog.e("error occur while load class for MistGifImageView.", e);
                    }
                }
                node.viewClass = sGifImageViewClazz;
                node.rasterize = false;
                node.gifEnable = true;
            }else {
                node.gifEnable = false;
            }

        }
    }
}

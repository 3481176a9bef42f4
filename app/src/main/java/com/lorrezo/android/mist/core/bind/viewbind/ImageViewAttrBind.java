/*
 * Binds image data onto an image delegate after the base view attributes are bound. onBindData
 * runs the superclass binding and then, unless the view is hidden and skipping was requested,
 * hands the argument map to setImageView. That method prefers an "image" map, which goes through
 * parseImage, over a plain "src" string, which goes through loadSrcImage. Both paths send a source
 * containing "@" to loadLocalResource and any other source to ImageLoader, telling the delegate
 * first through onStartLoadImageDrawable.
 */
package com.lorrezo.android.mist.core.bind.viewbind;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.lorrezo.android.mist.api.Env;
import com.lorrezo.android.mist.api.TemplateContext;
import com.lorrezo.android.mist.core.Actor;
import com.lorrezo.android.mist.delegate.ImageViewDelegate;
import com.lorrezo.android.mist.delegate.ViewDelegate;
import com.lorrezo.android.mist.util.ImageLoader;
import com.lorrezo.android.mist.util.KbdLog;

import java.util.Map;

/**
 * image view attribute bind
 */
public class ImageViewAttrBind extends ViewAttrBind {

    @Override
    public void onBindData(Env env, TemplateContext context, ViewDelegate delegate, Map<String, Object> argData, Actor actor) {
        super.onBindData(env, context, delegate, argData, actor);
        // Only the String "true" enables skipping; a Boolean true or any other value leaves it
        // off.
        boolean skip = argData.containsKey("skipInvisible") && "true".equals(argData.get("skipInvisible"));
        // The superclass binding has already run, so a non-image delegate still gets its base
        // attributes.
        if (!(delegate instanceof ImageViewDelegate)){   //must be ImageViewDelegate
            return;
        }
        // Without skip the image loads whatever the visibility; with skip it loads only while the
        // view is VISIBLE.
        if (!skip || delegate.getVisibility() == View.VISIBLE) {
            setImageView(env, (ImageViewDelegate) delegate, actor, argData);
        }
    }

    /***
     * inner method,for image data bind
     *
     * @param env      for image loader
     */
    private void setImageView(Env env, ImageViewDelegate delegate, Actor actor, Map<String, Object> argData) {

        if (argData != null) {
            // When both keys are present, "image" wins and "src" is ignored.
            if (argData.containsKey("image")) {
                parseImage(env, delegate, argData.get("image"), actor);
            } else if (argData.containsKey("src")) {
                loadSrcImage(env, delegate, argData);
            }
        }
    }

    /**
     * load image from "src" attribute
     */
    private void loadSrcImage(Env env, ImageViewDelegate delegate, Map<String, Object> argData) {
        String src = getStringValue(delegate.getContext(), "src", argData);
        // A source with "@" anywhere in it counts as a local resource reference.
        if (!TextUtils.isEmpty(src) && src.contains("@")) {
            loadLocalResource(env, delegate, src);
        } else {
            // Empty or plain sources reach this branch, loaded at origin size with no default
            // image and a fixed business id.
            delegate.onStartLoadImageDrawable(src);
            ImageLoader.loadOriginImage(env, delegate, src, null, 0, 0, null, "O2O_home");
        }
    }

    /**
     * parse image map, load the image into the image view
     */
    private void parseImage(Env env, final ImageViewDelegate delegate, Object image, Actor actor) {
        // A non-map value fails this cast with ClassCastException; only a null value reaches the
        // early return.
        Map<String, Object> imageMap = (Map<String, Object>) image;
        if (imageMap == null) {
            KbdLog.d("imageMap is null");
            return;
        }
        Context context = delegate.getContext();
        String bizId = getStringValue(context, "bizId", imageMap);
        // Business id resolution order: the map's bizId, then env.bizCode, then "MIST".
        if (TextUtils.isEmpty(bizId) && (env != null)) {  //fall back to env's bizCode
            bizId = env.bizCode;
        }
        if (TextUtils.isEmpty(bizId)) {
            bizId = "MIST";
        }

        String src = getStringValue(context, "src", imageMap);
        // Local resources are handled before "def" is read, so a default image has no effect here.
        if (!TextUtils.isEmpty(src) && src.contains("@")) {   //local resource
            loadLocalResource(env, delegate, src);
            return;
        }

        String def = getStringValue(context, "def", imageMap);
        // Only when both are empty is the image cleared; an empty src with a def still loads,
        // letting the loader fall back to def.
        if (TextUtils.isEmpty(src) && TextUtils.isEmpty(def)) {  //neither src nor def, just clear the image
            delegate.setImageResource(0);
            return;
        }

        delegate.onStartLoadImageDrawable(src);

        int width = getPixelValue(context, "width", imageMap);
        int height = getPixelValue(context, "height", imageMap);
        // Both sizes must be positive for a sized load; width 100 with height 0 takes the
        // origin-size path.
        if (width > 0 && height > 0) {

            ImageLoader.loadImage(env, delegate, src, def, width, height, false, null, bizId);

        } else {
            ImageLoader.loadOriginImage(env, delegate, src, def, width, height, null, bizId);
        }
    }

    /**
     * load local resource referenced with '@'
     */
    private void loadLocalResource(Env env, ImageViewDelegate delegate, String src) {
        delegate.setImageDrawable(
                ImageLoader.loadLocalImage(env, delegate, src, false, false));
    }

    /**
     * check if visibility attribute value is "always"
     */
    private boolean isAlwaysShow(Context context, Map<String, Object> argData) {
        return "always".equals(getStringValue(context, "visibility", argData));
    }

}

/*
 * Exposes image-editing queries and writes (image count, current page, state, size, per-index
 * paths and merged bitmaps) by passing each call straight to the CompositorContext, which holds
 * all the state.
 */
package com.taobao.taopai.container.edit.mediaeditor;

import android.graphics.Bitmap;

import com.taobao.taopai.business.image.edit.ImageMergeCallback;
import com.taobao.taopai.container.edit.comprovider.CompositorContext;

public class ImageEditor implements IMediaEditor {
    /**
     * These are values for getCurrentState; they are static but not final.
     */
    public static String STATE_START = "state_start";
    public static String STATE_LOADED = "state_loaded";
    public static String STATE_ERROR = "state_error";
    private CompositorContext mCompositor;

    public ImageEditor(CompositorContext context) {
        this.mCompositor = context;
    }

    @Override
    public String getType() {
        return ImageEditor.class.getName();
    }

    public int getImageSize() {
        return mCompositor.getImageSize();
    }

    public int getCurrentPage() {
        return mCompositor.getCurrentImagePage();
    }

    public String getCurrentState() {
        return mCompositor.getCurrentImageState();
    }

    public int getImageWidth() {
        return mCompositor.getImageWidth();
    }

    public int getImageHeight() {
        return mCompositor.getImageHeight();
    }

    /**
     * Index selects one image among the getImageSize images held by the compositor.
     */
    public String getImagePath(int index) {
        return mCompositor.getImagePath(index);
    }

    /**
     * The merged bitmap is delivered through the callback, not returned.
     */
    public void getMergeBitmap(int index, ImageMergeCallback callback) {
        mCompositor.getMergeBitmap(index, callback);
    }

    public void setImagePath(int index, String path) {
        mCompositor.setImagePath(index, path);
    }

    @Override
    public void commit() {

    }

    public void setImageBitmap(int index, Bitmap bitmap) {

    }
}

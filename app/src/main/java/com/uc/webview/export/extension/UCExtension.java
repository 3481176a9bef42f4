package com.uc.webview.export.extension;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;

/**
 * The UC kernel's extra controls of one view. Only a UC kernel gives one; the platform kernel
 * that views run on here gives none (WebView.getUCExtension() is null).
 */
public class UCExtension {
    private final View view;
    private final UCSettings settings = new UCSettings();
    private UCClient client;
    private boolean preRender;

    public UCExtension(View view) {
        this.view = view;
    }

    public UCSettings getUCSettings() {
        return settings;
    }

    public void setClient(UCClient client) {
        this.client = client;
    }

    public void setIsPreRender(boolean preRender) {
        this.preRender = preRender;
    }

    /**
     * Draws the part src of the page into the part dst of bitmap; false when the view has no size
     * yet.
     */
    public boolean getCurrentPageSnapshot(Rect src, Rect dst, Bitmap bitmap, boolean fullPage, int mode) {
        if (view.getWidth() <= 0 || view.getHeight() <= 0 || bitmap == null) {
            return false;
        }
        Canvas canvas = new Canvas(bitmap);
        canvas.clipRect(dst);
        canvas.translate(dst.left - src.left, dst.top - src.top);
        canvas.scale(dst.width() / (float) Math.max(1, src.width()), dst.height() / (float) Math.max(1, src.height()),
                src.left, src.top);
        view.draw(canvas);
        return true;
    }
}

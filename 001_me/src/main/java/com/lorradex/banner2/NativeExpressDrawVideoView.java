/*
 * Keeps a video ad sized to its own bounds when the screen orientation changes. The constructor
 * records the current orientation, and the configuration-change, attach and temporary-detach
 * callbacks all call refreshOrientation. That method acts only when the orientation differs from
 * the stored one. It then uses ViewUtils2.visit to resize the content view, a child found by id
 * and the web view to this view's width and height, and to pass the same size to the video view.
 */
package com.lorradex.banner2;

import android.content.Context;
import android.content.res.Configuration;
import android.view.View;
import android.view.ViewGroup;

import com.lorradex.adlaunch.ViewUtils2;
import com.lorradex.annotation.VersionInfo;
import com.lorradex.autotest.AdInfo;
import com.lorradex.request.AdRequest;

/**
 * 横竖屏切换时重新调整内容尺寸的视频view
 */

@VersionInfo(versions = { 0, 1, 171, 1109 })
public class NativeExpressDrawVideoView extends NativeExpressVideoView {

    // Last orientation seen; refreshOrientation compares against it, so the resize runs only when
    // the value has actually changed.
    public int orientation;

    public NativeExpressDrawVideoView(Context context, AdInfo NativeAdInfo, AdRequest
            adRequest, String placementId) {
        super(context, NativeAdInfo, adRequest, placementId);
        // Seeded at construction so that a first attach in the same orientation does no resizing.
        orientation = getResources().getConfiguration().orientation;
    }

    @Override
    public ExpressVideoView createVideoView(Context context, AdInfo NativeAdInfo, String adType) {
        return new ExpressVideoView(context, NativeAdInfo, adType, true);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        refreshOrientation();
    }

    private void refreshOrientation() {
        int newOrientation = getResources().getConfiguration().orientation;
        if (orientation != newOrientation) {
            orientation = newOrientation;
            ViewUtils2.visit(this, new ViewUtils2.ViewVisitor() {
                @Override
                public void visit(View view) {
                    // The sizes come from this outer view, not from the visited view, so every
                    // target is made to match this view exactly.
                    int width = getWidth();
                    int height = getHeight();
                    resizeView(contentView, width, height);
                    // The looked-up child may be absent; resizeView and the null check below both
                    // tolerate null.
                    View childView = contentView.findViewById(2114387714);
                    resizeView(childView, width, height);
                    if (childView != null) {
                        childView.requestLayout();
                    }
                    resizeView(getWebView(), width, height);
                    if (videoView != null) {
                        videoView.updateSize(width, height);
                    }
                }
            });

        }
    }

    // A view with no layout params is left untouched, since there is nothing to overwrite;
    // otherwise the edited params are set again so the new size takes effect.
    private void resizeView(View view, int width, int height) {
        if (view == null) {
            return;
        }
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params != null) {
            params.width = width;
            params.height = height;
            view.setLayoutParams(params);
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Also checked on attach, so a rotation that happened while the view was detached is still
        // applied once it returns.
        refreshOrientation();
    }

    @Override
    public void onFinishTemporaryDetach() {
        super.onFinishTemporaryDetach();
        refreshOrientation();
    }
}

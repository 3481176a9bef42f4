/*
 * Shows video for a layer by laying out a TextureView-backed VideoFrame at the asset size times
 * the density scale and drawing that view onto the layer canvas. The constructor does all the
 * setup. It stops early if the asset, the composition, the animation view or a TextureView from
 * the view factory is missing, which leaves videoWidth at -1 or videoFrame null, and draw then
 * does nothing. The frame is added off screen to the animation view's parent, and re-added
 * whenever that view attaches to a window, so it stays in a live hierarchy while draw alone puts
 * it on the canvas.
 */
package com.lorradex.layer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.lorradex.annotation.VersionInfo;
import com.lorradex.animation2.AnimationComposition;
import com.lorradex.animation2.LottieAnimationView;
import com.lorradex.animation2.Template2;
import com.lorradex.animation2.ViewFactory;
import com.lorradex.util.Density;

@VersionInfo(version = {0, 1, 920, 21})
public class VideoLayer extends ImageLayer {
    // The frame is added to this view's parent.
    public LottieAnimationView anchorView;
    public VideoFrame videoFrame;
    public Template2.Outline2.Stroke frameCallback;
    // Stays at -1 until the constructor computes a size; draw treats a value of zero or less as
    // not set up.
    public float videoWidth = -1;
    public float videoHeight = -1;

    public VideoLayer(AnimationComposition composition, LayerModel layer, Context context, Template2.Outline2.Stroke frameCallback) {
        super(composition, layer);
        this.frameCallback = frameCallback;
        if (asset == null) {
            return;
        }
        if (composition == null) {
            return;
        }
        anchorView = composition.getAnimationView();
        if (anchorView == null) {
            return;
        }
        float density = Density.getScale();
        videoWidth = (int) (asset.getWidth() * density);
        videoHeight = (int) (asset.getHeight() * density);
        ViewFactory viewFactory = composition.getViewFactory();
        View view = null;
        if (viewFactory != null) {
            // Only a TextureView result gets a frame; any other view, or null, leaves videoFrame
            // null.
            view = viewFactory.createView("videoview:", null);
        }
        if (view instanceof TextureView) {
            videoFrame = new VideoFrame(context, (TextureView) view, frameCallback);
        }
        anchorView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                if (VideoLayer.this.anchorView == v) {
                    attachVideoFrame();
                }
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
        // Attaches now as well, because the listener fires only on later attachments; this has an
        // effect only if the animation view already has a ViewGroup parent.
        attachVideoFrame();
    }

    // Removing the frame from its current parent first is needed because addView rejects a view
    // that already has a parent, and it keeps repeated attaches from stacking copies.
    private void attachVideoFrame() {
        if (videoFrame == null) {
            return;
        }
        ViewParent parent = videoFrame.getParent();
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(videoFrame);
        }
        parent = anchorView.getParent();
        if ((parent instanceof ViewGroup)) {
            //移出可见区域，只通过 draw 绘制到画布上
            videoFrame.setTranslationX(Integer.MAX_VALUE);
            ((ViewGroup) parent).addView(videoFrame);
        }
    }

    @Override
    public void draw(Canvas canvas, Matrix parentMatrix, int parentAlpha) {
        // super.draw is never called, so none of ImageLayer's bitmap drawing happens here.
        if (videoWidth <= 0 || videoFrame == null) {
            return;
        }
        canvas.save();
        canvas.concat(parentMatrix);
        // The alpha fraction computed after updateAlpha goes onto the view itself, since no paint
        // is used.
        updateAlpha(parentAlpha);
        float a = getAlphaFraction();
        // Layout runs on every draw so the view has its exact size before it is drawn.
        layoutView(videoFrame, (int) videoWidth, (int) videoHeight);
        videoFrame.setAlpha(a);
        videoFrame.draw(canvas);
        canvas.restore();
    }

    // Measuring with EXACTLY specs makes the measured size equal the requested one. Example:
    // 300x200 gives specs of exactly 300 and 200, so the final layout is 0,0,300,200.
    private static void layoutView(View view, int width, int height) {
        view.layout(0, 0, width, height);
        int widthSpec = View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY);
        int heightSpec = View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY);
        view.measure(widthSpec, heightSpec);
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
    }
}

/*
 * Draws a video view, obtained from the host's view factory on each draw, inside the layer box
 * scaled by screen density. When the video and the box share an orientation, the view fills the
 * box and is clipped to a rounded rectangle; otherwise it is scaled to fit and centred without
 * clipping. The video size is resolved from two placeholders and cached in fields, falling back to
 * the box size.
 */
package com.lorradex.layer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.View;

import com.lorradex.animation2.AnimationComposition;
import com.lorradex.animation2.ImageAssetDelegate3;
import com.lorradex.animation2.ViewFactory;
import com.lorradex.util.Density;
import com.lorradex.annotation.VersionInfo;

@VersionInfo(value = {0, 1, 920, 101})
public class VideoCover extends ImageLayer {
    // Rounded-rectangle clip over the whole box, with a 40 dp corner radius on both axes; stays
    // null without a template.
    public Path clipPath = null;
    public int width = -1;
    public int height = -1;
    // Cached video size in pixels; -1 means not yet resolved.
    public int videoWidth = -1;
    public int videoHeight = -1;

    public VideoCover(AnimationComposition host, LayerModel model, Context context) {
        super(host, model);
        if (template != null) {
            float density = Density.getDensity();
            width = (int) (template.getWidth() * density);
            height = (int) (template.getHeight() * density);
            RectF rectF = new RectF();
            rectF.set(0, 0, width, height);
            clipPath = new Path();
            clipPath.addRoundRect(rectF, 40 * density, 40 * density, Path.Direction.CW);
        }
    }

    @Override
    public void draw(Canvas canvas, Matrix matrix, int frame) {
        ViewFactory viewFactory = host.getViewFactory();
        View view = viewFactory != null ? viewFactory.createView("videoview:", null) : null;
        // Nothing is drawn when there is no template or when the factory returns no view.
        if (width > 0 && view != null) {
            int videoWidth = this.videoWidth;
            if (videoWidth <= 0) {
                ImageAssetDelegate3 delegate3 = host.getImageAssetDelegate();
                if (delegate3 != null) {
                    String sWidth = delegate3.resolve("${video.cover_width}");
                    String sHeight = delegate3.resolve("${video.cover_height}");
                    try {
                        // A null, non-numeric or non-positive value falls back to the box size,
                        // which caches a positive width so this lookup is not repeated.
                        videoWidth = this.videoWidth = Integer.parseInt(sWidth);
                        videoHeight = Integer.parseInt(sHeight);
                        if (videoWidth <= 0 || videoHeight <= 0) {
                            videoWidth = this.videoWidth = width;
                            videoHeight = this.videoHeight = height;
                        }
                    } catch (NumberFormatException e) {
                        videoWidth = this.videoWidth = width;
                        videoHeight = this.videoHeight = height;
                    }

                }
            }
            canvas.save();
            canvas.concat(matrix);
            prepareFrame(frame);
            float alpha = getAlpha();
            int realWidth = width;
            int realHeight = height;
            // same orientation as the video: draw rounded and clipped, otherwise letterbox
            if (videoWidth >= videoHeight && realWidth >= realHeight
                    || videoWidth <= videoHeight && width <= height) {
                canvas.clipPath(clipPath);
            }else {
                // Fits the video inside the box; for a 300 by 600 box and a 1920 by 1080 video,
                // scale is 0.15625, giving 300 by 169, offset by 0 and 216 to centre it
                // vertically.
                float scale = Math.min(width / (float) videoWidth, height / (float) videoHeight);
                realWidth = Math.round(videoWidth * scale);
                realHeight = Math.round(videoHeight * scale);
                int left = Math.round((width - realWidth)/2f);
                int top = Math.round((height - realHeight)/2f);
                canvas.translate(left, top);
            }
            // The view is laid out at the drawn size each frame because it is fetched from the
            // factory again on every draw.
            layoutView(view, realWidth, realHeight);
            view.setAlpha(alpha);
            view.draw(canvas);
            canvas.restore();
        }
    }

    private static void layoutView(View view, int width, int height) {
        view.layout(0, 0, width, height);
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
    }
}

/*
 * Draws debug overlays on a transparent SurfaceView kept above the camera preview: corner dots for
 * a face box, 106 landmark dots per face, and a text readout of face angles. bindSurfaceView must
 * run before any draw call, and bindAngleText before showAngles, because each sets a field the
 * others read. Each draw locks the holder's canvas, returns if none is available, draws, and
 * always posts the canvas in finally. Any exception thrown while drawing is swallowed.
 */
package me.ele.warlock.arcamera;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.TextView;

public class FaceOverlayDrawer {
    private SurfaceHolder surfaceHolder;

    Paint landmarkPaint = new Paint();

    Paint boxPaint = new Paint();

    private TextView angleText;


    /**
     * Landmarks are drawn as filled green dots and box corners as filled red dots.
     */
    public FaceOverlayDrawer() {
        landmarkPaint.setColor(Color.GREEN);
        landmarkPaint.setStyle(Paint.Style.FILL);

        boxPaint.setColor(Color.RED);
        boxPaint.setStyle(Paint.Style.FILL);
    }

    public void bindAngleText(View parent, int resId) {
        angleText = (TextView)parent.findViewById(resId);
    }

    /**
     * Takes its arguments in the order yaw, pitch, roll and lists them in that order, one per
     * line. It throws if bindAngleText has not set angleText.
     */
    public void showAngles(float yaw, float pitch, float roll) {
        String s = "yaw: " + yaw + "\n" +
                "pitch: " + pitch + "\n" +
                "roll: " + roll + "\n";

        angleText.setText(s);
    }

    public void bindSurfaceView(View parent, int resId) {
        SurfaceView surfaceView = (SurfaceView) parent.findViewById(resId);
        // Ordering on top with a transparent format lets cleared areas show the preview
        // underneath.
        surfaceView.setZOrderOnTop(true);
        surfaceView.getHolder().setFormat(PixelFormat.TRANSPARENT);
        surfaceHolder = surfaceView.getHolder();
    }

    /**
     * rect holds left, top, width and height. It is drawn as radius-10 dots at its four corners,
     * placed directly in canvas pixels with no scaling.
     */
    public void drawFaceRect(CameraView cameraView, float[] rect, int cameraRotation, int cameraFlip) {
        Canvas canvas = null;
        try {

            canvas = surfaceHolder.lockCanvas();
            if (canvas == null) {
                return;
            }

            // Clears the previous frame to transparent before drawing.
            canvas.drawColor(0, PorterDuff.Mode.CLEAR);

            float widthScale = 0, heightScale = 0;

            if (cameraRotation == 0 || 180 == cameraRotation) {
                widthScale = (float) canvas.getWidth() / cameraView.getPreviewSize().width;
                heightScale = (float) canvas.getHeight() / cameraView.getPreviewSize().height;

                if (cameraFlip != 0 && 180 != cameraFlip) {
                    if (90 == cameraFlip || 270 == cameraFlip) {
                        widthScale = (float) canvas.getWidth() / cameraView.getPreviewSize().height;
                        heightScale = (float) canvas.getHeight() / cameraView.getPreviewSize().width;
                    }
                }

            } else if (90 == cameraRotation || 270 == cameraRotation) {
                widthScale = (float) canvas.getWidth() / cameraView.getPreviewSize().height;
                heightScale = (float) canvas.getHeight() / cameraView.getPreviewSize().width;

                if (cameraFlip != 0 && 180 != cameraFlip) {
                    if (90 == cameraFlip || 270 == cameraFlip) {
                        widthScale = (float) canvas.getWidth() / cameraView.getPreviewSize().width;
                        heightScale = (float) canvas.getHeight() / cameraView.getPreviewSize().height;
                    }
                }
            }

            float left = rect[0];
            float top = rect[1];
            float width = rect[2];
            float height = rect[3];
            float right = left + width;
            float bottom = top + height;

            canvas.drawCircle(left, top, 10, boxPaint);
            canvas.drawCircle(left, bottom, 10, boxPaint);
            canvas.drawCircle(right, top, 10, boxPaint);
            canvas.drawCircle(right, bottom, 10, boxPaint);
        } catch (Throwable ex) {

        } finally {
            if (canvas != null) {
                surfaceHolder.unlockCanvasAndPost(canvas);
            }
        }
    }

    /**
     * Draws the same corner dots as drawFaceRect but from a Rect, and does not clear the canvas
     * first.
     */
    public void drawRect(CameraView cameraView, Rect rect, int cameraRotation, int cameraFlip) {

        Canvas canvas = null;
        try {

            canvas = surfaceHolder.lockCanvas();
            if (canvas == null) {
                return;
            }

            float left = rect.left;
            float top = rect.top;
            float width = rect.width();
            float height = rect.height();
            float right = left + width;
            float bottom = top + height;

            canvas.drawCircle(left, top, 10, boxPaint);
            canvas.drawCircle(left, bottom, 10, boxPaint);
            canvas.drawCircle(right, top, 10, boxPaint);
            canvas.drawCircle(right, bottom, 10, boxPaint);
        } catch (Throwable ex) {

        } finally {
            if (canvas != null) {
                surfaceHolder.unlockCanvasAndPost(canvas);
            }
        }
    }

    public void drawLandmarks(CameraView cameraView, float[] landmarks, int faceCount, int cameraRotation, int cameraFlip) {

        Canvas canvas = null;
        try {

            canvas = surfaceHolder.lockCanvas();
            if (canvas == null) {
                return;
            }

            canvas.drawColor(0, PorterDuff.Mode.CLEAR);

            float widthScale = 0, heightScale = 0;

            // Maps preview pixels to canvas pixels. A rotation of 90 or 270 pairs canvas width
            // with preview height, and a flip of 90 or 270 swaps the pairing back. Example: canvas
            // 1080x1920, preview 1280x720, rotation 90, flip 0 give 1080/720 = 1.5 and 1920/1280 =
            // 1.5. Any other rotation leaves both scales at 0, which puts every dot at the origin.
            if (cameraRotation == 0 || 180 == cameraRotation) {
                widthScale = (float) canvas.getWidth() / cameraView.getPreviewSize().width;
                heightScale = (float) canvas.getHeight() / cameraView.getPreviewSize().height;

                if (cameraFlip != 0 && 180 != cameraFlip) {
                    if (90 == cameraFlip || 270 == cameraFlip) {
                        widthScale = (float) canvas.getWidth() / cameraView.getPreviewSize().height;
                        heightScale = (float) canvas.getHeight() / cameraView.getPreviewSize().width;
                    }
                }

            } else if (90 == cameraRotation || 270 == cameraRotation) {
                widthScale = (float) canvas.getWidth() / cameraView.getPreviewSize().height;
                heightScale = (float) canvas.getHeight() / cameraView.getPreviewSize().width;

                if (cameraFlip != 0 && 180 != cameraFlip) {
                    if (90 == cameraFlip || 270 == cameraFlip) {
                        widthScale = (float) canvas.getWidth() / cameraView.getPreviewSize().width;
                        heightScale = (float) canvas.getHeight() / cameraView.getPreviewSize().height;
                    }
                }
            }


            // 106 landmark points per face, stored as x/y pairs
            int count = 106;
            for (int j = 0; j < faceCount; j++) {

                for (int i = 0; i < count; i++) {
                    // Face j's point i sits at index (j * 106 + i) * 2, so face 1's point 0 is at
                    // 212 and 213. landmarks needs faceCount * 212 floats; a shorter array throws
                    // and ends drawing early, and the dots already drawn are still posted.
                    int i1 = j * count * 2 + i * 2;
                    int i2 = i1 + 1;
                    float x = landmarks[i1];
                    float y = landmarks[i2];

                    // A faceCount of 0 leaves the canvas just cleared.
                    canvas.drawCircle(x * widthScale, y * heightScale, 4, landmarkPaint);
                }

            }


        } catch (Throwable ex) {

        } finally {
            if (canvas != null) {
                surfaceHolder.unlockCanvasAndPost(canvas);
            }
        }

    }

}

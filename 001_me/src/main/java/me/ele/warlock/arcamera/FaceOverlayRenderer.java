/*
 * Draws face-detection results over the camera preview on a transparent SurfaceView placed on top
 * of the window, and shows head pose angles in a TextView. initSurfaceView must run before any
 * draw call, and bindPoseText before showPose, because they fill the fields those calls read. Each
 * draw method locks the surface canvas, draws red dots at box corners or green dots at landmark
 * points, and posts the canvas in finally. Errors thrown inside a draw are swallowed, so a draw
 * before initSurfaceView simply does nothing.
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

public class FaceOverlayRenderer {

    private SurfaceHolder surfaceHolder;
    private TextView poseText;

    /**
     * These paints are shared by all draw calls and set up once in the constructor: green filled
     * dots for landmarks and red filled dots for box corners.
     */
    Paint landmarkPaint = new Paint();
    Paint rectPaint = new Paint();
    public FaceOverlayRenderer() {
        landmarkPaint.setColor(Color.GREEN);
        landmarkPaint.setStyle(Paint.Style.FILL);

        rectPaint.setColor(Color.RED);
        rectPaint.setStyle(Paint.Style.FILL);
    }

    public void bindPoseText(View rootView, int resId) {
        poseText = rootView.findViewById(resId);
    }

    /**
     * Writes three lines, for example "yaw: 1.5\npitch: -3.0\nroll: 0.0\n". The call is outside
     * any try, so it throws if bindPoseText has not stored a TextView.
     */
    public void showPose(float yaw, float pitch, float roll) {
        poseText.setText("yaw: " + yaw + "\n" +
                "pitch: " + pitch + "\n" +
                "roll: " + roll + "\n"
        );
    }

    /**
     * Z-order on top plus a transparent pixel format lets the preview underneath show through
     * wherever nothing is drawn.
     */
    public void initSurfaceView(View rootView, int resId) {
        SurfaceView surfaceView = rootView.findViewById(resId);
        surfaceView.setZOrderOnTop(true);
        SurfaceHolder mSurfaceHolder = surfaceView.getHolder();
        mSurfaceHolder.setFormat(PixelFormat.TRANSPARENT);

        // Every draw method locks this stored holder; surfaceHolder stays null until this line
        // runs.
        surfaceHolder = surfaceView.getHolder();
    }

    /**
     * corners holds left, top, width and height in that order. Dots of radius 10 are drawn at the
     * four corners using those coordinates as given. The canvas is cleared first so dots from the
     * previous frame disappear.
     */
    public void drawRectCorners(CameraView cameraView, float[] corners, int previewRotation, int frameRotation) {
        Canvas canvas = null;
        try {
            canvas = surfaceHolder.lockCanvas();
            // lockCanvas can return null, for example while the surface does not exist yet. The
            // frame is then skipped, and finally sees null, so nothing is posted.
            if (canvas == null) {
                return;
            }
            canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
            // handle rotation
            float scaleX = 1, scaleY = 1;
            if (0 == previewRotation || 180 == previewRotation) {
                scaleX = canvas.getWidth()*1.f / cameraView.getPreviewSize().width;
                scaleY = canvas.getHeight()*1.f / cameraView.getPreviewSize().height;

                if (0 == frameRotation || 180 == frameRotation) {
                } else if (90 == frameRotation || 270 == frameRotation){
                    scaleX = canvas.getWidth()*1.f / cameraView.getPreviewSize().height;
                    scaleY = canvas.getHeight()*1.f / cameraView.getPreviewSize().width;
                }
            } else if (90 == previewRotation || 270 == previewRotation) {
                scaleX = canvas.getWidth()*1.f / cameraView.getPreviewSize().height;
                scaleY = canvas.getHeight()*1.f / cameraView.getPreviewSize().width;
                if (0 == frameRotation || 180 == frameRotation) {
                } else if (90 == frameRotation || 270 == frameRotation){
                    scaleX = canvas.getWidth()*1.f / cameraView.getPreviewSize().width;
                    scaleY = canvas.getHeight()*1.f / cameraView.getPreviewSize().height;
                }
            }

            float left = corners[0];
            float top = corners[1];
            float w = corners[2];
            float h = corners[3];

            float width = w;
            float height = h;

            float right = width+left;
            float bottom = height+top;

            // draw corners
            canvas.drawCircle(left, top, 10, rectPaint);
            canvas.drawCircle(left, bottom, 10, rectPaint);
            canvas.drawCircle(right, top, 10, rectPaint);
            canvas.drawCircle(right, bottom, 10, rectPaint);
        } catch (Throwable th) {
            // do nothing
        } finally {
            // Posting only a canvas that was locked keeps lock and unlock paired, even when
            // drawing threw.
            if (canvas != null) {
                surfaceHolder.unlockCanvasAndPost(canvas);
            }
        }
    }

    /**
     * Draws the same corner dots as drawRectCorners, taking the box from a Rect's left, top, width
     * and height. The canvas is not cleared first here.
     */
    public void drawRect(CameraView cameraView, Rect face, int previewRotation, int frameRotation) {
        Canvas canvas = null;
        try {
            canvas = surfaceHolder.lockCanvas();
            if (canvas == null) {
                return;
            }

            float left = face.left;
            float top = face.top;
            float w = face.width();
            float h = face.height();

            float width = w;
            float height = h;

            float right = width+left;
            float bottom = height+top;

            // draw corners
            canvas.drawCircle(left, top, 10, rectPaint);
            canvas.drawCircle(left, bottom, 10, rectPaint);
            canvas.drawCircle(right, top, 10, rectPaint);
            canvas.drawCircle(right, bottom, 10, rectPaint);
        } catch (Throwable th) {
            // do nothing
        } finally {
            if (canvas != null) {
                surfaceHolder.unlockCanvasAndPost(canvas);
            }
        }
    }

    /**
     * landmarks holds faceNum faces of 106 points each. Each point is scaled from preview-frame
     * coordinates to canvas pixels and drawn as a green dot of radius 4.
     */
    public void drawLandmarks(CameraView cameraView, float[] landmarks, int faceNum, int previewRotation, int frameRotation) {
        Canvas canvas = null;
        try {
            canvas = surfaceHolder.lockCanvas();
            if (canvas == null) {
                return;
            }

            // Clears the previous frame's dots before drawing new ones.
            canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);

            // handle rotation
            float scaleX = 0, scaleY = 0;
            // The preview width and height are swapped in the ratios when exactly one of
            // previewRotation and frameRotation is 90 or 270. Example: previewRotation 90,
            // frameRotation 0, a 1080x1920 canvas and a 1920x1080 preview give scaleX = 1080/1080
            // = 1 and scaleY = 1920/1920 = 1. A previewRotation other than 0, 90, 180 or 270
            // leaves both scales at 0, so every point lands at (0, 0).
            if (0 == previewRotation || 180 == previewRotation) {
                scaleX = canvas.getWidth()*1.f / cameraView.getPreviewSize().width;
                scaleY = canvas.getHeight()*1.f / cameraView.getPreviewSize().height;

                if (0 == frameRotation || 180 == frameRotation) {
                } else if (90 == frameRotation || 270 == frameRotation){
                    scaleX = canvas.getWidth()*1.f / cameraView.getPreviewSize().height;
                    scaleY = canvas.getHeight()*1.f / cameraView.getPreviewSize().width;
                }
            } else if (90 == previewRotation || 270 == previewRotation) {
                scaleX = canvas.getWidth()*1.f / cameraView.getPreviewSize().height;
                scaleY = canvas.getHeight()*1.f / cameraView.getPreviewSize().width;
                if (0 == frameRotation || 180 == frameRotation) {
                } else if (90 == frameRotation || 270 == frameRotation){
                    scaleX = canvas.getWidth()*1.f / cameraView.getPreviewSize().width;
                    scaleY = canvas.getHeight()*1.f / cameraView.getPreviewSize().height;
                }
            }

            // 106 points per face, stored as x/y pairs
            int landmarkNum = 106;
            for (int face = 0; face < faceNum; ++face) {
                for (int i = 0; i < landmarkNum; ++i) {
                    // Each face takes 212 floats. Face 1, point 3 reads x at 1*212 + 6 = 218 and y
                    // at 219. An array shorter than faceNum*212 throws mid-loop; the error is
                    // caught, and the dots drawn so far are still posted.
                    float x = landmarks[face * landmarkNum * 2 + i * 2];
                    float y = landmarks[face * landmarkNum * 2 + i * 2 + 1];
                    x = x*scaleX;
                    y = y*scaleY;
                    canvas.drawCircle(x, y, 4, landmarkPaint);
                }
            }

        } catch (Throwable th) {
            // do nothing
        } finally {
            if (canvas != null) {
                surfaceHolder.unlockCanvasAndPost(canvas);
            }
        }
    }


}

/*
 * Animates falling bitmaps on a transparent, top-layered SurfaceView from a background thread,
 * then removes the view from its parent once every particle has dropped below the view. start()
 * launches the render thread only after surfaceChanged has recorded a positive size; if start()
 * comes first, surfaceChanged launches the thread later. Each frame, onDrawEgg clears the canvas,
 * has the provider move and spawn particles, draws them and reports progress to the listener. When
 * a frame returns false or release() clears isStart, the thread posts destroyRunnable to the main
 * thread, which marks the view destroyed so start() is ignored afterwards.
 */
package me.ele.search.views.custom.paintedEgg;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;

import java.util.Iterator;
import java.util.List;

import me.ele.base.utils.DebugLog;
import me.ele.search.views.custom.paintedEgg.particle.MultiEggProvider;
import me.ele.search.views.custom.paintedEgg.particle.PaintedEggProvider;

public class PaintedEggSurfaceView extends SurfaceView implements
        SurfaceHolder.Callback, PaintedEggView {

    private static final String TAG = "PaintedEggSurfaceView";


    /**
     * Volatile because the render thread reads these flags while main-thread calls write them.
     */
    private volatile boolean isStart = false;
    private volatile boolean isDestroyed = false;
    private Handler uiHandler = new Handler(Looper.getMainLooper());

    private Bitmap eggBitmap;
    private List<Bitmap> eggBitmapList;

    /**
     * Written in surfaceChanged and read by the render thread during provider setup.
     */
    private volatile int surfaceWidth;
    private volatile int surfaceHeight;

    private SurfaceHolder surfaceHolder;
    private Paint paintClear;
    private Paint paint = new Paint();
    private Thread mRenderThread;
    private PaintedEggProvider eggProvider = new MultiEggProvider();
    private PaintedEggListener paintedEggListener;

    private Matrix matrix = new Matrix();

    /**
     * Frame budget in milliseconds; integer division gives 16, so the loop aims at roughly 62
     * frames per second.
     */
    private int fps = 1000 / 60;

    public PaintedEggSurfaceView(Context context) {
        this(context, null);
    }

    public PaintedEggSurfaceView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PaintedEggSurfaceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {

        surfaceHolder = getHolder();
        surfaceHolder.addCallback(this);

        // 设置居于窗口之上
        setZOrderOnTop(true);
        // 设置SurfaceView背景透明
        surfaceHolder.setFormat(PixelFormat.TRANSLUCENT);
        //清屏画笔
        paintClear = new Paint();
        // Drawing with CLEAR over the whole canvas wipes the previous frame to transparent pixels,
        // which matters because the surface format is translucent.
        paintClear.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);
        paint.setDither(true);

    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        DebugLog.logDebug(TAG, "surfaceCreated");

    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        DebugLog.logDebug(TAG, "surfaceChanged");
        // A zero size is ignored so the provider is never set up with an empty area.
        if (width > 0 && height > 0) {
            surfaceWidth = width;
            surfaceHeight = height;

            // A start() that arrived before the size was known is carried out here.
            if (this.isStart) {
                start();
            }
        }

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    }

    @Override
    public void setBitmap(Bitmap bitmap) {
        this.eggBitmap = bitmap;
    }

    @Override
    public void setBitmapList(List<Bitmap> bitmapList) {
        this.eggBitmapList = bitmapList;
    }

    @Override
    public void start() {
        DebugLog.logDebug(TAG, "start");

        // Once destroyRunnable has run, the view has already been detached, so it cannot be
        // restarted.
        if (isDestroyed) { return; }

        isStart = true;
        // Without a size only the flag is set, and the thread is started later from
        // surfaceChanged.
        if (surfaceWidth > 0 && surfaceHeight > 0) {
            mRenderThread = new Thread(mRenderRunnable, "ele_search_egg_thread");
            mRenderThread.start();
        }
    }


    @Override
    public void setPaintedListener(PaintedEggListener paintedEggListener) {
        this.paintedEggListener = paintedEggListener;
    }


    @Override
    public void release() {
        DebugLog.logDebug(TAG, "release");
        // Clearing the flag ends the render loop at its next check. The listener is nulled after
        // onRelease, so a second release() does not notify it again.
        isStart = false;

        if (paintedEggListener != null) {
            paintedEggListener.onRelease();
            paintedEggListener = null;
        }
    }

    private Runnable mRenderRunnable = new Runnable() {
        @Override
        public void run() {
            try {

                // A fresh provider on each thread start means setup always sees the current size
                // and bitmap list.
                eggProvider = new MultiEggProvider();
                eggProvider.setup(surfaceWidth, surfaceHeight, eggBitmapList);

                while (isStart) {

                    long sleepTime = 0;

                    long delTime = SystemClock.uptimeMillis();

                    if (onDrawEgg()) {

                        delTime = SystemClock.uptimeMillis() - delTime;

                        // If drawing took 5 ms, the thread sleeps 11 ms; if drawing took 16 ms or
                        // more, it does not sleep.
                        sleepTime = fps - delTime;

                        if (sleepTime > 0) {
                            Thread.sleep(sleepTime);
                        }
                    } else {
                        isStart = false;
                    }

                }

            } catch (Exception e) {
                // Any exception, including an interrupted sleep, ends the loop, and control still
                // falls through to the destroy post.
                e.printStackTrace();
            }

            // Posted to the main looper because removeView and the listener callback in release()
            // have to run on the UI thread.
            uiHandler.post(destroyRunnable);

        }
    };

    private Runnable destroyRunnable = new Runnable() {
        @Override
        public void run() {
            DebugLog.logDebug(TAG, "destroyRunnable");
            isDestroyed = true;
            eggProvider.reset();
            if (eggBitmap != null) {
                eggBitmap = null;
            }

            release();

            // The view removes itself only when its parent is a ViewGroup.
            if (getParent() instanceof ViewGroup) {
                ((ViewGroup) getParent()).removeView(PaintedEggSurfaceView.this);
                DebugLog.logDebug(TAG, "destroyRunnable remove view");
            }

        }
    };

    private boolean onDrawEgg() {

        // lockCanvas returns null when no surface is available, and that also stops the animation.
        Canvas canvas = surfaceHolder.lockCanvas();
        if (canvas == null) {
            return false;
        }

        //清屏
        canvas.drawPaint(paintClear);

        // This check runs after the clear, so the last frame posted after release() is blank.
        if (!isStart) {
            surfaceHolder.unlockCanvasAndPost(canvas);
            return false;
        }

        // A single null or recycled bitmap stops the whole animation rather than drawing it.
        for (Bitmap bitmap : eggBitmapList) {
            if (bitmap == null || bitmap.isRecycled()) {
                surfaceHolder.unlockCanvasAndPost(canvas);
                return false;
            }
        }


        boolean hasNewEgg = false;

        Iterator<EggParticle> iterator = eggProvider.eggIterator();

        int h = getHeight();

        long time = SystemClock.uptimeMillis();

        while (iterator.hasNext()) {

            EggParticle egg = iterator.next();
            // Particles below the view are skipped and not moved any further. When every particle
            // is skipped, hasNewEgg stays false and the loop ends.
            if (egg.y > h) {
                continue;
            }
            hasNewEgg = true;

            eggProvider.calculatePosition(egg, time);

            matrix.reset();
            // The bitmap is rotated about its own centre, then scaled, then moved to (x, y).
            // Translating before scaling would also scale the position.
            matrix.setRotate(egg.rotation, egg.bitmap.getWidth() / 2f, egg.bitmap.getHeight() / 2f);
            matrix.postScale(egg.scale, egg.scale);
            matrix.postTranslate(egg.x, egg.y);

            //只绘制底边仍在屏幕顶部以下的彩蛋
            if ((egg.y + egg.bitmap.getHeight()) > 0) {
                canvas.drawBitmap(egg.bitmap, matrix, paint);
            }

        }

        //游戏逻辑
        eggProvider.spawnEggs();

        // The listener is called on the render thread once per drawn frame.
        if (paintedEggListener != null) {
            paintedEggListener.onProgress(eggProvider.getRemainingCount(), eggProvider.getProgress());
        }


        surfaceHolder.unlockCanvasAndPost(canvas);


        return hasNewEgg;
    }
}

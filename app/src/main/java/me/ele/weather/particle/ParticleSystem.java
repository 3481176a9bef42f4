/*
 * A view that hosts a Renderer and redraws it every animation frame. render or renderJson hands
 * over a renderer on the view's queue; the view then reports its measured size to it, shows itself
 * and starts an endless ValueAnimator whose updates invalidate the view, and onDraw calls the
 * renderer clipped to the view bounds. Pausing stops the invalidations, and detaching drops the
 * renderer.
 */
package me.ele.weather.particle;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import org.json.JSONObject;

public class ParticleSystem extends View {

    interface Renderer {
        void onSizeChanged(int width, int height);

        void draw(Canvas canvas);
    }

    private Renderer mRender;

    private ValueAnimator mAnimator;

    private Rect mArea = new Rect();
    private boolean mIsAnimPaused;

    private long mLastPlayTime;

    public ParticleSystem(Context context) {
        super(context);
    }

    public ParticleSystem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ParticleSystem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 用户自定义view的render实现
     */
    public void render(final Renderer renderer) {
        // Posting with a one millisecond delay means the measured width and height are read when
        // the task runs, not when render is called.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                renderDraw(renderer);
            }
        }, 1);
    }


    /**
     * ParticleSystem json 格式
     */
    public void renderJson(final JSONObject json) {
        postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    // The renderer settings must sit under the particleSystem key; any exception
                    // here is printed and the current renderer stays in place.
                    JSONObject particleObj = json.getJSONObject("particleSystem");
                    renderDraw(new ParticleRenderer(getContext(), particleObj));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, 1);
    }

    private void renderDraw(Renderer renderer) {
        int w = getMeasuredWidth(), h = getMeasuredHeight();
        mArea.set(0, 0, w, h);
        clear();
        this.mRender = renderer;
        // A null renderer hides the view instead of animating.
        if (this.mRender != null) {
            mRender.onSizeChanged(w, h);
            setVisibility(VISIBLE);
            startAnimation();
        } else {
            setVisibility(GONE);
        }
    }

    private void startAnimation() {
        // A duration of Long.MAX_VALUE keeps the animator running, giving an update, and so a
        // redraw, on each animation frame.
        mAnimator = ValueAnimator.ofInt(0).setDuration(Long.MAX_VALUE); // INFINITE
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (!mIsAnimPaused) {
                    invalidate();
                }
            }
        });
        mAnimator.start();
    }

    public void pauseAnimation() {
        if (!mIsAnimPaused && mAnimator != null) {
            mIsAnimPaused = true;
            // Pausing only stops invalidation while the animator keeps running, so its play time
            // is saved here and restored on resume.
            mLastPlayTime = mAnimator.getCurrentPlayTime();
        }
    }

    public void resumeAnimation() {
        if (mIsAnimPaused && mAnimator != null) {
            mIsAnimPaused = false;
            mAnimator.setCurrentPlayTime(mLastPlayTime);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mRender != null) {
            canvas.save();
            canvas.clipRect(mArea);
            mRender.draw(canvas);
            canvas.restore();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        clear();
    }

    /**
     * 清零相关变量
     */
    private void clear() {
        mRender = null;
    }
}

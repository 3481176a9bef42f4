/*
 * A FrameLayout that holds one content view for a MistRenderer and sizes itself from that child's
 * layout params instead of the parent's measure specs. setContent swaps the child and puts its
 * layout params on the root. bindHostRender records which renderer owns the view and reads
 * template info for a debug text line drawn over the children. postRender keeps at most one render
 * runnable queued. Attach and detach are passed on to the renderer's mist item, and renderer
 * binding and tag access lock the view's monitor.
 */
package me.ele.dynamic.mistx.render;

import android.animation.LayoutTransition;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.lorrezo.android.mist.api.MistCore;
import com.lorrezo.android.mist.flex.MistTemplateModelImpl;
import com.lorrezo.android.mist.flex.node.LayoutTransitionHost;
import com.lorrezo.android.mist.util.LayoutTransitionUtil;
import com.lorrezo.dynamic.mistx.render.IRootView;

import me.ele.dynamic.mistx.MistRenderer;

public class MistRootView extends FrameLayout implements LayoutTransitionHost, IRootView {
    private MistRenderer hostRender;
    private View mContentView;

    public MistRootView(@NonNull Context context) {
        super(context);

        // debug overlay paint showing template and engine info
        if (showCoreRender) {
            paint = new TextPaint();
            paint.setStyle(Paint.Style.FILL_AND_STROKE);
            paint.setColor(Color.RED);
            paint.setTextSize(10 * RenderNode2.scale);
            paint.setAntiAlias(true);
            paint.setTypeface(Typeface.DEFAULT);
        }
    }

    @Override
    public View getContent() {
        return mContentView;
    }

    @Override
    public void setContent(View contentView) {
        if (mContentView != null) {
            // Setting the same view again only re-adds it if something has detached it; otherwise
            // it does nothing.
            if (contentView == mContentView) {
                if (contentView.getParent() == null) {
                    addView(contentView, contentView.getLayoutParams());
                    setLayoutParams(contentView.getLayoutParams());
                }
                return;
            }
            // This overridden removeView also collapses the root to 0x0, which the branch below
            // overwrites when new content is given.
            removeView(mContentView);
        }

        if (contentView == null) {
            // Clearing the content collapses the root to zero size so it takes no space in its
            // parent.
            setLayoutParams(new FrameLayout.LayoutParams(0, 0));
            mContentView = null;
        } else {
            addView(contentView, contentView.getLayoutParams());
            // The root and the child share one LayoutParams object, so the root's parent lays the
            // root out at the content's size.
            setLayoutParams(contentView.getLayoutParams());
            mContentView = contentView;
        }
    }

    @Override
    public void removeView(View view) {
        super.removeView(view);
        // Every removeView call leaves the root at 0x0 until setContent assigns new params.
        setLayoutParams(new FrameLayout.LayoutParams(0, 0));
    }

    private boolean isBinaryTemplate = false;
    private boolean isMist3Template = false;
    TextPaint paint = null;
    String templateName = "";
    String engineType = "";
    volatile boolean showCoreRender = MistCore.getInstance().isDebug() &&
            MistCore.getInstance().getConfig().isShowCoreRenderInfo();

    public void bindHostRender(MistRenderer renderer) {
        synchronized (this) {
            this.hostRender = renderer;
        }
        // Template info is read once per binding. Binding null leaves the earlier overlay text in
        // place.
        if (hostRender != null) {
            MistTemplateModelImpl model = hostRender.getMistContext().templateModel;
            if (model != null) {
                isBinaryTemplate = model.isBinaryBuild();
                isMist3Template = model.isMist3Template();
                templateName = hostRender.getMistContext().templateModel.getName();
                // Engine type 0 is labelled "flex" and any other value "yoga".
                engineType = hostRender.getMistContext().env.getCoreLayoutEngineType() == 0 ?
                        "flex" : "yoga";
            }
        }
    }

    public boolean checkHostRender(MistRenderer renderer) {
        synchronized (this) {
            // This is an identity check, letting a caller see whether the view has since been
            // bound to another renderer.
            return hostRender == renderer;
        }
    }

    volatile Runnable renderAction;

    public synchronized void postRender(Runnable renderAction) {
        // If two renders are posted before the first has run, the first is removed from the queue
        // and only the second runs.
        if (this.renderAction != null)
            removeCallbacks(this.renderAction);

        this.renderAction = renderAction;

        post(renderAction);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (showCoreRender) {
            canvas.save();
            if (isBinaryTemplate) {
                // The baseline is at 10 * scale, so the 10 * scale-high text sits inside the top
                // edge.
                canvas.drawText("mistcore:" + templateName + " | binary | " + engineType, 0, 10 * RenderNode2.scale, paint);
            } else if (isMist3Template) {
                canvas.drawText("mistcore:" + templateName + " | mist3 | " + engineType, 0, 10 * RenderNode2.scale, paint);
            } else {
                canvas.drawText("mistcore:" + templateName + " | " + engineType, 0, 10 * RenderNode2.scale, paint);
            }
            canvas.restore();
        }
    }

    @Override
    public void setupLayoutTransition(LayoutTransition transition) {
        LayoutTransitionUtil.setupLayoutTransition(this, transition);
    }

    @Override
    public void clearLayoutTransition() {
        setLayoutTransition(null);
        // Clearing is passed up through every parent that is also a LayoutTransitionHost.
        if (getParent() instanceof LayoutTransitionHost) {
            ((LayoutTransitionHost) getParent()).clearLayoutTransition();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (hostRender != null) {
            hostRender.getMistContext().getMistItem().onViewAttachedToWindow(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // The item is notified before super so it still sees the view attached.
        if (hostRender != null) {
            hostRender.getMistContext().getMistItem().onViewDetachedFromWindow(this);
        }
        super.onDetachedFromWindow();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (mContentView != null && mContentView.getParent() == this) {
            ViewGroup.LayoutParams params = mContentView.getLayoutParams();
            // The child is placed at the origin with its params' width and height; the given l, t,
            // r, b and any margins are not used.
            mContentView.layout(0, 0, params.width, params.height);
        } else {
            super.onLayout(changed, l, t, r, b);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (mContentView != null && mContentView.getParent() == this) {
            ViewGroup.LayoutParams params = mContentView.getLayoutParams();

            // The content's params width and height are used as exact pixel sizes for the root and
            // every child, and the incoming specs are ignored.
            int widthSize = params.width;
            int heightSize = params.height;

            setMeasuredDimension(widthSize, heightSize);
            measureChildren(
                    MeasureSpec.makeMeasureSpec(widthSize, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(heightSize, MeasureSpec.EXACTLY));
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    public void setTag(int key, Object tag) {
        // Tag reads and writes lock the same monitor as bindHostRender and postRender.
        synchronized (this) {
            super.setTag(key, tag);
        }
    }

    @Override
    public Object getTag(int key) {
        synchronized (this) {
            return super.getTag(key);
        }
    }

    private static final float FONT_SIZE = 10;
}

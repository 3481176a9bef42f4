/*
 * A container view that hosts the views of a display-node tree and places each child at absolute
 * pixel bounds stored in that child's own LayoutParams, rather than at positions the framework
 * computes. It holds its mounted node only through a weak reference. Border clipping and drawing
 * go to a BorderManager, and touch interception also goes to the node's TouchHandler. It owns a
 * ViewReusePool whose pointer can be reset recursively across nested containers. When flagged as a
 * template root and mounted as the root node's view, it forwards window attach and detach to the
 * context's item. Measuring and layout read the sizes and rects already stored in LayoutParams, so
 * those must be filled before a layout pass.
 */
package com.lorrezo.android.mist.flex.node.container;

import android.animation.LayoutTransition;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Build;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorrezo.android.mist.api.Env;
import com.lorrezo.android.mist.api.ITreeNodeViewReusable;
import com.lorrezo.android.mist.api.MistCore;
import com.lorrezo.android.mist.api.TreeNode;
import com.lorrezo.android.mist.flex.MistContext;
import com.lorrezo.android.mist.flex.border.BorderManager;
import com.lorrezo.android.mist.flex.border.BorderStyle;
import com.lorrezo.android.mist.flex.border.IBorderProvider;
import com.lorrezo.android.mist.flex.node.DisplayNode;
import com.lorrezo.android.mist.flex.node.IViewReusable;
import com.lorrezo.android.mist.flex.node.LayoutResult;
import com.lorrezo.android.mist.flex.node.LayoutTransitionHost;
import com.lorrezo.android.mist.flex.node.pool.ViewReusePool;
import com.lorrezo.android.mist.flex.node.touch.TouchHandler;
import com.lorrezo.android.mist.util.KbdLog;
import com.lorrezo.android.mist.util.LayoutTransitionUtil;

import java.lang.ref.WeakReference;

public class MistContainerView extends BaseContainer implements ITreeNodeViewReusable, IBorderProvider,
        IViewReusable, LayoutTransitionHost {
    /**
     * Every method here first asks AndroidInstantRuntime.support whether ipChange handles its own
     * string id. If it does, the call goes to ipc$dispatch with this and the arguments, the result
     * is cast back, and the local body is skipped.
     */
    private static transient IpChange $ipChange;

    /**
     * Text size of the render-info label in density-independent units, scaled by
     * MistContext.density both for the paint and for the label's baseline y in draw.
     */
    private static final float FONT_SIZE = 10F;
    /**
     * Evaluated once, when the class initializes; volatile so a later write is seen on every
     * thread. Only views constructed while it is true create the label paint.
     */
    public static volatile boolean showRenderInfo = MistCore.getInstance().isDebug() && MistCore.getInstance().getConfig().isShowRenderInfo();
    WeakReference<DisplayContainerNode> displayNodeRef;
    /**
     * Stays null unless showRenderInfo was true when this view was constructed.
     */
    Paint paint = null;
    public final Object lock = new Object();
    /**
     * Gates both the attach/detach forwarding to the item and the render-info label in draw.
     */
    private boolean isTemplateRoot = false;

    // view关联的节点
    private WeakReference<? extends TreeNode> mNode;

    /**
     * Extra listener told of attach and detach before the item callback runs; set only through the
     * deprecated setter.
     */
    private OnAttachStateChangeListener mExtOnAttachListener;

    // border容器
    protected BorderManager mBorderManager = new BorderManager();

    /**
     *  view pool
     */
    private ViewReusePool mViewReusePool = new ViewReusePool(this);

    /**
     * In render-info mode this builds a red, filled, anti-aliased text paint sized FONT_SIZE ×
     * density, e.g. 10 × 3.0 = 30 px on a density-3 screen.
     */
    public MistContainerView(Context context) {
        super(context);

        if (showRenderInfo) {
            paint = new TextPaint();
            paint.setStyle(Paint.Style.FILL_AND_STROKE);//填充字体
            paint.setColor(Color.RED);
            paint.setTextSize(FONT_SIZE * MistContext.density);//字体大小
            paint.setAntiAlias(true);//抗锯齿
            paint.setTypeface(Typeface.DEFAULT);
        }
    }


    /**
     * Only a view marked here does root-level work in attach, detach and draw, and each of those
     * still checks the mounted node.
     */
    public void setIsTemplateRoot(boolean isTemplateRoot) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "79414")) {
            ipChange.ipc$dispatch("79414", new Object[]{this, isTemplateRoot});
            return;
        }
        this.isTemplateRoot = isTemplateRoot;

    }

    public ViewReusePool getViewReusePool() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "79383")) {
            return (ViewReusePool) ipChange.ipc$dispatch("79383", new Object[]{this});
        }
        return mViewReusePool;
    }


    /**
     * Resets this container's own pool pointer, then recurses into each direct child that is
     * itself a MistContainerView, so every pool in the nested container subtree is reset depth
     * first; other children are skipped.
     */
    public void resetViewReusePoolPointer() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "79401")) {
            ipChange.ipc$dispatch("79401", new Object[]{this});
            return;
        }
        mViewReusePool.resetPointer();

        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof MistContainerView) {
                ((MistContainerView) child).resetViewReusePoolPointer();
            }
        }
    }

    /**
     * super runs first, then the external listener. The item callback fires only when this view is
     * a template root, the mounted node is a root DisplayNode, and that node's view reference is
     * this very view. A root view whose node now points at another view therefore does not notify
     * the item.
     */
    @Override
    protected void onAttachedToWindow() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "79387")) {
            ipChange.ipc$dispatch("79387", new Object[]{this});
            return;
        }
        super.onAttachedToWindow();

        if (mExtOnAttachListener != null) {
            mExtOnAttachListener.onViewAttachedToWindow(this);
        }

        if (isTemplateRoot) {
            DisplayNode displayNode = getMountedNode();
            if (displayNode != null) {
                if (displayNode.isRoot() && displayNode.getViewReference() == this) {
                    // 根节点对应的View 才能回调 onViewAttachedToWindow
                    displayNode.getMistContext().item.onViewAttachedToWindow(MistContainerView.this);
                }
            }
        }
    }

    /**
     * Mirrors onAttachedToWindow: super first, then the external listener, then the item's detach
     * callback under the same root and identity checks.
     */
    @Override
    protected void onDetachedFromWindow() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "79389")) {
            ipChange.ipc$dispatch("79389", new Object[]{this});
            return;
        }
        super.onDetachedFromWindow();

        if (mExtOnAttachListener != null) {
            mExtOnAttachListener.onViewDetachedFromWindow(this);
        }

        if (isTemplateRoot) {
            DisplayNode displayNode = getMountedNode();
            if (displayNode != null) {
                if (displayNode.isRoot() && displayNode.getViewReference() == this) {
                    // 根节点对应的View 才能回调 onViewDetachedFromWindow
                    displayNode.getMistContext().item.onViewDetachedFromWindow(MistContainerView.this);
                }
            }
        }
    }

    public OnAttachStateChangeListener getExtOnAttachListener() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "79374")) {
            return (OnAttachStateChangeListener) ipChange.ipc$dispatch("79374", new Object[]{this});
        }
        return mExtOnAttachListener;
    }

    /**
     * Keyed tag writes lock the view instance itself, the same monitor getTag(int) takes, so keyed
     * reads and writes made through these overrides never interleave.
     */
    @Override
    public void setTag(int key, Object tag) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "79423")) {
            ipChange.ipc$dispatch("79423", new Object[]{this, key, tag});
            return;
        }
        // 给 setTag 增加锁
        synchronized (this) {
            super.setTag(key, tag);
        }
    }

    /**
     * Because this shares the monitor with setTag(int, Object), a value stored on one thread is
     * visible when read here on another.
     */
    @Override
    public Object getTag(int key) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "79380")) {
            return ipChange.ipc$dispatch("79380", new Object[]{this, key});
        }
        // 给 getTag 增加锁
        synchronized (this) {
            return super.getTag(key);
        }
    }

    /**
     * 禁止使用，Item 的生命周期回调统一用 onViewAttachedToWindow 和 onViewDetachedFromWindow
     */
    @Deprecated
    public void setExtOnAttachListener(OnAttachStateChangeListener onAttachStateChangeListener) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "79410")) {
            ipChange.ipc$dispatch("79410", new Object[]{this, onAttachStateChangeListener});
            return;
        }
        // Replaces any earlier listener; passing null stops the extra attach/detach notifications.
        this.mExtOnAttachListener = onAttachStateChangeListener;
    }

    /**
     * A disabled container returns false at once, so it reports the event as unhandled and none of
     * its children receive it. In debug mode the masked action and the result are logged.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "79367")) {
            return (Boolean) ipChange.ipc$dispatch("79367", new Object[]{this, ev});
        }
        if (!isEnabled()) {
            return false;
        }
        boolean ret = super.dispatchTouchEvent(ev);
        if (MistCore.getInstance().isDebug()) {
            KbdLog.d("MistContainerView.dispatchTouchEvent >>> action=" + ev.getActionMasked()
                    + " ret=" + ret);
        }
        return ret;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "79391")) {
            return (Boolean) ipChange.ipc$dispatch("79391", new Object[]{this, ev});
        }
        // A disabled container never intercepts.
        if (!isEnabled()) {
            return false;
        }
        boolean intercept = false;
        DisplayNode node = getMountedNode();
        TouchHandler touchHandler = node != null ? node.getTouchHandler() : null;
        // Both calls always run, handler first, because intercept1 is computed before super is
        // called. The container intercepts if either asks to. Without a handler, or when
        // checkEvent fails, only the default ViewGroup decision counts.
        if (touchHandler != null && touchHandler.checkEvent()) {
            boolean intercept1 = touchHandler.onInterceptTouchEvent(this, ev);
            intercept = super.onInterceptTouchEvent(ev) || intercept1;
        } else {
            intercept = super.onInterceptTouchEvent(ev);
        }
        if (MistCore.getInstance().isDebug()) {
            KbdLog.d("MistContainerView.onInterceptTouchEvent >>> action=" + ev.getActionMasked()
                    + " ret=" + intercept);
        }
        return intercept;
    }

    /**
     * Border state lives only in mBorderManager; this view forwards it, and draw applies it.
     */
    @Override
    public void setBorder(int[] widths, int[] colors, boolean hasSameColor,
                          BorderStyle borderStyle, boolean isOval) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "79404")) {
            ipChange.ipc$dispatch("79404", new Object[]{this, widths, colors, hasSameColor, borderStyle, isOval});
            return;
        }
        mBorderManager.setBorder(widths, colors, hasSameColor, borderStyle, isOval);
    }

    /**
     * initOutlineProvider runs after the radii are stored, so it is set up once the new values are
     * in place.
     */
    @Override
    public void setRoundedRadius(float[] radii) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "79421")) {
            ipChange.ipc$dispatch("79421", new Object[]{this, radii});
            return;
        }
        mBorderManager.setRoundedRadius(radii);
        mBorderManager.initOutlineProvider();
    }

    @Override
    public void clearBorder() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "79358")) {
            ipChange.ipc$dispatch("79358", new Object[]{this});
            return;
        }
        mBorderManager.clearBorder();
    }

    /**
     * Order matters here. The border clip is applied before super.draw, so content and children
     * are clipped. The canvas is restored to the saved count before applyDraw, so the border
     * itself is not clipped away. The render-info label is drawn last, on top.
     */
    @Override
    public void draw(Canvas canvas) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "79369")) {
            ipChange.ipc$dispatch("79369", new Object[]{this, canvas});
            return;
        }
        if (canvas == null) {
            return;
        }
        // A null count means applyClip saved nothing, so there is nothing to restore.
        Integer count = mBorderManager.applyClip(canvas, this);
        // On KitKat and below, any Throwable from super.draw is logged and swallowed, so the
        // border and label still draw. On later releases it propagates.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
            try {
                super.draw(canvas);
            } catch (Throwable x) {
                KbdLog.e("error occur while draw.", x);
            }
        } else {
            super.draw(canvas);
        }
        if (count != null) {
            canvas.restoreToCount(count);
        }
        mBorderManager.applyDraw(canvas);
        if (MistCore.staticDebug()) {
            // The label needs static debug mode, template-root status and showRenderInfo. Its text
            // comes from env for the context's template model. It is drawn at x 0 with the
            // baseline one FONT_SIZE down, e.g. y = 10 × 2.0 = 20 px at density 2, so the first
            // line sits inside the view.
            if (isTemplateRoot && showRenderInfo) {
                DisplayNode displayNode = getMountedNode();
                if (displayNode != null) {
                    MistContext context = displayNode.getMistContext();
                    if (context != null) {
                        Env env = context.env;
                        if (env != null) {
                            String text = env.getTemplateInfoString(context.templateModel);
                            if (!TextUtils.isEmpty(text)) {
                                canvas.save();
                                canvas.drawText("mist:" + text, 0, FONT_SIZE * MistContext.density, paint);
                                canvas.restore();
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Sizes come from the layout params, not from the incoming specs. With this class's
     * LayoutParams the size is right − left by bottom − top, and every child is measured against
     * EXACTLY specs of that size.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "79399")) {
            ipChange.ipc$dispatch("79399", new Object[]{this, widthMeasureSpec, heightMeasureSpec});
            return;
        }
        ViewGroup.LayoutParams params = getLayoutParams();
        if (params instanceof LayoutParams) {
            LayoutParams layoutParams = (LayoutParams) params;
            int width = layoutParams.width();
            int height = layoutParams.height();
            setMeasuredDimension(width, height);
            measureChildren(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        } else {
            // Plain params are used directly only when both dimensions are positive, so
            // MATCH_PARENT (−1) and WRAP_CONTENT (−2) fall through to the last branch.
            if (params.width > 0 && params.height > 0) {
                setMeasuredDimension(params.width, params.height);
                measureChildren(MeasureSpec.makeMeasureSpec(params.width, MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(params.height, MeasureSpec.EXACTLY));
            } else {
                // getSize of the EXACTLY mode constant yields 0, so this branch measures the view
                // as 0 by 0 and passes the parent's specs to the children unchanged.
                setMeasuredDimension(MeasureSpec.getSize(MeasureSpec.EXACTLY),
                        MeasureSpec.getSize(MeasureSpec.EXACTLY));
                measureChildren(widthMeasureSpec, heightMeasureSpec);
            }
        }
    }

    /**
     * The bounds given to this view are ignored. Each child is laid out at the rect in its own
     * LayoutParams, relative to this container. A child with params of another type goes at 0,0
     * with its plain width and height.
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "79395")) {
            ipChange.ipc$dispatch("79395", new Object[]{this, changed, left, top, right, bottom});
            return;
        }
        for (int i = 0; i < getChildCount(); i++) {
            View child  = getChildAt(i);
            ViewGroup.LayoutParams params = child.getLayoutParams();
            if (params instanceof LayoutParams) {
                LayoutParams layoutParams = (LayoutParams) child.getLayoutParams();
                child.layout(layoutParams.left, layoutParams.top, layoutParams.right,
                        layoutParams.bottom);
            } else {
                child.layout(0, 0, params.width, params.height);
            }
        }
    }

    /**
     * Converted params start with a rect from 0,0 to the given width and height, and with no
     * margins.
     */
    @Override
    protected LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "79372")) {
            return (LayoutParams) ipChange.ipc$dispatch("79372", new Object[]{this, p});
        }
        return new LayoutParams(p);
    }

    /**
     * Held weakly, so the view never keeps its node alive; null clears it. This shares mNode with
     * setMountedTreeNode, so the last call to either one wins.
     */
    @Override
    public void setMountedNode(DisplayNode node) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "79417")) {
            ipChange.ipc$dispatch("79417", new Object[]{this, node});
            return;
        }
        if (node == null) {
            mNode = null;
        } else {
            mNode = new WeakReference<DisplayNode>(node);
        }
    }

    /**
     * Returns null when nothing is mounted, when the node has been collected, or when the mounted
     * tree node is not a DisplayNode.
     */
    @Override
    public DisplayNode getMountedNode() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "79375")) {
            return (DisplayNode) ipChange.ipc$dispatch("79375", new Object[]{this});
        }
        return mNode != null && mNode.get() instanceof DisplayNode ? (DisplayNode) mNode.get() :
                null;
    }

    @Override
    public void setMountedTreeNode(TreeNode node) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "79419")) {
            ipChange.ipc$dispatch("79419", new Object[]{this, node});
            return;
        }
        if (node == null) {
            mNode = null;
        } else {
            mNode = new WeakReference<>(node);
        }
    }

    /**
     * Returns null unless the referent is an instance of nodeCls, so asking for a supertype also
     * matches.
     */
    @Override
    public <T extends TreeNode> T getMountedTreeNode(Class<T> nodeCls) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "79377")) {
            return (T) ipChange.ipc$dispatch("79377", new Object[]{this, nodeCls});
        }
        return mNode != null && nodeCls.isInstance(mNode.get()) ? nodeCls.cast(mNode.get()) : null;
    }

    @Override
    public void setupLayoutTransition(LayoutTransition layoutTransition) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "79427")) {
            ipChange.ipc$dispatch("79427", new Object[]{this, layoutTransition});
            return;
        }
        LayoutTransitionUtil.setupLayoutTransition(this, layoutTransition);
    }

    /**
     * Clears this view's transition, then asks the parent to clear its own if the parent is a
     * LayoutTransitionHost. A MistContainerView parent repeats this, so the chain stops at the
     * first ancestor that is not a host.
     */
    @Override
    public void clearLayoutTransition() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "79364")) {
            ipChange.ipc$dispatch("79364", new Object[]{this});
            return;
        }
        setLayoutTransition(null);
        if (getParent() instanceof LayoutTransitionHost) {
            ((LayoutTransitionHost)getParent()).clearLayoutTransition();
        }
    }

    /**
     * Carries a child's absolute rect in pixels within its container, next to the inherited width
     * and height. It also keeps the outline size including margins and the left/top margins that
     * move uses. The fill, move and offset methods keep right = left + width and bottom = top +
     * height, except fillLayoutResult(Rect), which derives width and height from the rect.
     */
    public static class LayoutParams extends FrameLayout.LayoutParams {
        private static transient IpChange $ipChange;

        public int left;

        public int top;

        public int right;

        public int bottom;

        /**
         * Size including margins. It equals width and height unless the params were built from a
         * LayoutResult.
         */
        private int outlineWidth;

        private int outlineHeight;

        /**
         * Left and top margins in pixels, added to the start point by move.
         */
        private int layoutMarginLeft;

        private int layoutMarginTop;

        /**
         * The rect starts at 0,0 with the given size. With no margins, the outline equals that
         * size.
         */
        public LayoutParams(int width, int height) {
            super(width, height);
            this.right = width;
            this.bottom = height;
            outlineWidth = width;
            outlineHeight = height;
        }

        /**
         * Each value is converted to pixels by density and rounded separately; margin[0] and [2]
         * are the horizontal pair. Example: size 100×40, margins {8,4,8,4}, density 2 gives width
         * 200, height 80, margins 16 and 8, outline (8+8+100)×2 = 232 by (4+4+40)×2 = 96.
         */
        public LayoutParams(LayoutResult layoutResult, float density) {
            this(Math.round(layoutResult.size[0] * density), Math.round(layoutResult.size[1] * density));
            layoutMarginLeft = Math.round(layoutResult.margin[0] * density);
            layoutMarginTop = Math.round(layoutResult.margin[1] * density);
            outlineWidth = Math.round((layoutResult.margin[0] + layoutResult.margin[2] +
                    layoutResult.size[0]) * density);
            outlineHeight = Math.round((layoutResult.margin[1] + layoutResult.margin[3] +
                    layoutResult.size[1]) * density);
        }

        /**
         * Copies the size from any params, so the rect runs from 0,0 to width,height and the
         * outline matches.
         */
        public LayoutParams(ViewGroup.LayoutParams p) {
            super(p);
            this.right = width;
            this.bottom = height;
            outlineWidth = width;
            outlineHeight = height;
        }

        /**
         * Sets left and top from the layout position in pixels, keeps the existing width and
         * height, and rebuilds right and bottom from them. The container offset is added before
         * rounding. Example: coordinatePoint (10, 5), position (20, 30), density 2 gives left 60
         * and top 70; with width 200, right is 260.
         */
        public void fillLayoutResult(LayoutResult result, DisplayNode displayNode, float density) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "79307")) {
                ipChange.ipc$dispatch("79307", new Object[]{this, result, displayNode, density});
                return;
            }
            // 如果父节点也是容器节点，那么也需要加上父节点的偏移
            if (displayNode instanceof DisplayContainerNode) {
                DisplayContainerNode container = (DisplayContainerNode) displayNode;
                this.left = Math.round((container.coordinatePoint.x + result.position[0]) * density);
                this.top = Math.round((container.coordinatePoint.y + result.position[1]) * density);
            } else if (displayNode != null && "component".equals(displayNode.getTagName())) {
                DisplayContainerNode container = (DisplayContainerNode) displayNode.getParentNode();
                this.left = Math.round((container.coordinatePoint.x + result.position[0]) * density);
                this.top = Math.round((container.coordinatePoint.y + result.position[1]) * density);
            } else {
                this.left = Math.round(result.position[0] * density);
                this.top = Math.round(result.position[1] * density);
            }
            this.right = this.left + this.width;
            this.bottom = this.top + this.height;
        }

        /**
         * Adopts the rect as given and derives width and height from it, unlike the other fill,
         * which keeps the size. Outline and margins are left unchanged.
         */
        public void fillLayoutResult(Rect rect) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "79335")) {
                ipChange.ipc$dispatch("79335", new Object[]{this, rect});
                return;
            }
            left = rect.left;
            top = rect.top;
            right = rect.right;
            bottom = rect.bottom;
            width = right - left;
            height = bottom - top;
        }

        public void setLayoutMarginLeft(int layoutMarginLeft) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "79351")) {
                ipChange.ipc$dispatch("79351", new Object[]{this, layoutMarginLeft});
                return;
            }
            this.layoutMarginLeft = layoutMarginLeft;
        }

        public void setLayoutMarginTop(int layoutMarginTop) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "79352")) {
                ipChange.ipc$dispatch("79352", new Object[]{this, layoutMarginTop});
                return;
            }
            this.layoutMarginTop = layoutMarginTop;
        }

        /**
         * Moves the rect to start's top-left plus the stored margins and keeps the size; start's
         * right and bottom are not read. Example: start (100, 50), margins 16 and 8, size 200×80
         * gives 116, 58, 316, 138.
         */
        public void move(Rect start) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "79344")) {
                ipChange.ipc$dispatch("79344", new Object[]{this, start});
                return;
            }
            left = start.left + layoutMarginLeft;
            top = start.top + layoutMarginTop;
            right = left + width;
            bottom = top + height;
        }

        /**
         * Shifts by the deltas and keeps the size: right and bottom are rebuilt from width and
         * height.
         */
        public void offset(int deltaX, int deltaY) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "79346")) {
                ipChange.ipc$dispatch("79346", new Object[]{this, deltaX, deltaY});
                return;
            }
            this.left += deltaX;
            this.top += deltaY;
            this.right = this.left + this.width;
            this.bottom = this.top + this.height;
        }

        /**
         * Computed from the rect rather than from the width field, and onMeasure uses this value.
         */
        public int width() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "79355")) {
                return (Integer) ipChange.ipc$dispatch("79355", new Object[]{this});
            }
            return right - left;
        }

        public int height() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "79343")) {
                return (Integer) ipChange.ipc$dispatch("79343", new Object[]{this});
            }
            return bottom - top;
        }

        public int getOutlineWidth() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "79341")) {
                return (Integer) ipChange.ipc$dispatch("79341", new Object[]{this});
            }
            return outlineWidth;
        }

        public int getOutlineHeight() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "79339")) {
                return (Integer) ipChange.ipc$dispatch("79339", new Object[]{this});
            }
            return outlineHeight;
        }

        /**
         * Writes the rect into the caller's Rect in place, the reverse of fillLayoutResult(Rect).
         */
        public void read(Rect display) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "79350")) {
                ipChange.ipc$dispatch("79350", new Object[]{this, display});
                return;
            }
            display.left = left;
            display.top = top;
            display.right = right;
            display.bottom = bottom;
        }
    }
}

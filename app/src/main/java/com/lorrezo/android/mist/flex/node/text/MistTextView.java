/*
 * Draws text for a mounted node in one of two ways. When a drawable bitmap is set, it scales that
 * bitmap and places it inside the padded clip. Otherwise it lets TextView draw, or draws the
 * separately measured Layout itself when the line counts differ. setScale, setMeasureSize,
 * setLayout and setAdjustsAlignment only store state that onDraw reads later, so they take effect
 * on the next draw. Borders and corner clipping go to a BorderManager, which clips before the text
 * and paints the border after it. Both node interfaces share one weak reference to the mounted
 * node.
 */
package com.lorrezo.android.mist.flex.node.text;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.os.Build;
import android.text.Layout;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorrezo.android.mist.api.ITreeNodeViewReusable;
import com.lorrezo.android.mist.api.MistCore;
import com.lorrezo.android.mist.api.TreeNode;
import com.lorrezo.android.mist.flex.border.BorderManager;
import com.lorrezo.android.mist.flex.border.BorderStyle;
import com.lorrezo.android.mist.flex.border.IBorderProvider;
import com.lorrezo.android.mist.flex.node.DisplayNode;
import com.lorrezo.android.mist.flex.node.IViewReusable;
import com.lorrezo.android.mist.flex.node.container.MistContainerView;
import com.lorrezo.android.mist.util.KbdLog;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import me.ele.base.log.LogUtil2;

public class MistTextView extends TextView implements ITreeNodeViewReusable, IBorderProvider, IViewReusable {
    /**
     * When a handler is present and supports a method's key, each method below passes its
     * arguments to that handler and returns its result instead of running its own body.
     */
    private static transient IpChange $ipChange;
    public static final int ADJUSTS_ALIGN_BASELINE = 1;
    public static final int ADJUSTS_ALIGN_CENTER = 2;
    public static final int ADJUSTS_ALIGN_NONE = 0;
    private static final boolean DEBUG_ADJUSTS = false;
    private static final Paint DEBUG_PAINT = null;
    /**
     * While this is non-null and not recycled, onDraw draws it instead of the text. measureSize
     * must then be set too, because that branch reads it without a null check.
     */
    Bitmap drawTextBitmap;
    Layout layout;
    private WeakReference<? extends TreeNode> mNode;
    /**
     * onDraw multiplies these entries by display density: index 0 is the width, 1 the height, and
     * 2 feeds the baseline alignment.
     */
    float[] measureSize;
    /**
     * Lower bound for the shrink factor in the bitmap path. A value below 1 enables shrinking only
     * while enableAdjustsLimit is false.
     */
    float scale = 1.0f;
    boolean enableAdjustsLimit = false;
    /**
     * One of the ADJUSTS_ALIGN_* values; it chooses how onDraw places the bitmap vertically.
     */
    int adjustsAligment = 0;
    /**
     * Reused on every bitmap draw for the source region and the destination box, so onDraw
     * allocates no rectangles.
     */
    Rect src = new Rect();
    Rect dist = new Rect();
    String lastRawHtml = null;
    private TextUtils.TruncateAt mEllipsizeEffect = null;
    /**
     * Built by setEllipsizeEffect. onDraw installs it on the paint and, while it is non-null,
     * forces left alignment so the fade starts from the left edge.
     */
    private LinearGradient mFadeShader = null;
    private BorderManager mBorderManager = new BorderManager();

    protected MistTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public MistTextView(Context context) {
        this(context, null, 0);
        // setFallbackLineSpacing exists only from API 28. Disabling it keeps line heights to the
        // primary font's metrics. LogUtil2.init runs in finally whether or not the call throws.
        if (Build.VERSION.SDK_INT >= 28) {
            try {
                LogUtil2.setTag("");
                setFallbackLineSpacing(false);
            } catch (Throwable th) {
                KbdLog.e("error occur while invoke setFallbackLineSpacing.", th);
            } finally {
                LogUtil2.init();
            }
        }
    }

    public void setScale(float scale, boolean enableAdjustsLimit) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "80346")) {
            ipChange.ipc$dispatch("80346", new Object[]{this, Float.valueOf(scale), Boolean.valueOf(enableAdjustsLimit)});
            return;
        }
        this.scale = scale;
        this.enableAdjustsLimit = enableAdjustsLimit;
    }

    public void setDrawTextBitmap(Bitmap bitmap) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "80289")) {
            ipChange.ipc$dispatch("80289", new Object[]{this, bitmap});
            return;
        }
        this.drawTextBitmap = bitmap;
    }

    public void setMeasureSize(float[] measureSize) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "80327")) {
            ipChange.ipc$dispatch("80327", new Object[]{this, measureSize});
            return;
        }
        this.measureSize = measureSize;
    }

    @Override // com.lorrezo.android.mist.flex.border.IBorderProvider
    public void setBorder(int[] widths, int[] colors, boolean isRadiusPx, BorderStyle borderStyle, boolean dash) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "80278")) {
            ipChange.ipc$dispatch("80278", new Object[]{this, widths, colors, Boolean.valueOf(isRadiusPx), borderStyle, Boolean.valueOf(dash)});
            return;
        }
        this.mBorderManager.setBorder(widths, colors, isRadiusPx, borderStyle, dash);
    }

    @Override // com.lorrezo.android.mist.flex.border.IBorderProvider
    public void setRoundedRadius(float[] radiuses) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "80343")) {
            ipChange.ipc$dispatch("80343", new Object[]{this, radiuses});
            return;
        }
        this.mBorderManager.setRoundedRadius(radiuses);
    }

    @Override // com.lorrezo.android.mist.flex.border.IBorderProvider
    public void clearBorder() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "80200")) {
            ipChange.ipc$dispatch("80200", new Object[]{this});
            return;
        }
        this.mBorderManager.clearBorder();
    }

    public void setLayout(Layout layout) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "80317")) {
            ipChange.ipc$dispatch("80317", new Object[]{this, layout});
            return;
        }
        this.layout = layout;
    }

    public void setAdjustsAlignment(int adjustsAligment) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "80262")) {
            ipChange.ipc$dispatch("80262", new Object[]{this, Integer.valueOf(adjustsAligment)});
            return;
        }
        this.adjustsAligment = adjustsAligment;
    }

    protected boolean forceDrawIfLayoutMismatch() {
        IpChange ipChange = $ipChange;
        boolean z = false;
        if (AndroidInstantRuntime.support(ipChange, "80206")) {
            return ((Boolean) ipChange.ipc$dispatch("80206", new Object[]{this})).booleanValue();
        }
        // Read from client config on every call. A missing value or "1" gives true and any other
        // value gives false, so by default the measured layout is drawn on a mismatch.
        Object op = MistCore.getInstance().getConfig().getClientInfoProvider().readConfigByKey("textview_draw_layout");
        if (op == null || "1".equals(op)) {
            z = true;
        }
        return z;
    }

    @Override // android.widget.TextView, android.view.View
    protected void onDraw(Canvas canvas) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "80240")) {
            ipChange.ipc$dispatch("80240", new Object[]{this, canvas});
            return;
        }
        // applyClip returns a save count to restore after the text, or null. Restoring it before
        // applyDraw lets the border paint outside the rounded clip.
        Integer clipedLayers = this.mBorderManager.applyClip(canvas, null);
        float drawWidth = 0.0f;
        float drawHeight = 0.0f;
        // A separate save so the clipRect calls in the bitmap branch are undone before the border
        // clip is restored.
        int count = canvas.save();
        if (this.drawTextBitmap == null || this.drawTextBitmap.isRecycled()) {
            if (this.mFadeShader != null) {
                // Alignment 4 is TEXT_ALIGNMENT_CENTER. The fade gradient is laid out from x=0, so
                // centered text switches to gravity alignment with CENTER_VERTICAL|LEFT (19).
                if (getTextAlignment() == 4) {
                    setTextAlignment(1);
                    setGravity(19);
                } else if ((getGravity() & 7) != 3) {
                    setGravity((getGravity() & 112) | 3);
                }
            }
            // Set even when null, so clearing the ellipsize effect also removes a shader set
            // earlier.
            getPaint().setShader(this.mFadeShader);
            // the measured layout and the view's own layout disagree: draw the measured one and report it
            boolean invoke = true;
            // The measured layout is drawn directly only when both layouts exist, their line
            // counts differ, and the config allows it.
            if (this.layout != null && getLayout() != null && this.layout.getLineCount() != getLayout().getLineCount() && forceDrawIfLayoutMismatch()) {
                invoke = false;
            }
            if (invoke) {
                super.onDraw(canvas);
            } else {
                // Draws at the current canvas origin; unlike super.onDraw, no compound padding
                // offset is applied here.
                this.layout.draw(canvas, null, getPaint(), 0);
                // The cast assumes any mounted DisplayNode here is a DisplayTextNode.
                DisplayTextNode node = (DisplayTextNode) getMountedNode();
                if (node != null) {
                    Map<String, String> extInfos = new HashMap<>();
                    extInfos.put("err_name", "textview_display_mismatch_measure");
                    // HTML text takes precedence over plain text. Only the first entry of either
                    // array is reported, and an empty string is sent when both arrays are null or
                    // empty.
                    boolean reportHtml = node.rawHtmlText != null && node.rawHtmlText.length > 0;
                    String rawText = "";
                    if (reportHtml) {
                        rawText = node.rawHtmlText[0];
                    } else if (node.rawText != null && node.rawText.length > 0) {
                        rawText = node.rawText[0];
                    }
                    node.getMistContext().getMistItem().report("mist_runtime_error", "mist_render_err", extInfos, reportHtml ? "html-text" : "text", rawText);
                } else {
                    KbdLog.e("mist_runtime_error.mist_render_err.textview_display_mismatch_measure >> cant report cause mounted node is null.");
                }
            }
        } else {
            // The measured size is converted to pixels, and src selects that region from the
            // bitmap's top-left corner.
            float density = getResources().getDisplayMetrics().density;
            drawWidth = this.measureSize[0] * density;
            drawHeight = this.measureSize[1] * density;
            this.src.set(0, 0, Math.round(drawWidth), Math.round(drawHeight));
            canvas.getClipBounds(this.dist);
            // dist becomes the clip bounds shrunk by compound padding, which is the content box
            // the bitmap may occupy.
            this.dist.set(this.dist.left + getCompoundPaddingLeft(), this.dist.top + getCompoundPaddingTop(), this.dist.right - getCompoundPaddingRight(), this.dist.bottom - getCompoundPaddingBottom());
            canvas.clipRect(this.dist);
            if (this.scale < 1.0f && !this.enableAdjustsLimit) {
                // shrink to fit the available width, but not below the configured scale
                float ratio = ((float) this.dist.width()) * 1.0f / drawWidth;
                if (ratio < 1.0f) {
                    float factor = ratio < this.scale ? this.scale : ratio;
                    drawHeight *= factor;
                    drawWidth *= factor;
                }
            } else {
                // In this path the destination uses the bitmap's own pixel size rather than the
                // measured size. When the ratio is 1 or more, the path above keeps the unscaled
                // measured size instead.
                drawWidth = (float) this.drawTextBitmap.getWidth();
                drawHeight = (float) this.drawTextBitmap.getHeight();
            }
            // Centers the bitmap on the content box's vertical center, left-aligned. Example:
            // content from 0 to 100 with drawHeight 40 gives top 30 and bottom 70.
            if (this.adjustsAligment == 2) {
                float adjustsHeight = drawHeight / 2.0f;
                this.dist.set(this.dist.left, Math.round(((float) this.dist.centerY()) - adjustsHeight), Math.round(((float) this.dist.left) + drawWidth), Math.round(((float) this.dist.centerY()) + adjustsHeight));
            } else if (this.adjustsAligment == 1) {
                if (this.enableAdjustsLimit) {
                    // Example: measureSize height 20, index 2 = 16, density 2, content top 0 and
                    // height 40. The ratio is 0.8, midY 32, and bottom = 32 + (20-16)*2 = 40, so
                    // the bitmap spans 40-drawHeight to 40.
                    float fontSizeRatio = (1.0f * this.measureSize[2]) / this.measureSize[1];
                    float midY = ((float) this.dist.height()) * fontSizeRatio;
                    float bottom = ((float) this.dist.top) + midY + ((this.measureSize[1] - this.measureSize[2]) * density);
                    this.dist.set(this.dist.left, Math.round(bottom - drawHeight), Math.round(((float) this.dist.left) + drawWidth), Math.round(bottom));
                } else {
                    // This needs layout to be set. Its first line's baseline fraction times
                    // drawHeight locates the bitmap's baseline, which is then placed
                    // measureSize[2]*density below the content top. Example: baseline 16 of bottom
                    // 20, drawHeight 40 → 32, and 16*2=32, so the top is dist.top.
                    float fontSizeRatio2 = (1.0f * this.layout.getLineBaseline(0)) / this.layout.getLineBottom(0);
                    float baseLineHeight2 = this.measureSize[2] * density;
                    float targetFontHeight = fontSizeRatio2 * drawHeight;
                    this.dist.set(this.dist.left, Math.round((((float) this.dist.top) + baseLineHeight2) - targetFontHeight), Math.round(((float) this.dist.left) + drawWidth), Math.round(((((float) this.dist.top) + baseLineHeight2) - targetFontHeight) + drawHeight));
                }
            } else {
                // With no alignment the bitmap sits at the top-left corner of the content box.
                this.dist.set(this.dist.left, this.dist.top, Math.round(((float) this.dist.left) + drawWidth), Math.round(((float) this.dist.top) + drawHeight));
            }
            getPaint().setAntiAlias(true);
            // Applies BorderManager's shared draw filter while the possibly scaled bitmap is
            // drawn.
            canvas.setDrawFilter(BorderManager.sAntiAliasFlags);
            canvas.drawBitmap(this.drawTextBitmap, this.src, this.dist, getPaint());
        }
        // Restores in reverse order: first the bitmap clip, then the border clip. The border is
        // then painted on top without either clip.
        canvas.restoreToCount(count);
        if (clipedLayers != null) {
            canvas.restoreToCount(clipedLayers.intValue());
        }
        this.mBorderManager.applyDraw(canvas);
    }

    /**
     * Only stored and returned; no drawing code here reads it.
     */
    public String getLastRawHtml() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "80212") ? (String) ipChange.ipc$dispatch("80212", new Object[]{this}) : this.lastRawHtml;
    }

    public void setLastRawHtml(String lastRawHtml) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "80309")) {
            ipChange.ipc$dispatch("80309", new Object[]{this, lastRawHtml});
            return;
        }
        this.lastRawHtml = lastRawHtml;
    }

    @Override // com.lorrezo.android.mist.flex.node.IViewReusable
    public void setMountedNode(DisplayNode node) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "80331")) {
            ipChange.ipc$dispatch("80331", new Object[]{this, node});
        } else if (node == null) {
            this.mNode = null;
        } else {
            this.mNode = new WeakReference<>(node);
        }
    }

    @Override // com.lorrezo.android.mist.flex.node.IViewReusable
    public DisplayNode getMountedNode() {
        IpChange ipChange = $ipChange;
        // Returns null when nothing is mounted, when the node was collected, or when the mounted
        // TreeNode is not a DisplayNode.
        return AndroidInstantRuntime.support(ipChange, "80220") ? (DisplayNode) ipChange.ipc$dispatch("80220", new Object[]{this}) : (this.mNode == null || !(this.mNode.get() instanceof DisplayNode)) ? null : (DisplayNode) this.mNode.get();
    }

    @Override // com.lorrezo.android.mist.api.ITreeNodeViewReusable
    public void setMountedTreeNode(TreeNode node) {
        // Shares mNode with setMountedNode, so whichever of the two runs last decides the mounted
        // node.
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "80337")) {
            ipChange.ipc$dispatch("80337", new Object[]{this, node});
        } else if (node == null) {
            this.mNode = null;
        } else {
            this.mNode = new WeakReference<>(node);
        }
    }

    @Override // com.lorrezo.android.mist.api.ITreeNodeViewReusable
    public <T extends TreeNode> T getMountedTreeNode(Class<T> cls) {
        IpChange ipChange = $ipChange;
        // cls.isInstance(null) is false, so a collected or absent node yields null rather than a
        // failed cast.
        return AndroidInstantRuntime.support(ipChange, "80235") ? (T) ((TreeNode) ipChange.ipc$dispatch("80235", new Object[]{this, cls})) : (this.mNode == null || !cls.isInstance(this.mNode.get())) ? null : cls.cast(this.mNode.get());
    }

    public void setEllipsizeEffect(TextUtils.TruncateAt ellipsizeEffect) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "80299")) {
            ipChange.ipc$dispatch("80299", new Object[]{this, ellipsizeEffect});
            return;
        }
        // LayoutParams must already be a MistContainerView.LayoutParams with a size, because width
        // and height are read right away.
        this.mEllipsizeEffect = ellipsizeEffect;
        if (this.mEllipsizeEffect != null) {
            MistContainerView.LayoutParams lp = (MistContainerView.LayoutParams) getLayoutParams();
            float fadeRatio = (1.0f * ((float) lp.height())) / ((float) lp.width());
            // The gradient keeps the current text color up to (1 - h/w) of the width and fades to
            // transparent by (1 - h/(5w)); a 200x20 view gives stops at 0.9 and 0.98. The color is
            // captured now, so later text color changes don't update the fade.
            this.mFadeShader = new LinearGradient(0.0f, 0.0f, (float) lp.width(), 0.0f, new int[]{getCurrentTextColor(), 0}, new float[]{1.0f - fadeRatio, 1.0f - (fadeRatio / 5.0f)}, Shader.TileMode.CLAMP);
            return;
        }
        this.mFadeShader = null;
    }
}

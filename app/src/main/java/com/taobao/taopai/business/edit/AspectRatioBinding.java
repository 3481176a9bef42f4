/*
 * Fits content of a given width-to-height ratio inside a view by padding the view instead of
 * resizing it. The constructor registers the binding as the view's layout listener. On each layout
 * change, the fitted size is derived from the view's full width and height, the leftover space is
 * split by gravity, and the new padding is posted to the view only if it differs from the last
 * values. setAspectRatio requests a fresh layout when the ratio changes. Gravity and fit mode take
 * effect only at the next layout change.
 */
package com.taobao.taopai.business.edit;

import android.view.Gravity;
import android.view.View;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

@Deprecated
public class AspectRatioBinding implements View.OnLayoutChangeListener {
    private static transient IpChange $ipChange;
    private final View view;
    /**
     * The default centers the content on both axes.
     */
    private int gravity = Gravity.CENTER;
    /**
     * When false, the content always fills the width; when true, it fits whichever side limits it
     * (see onLayoutChange).
     */
    private boolean aspectHorizontal = false;
    /**
     * Width divided by height, where 1 means square; it is used as a divisor in onLayoutChange.
     */
    private float viewAspectRatio = 1;

    private int width;
    private int height;

    /**
     * The last padding applied, compared on each layout so that padding is posted only when it
     * changes.
     */
    private int paddingLeft = 0;
    private int paddingTop = 0;
    private int paddingRight = 0;
    private int paddingBottom = 0;

    static {
        ReportUtil.addClassCallTime(1271360270);
        ReportUtil.addClassCallTime(-782512414);
    }

    public AspectRatioBinding(View view) {
        this.view = view;

        // Callbacks start with the view's next layout, so nothing is padded until a layout
        // happens.
        view.addOnLayoutChangeListener(this);
    }

    public View getView() {
        final IpChange $ipChange = AspectRatioBinding.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "137171")) {
            return (View) $ipChange.ipc$dispatch("137171", new Object[]{this});
        }
        return view;
    }

    /**
     * 设置视频等比缩小后，在视图中的位置，参考{@link Gravity}定义。
     *
     * @param gravity {@link Gravity#CENTER},{@link Gravity#LEFT|TOP},{@link Gravity#TOP|LEFT}
     */
    public void setGravity(int gravity) {
        final IpChange $ipChange = AspectRatioBinding.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "137209")) {
            $ipChange.ipc$dispatch("137209", new Object[]{this, Integer.valueOf(gravity)});
            return;
        }
        this.gravity = gravity;
    }

    /**
     * 控制是否设置固定宽或高，让视频内容完全展示。<p>
     * 设为true，将会保证视频的横边和竖边至少有一条与容器内边接触。<p>
     * 此行为类似 {@link ImageView#setScaleType(ImageView.ScaleType)} 的 {@link
     * ImageView.ScaleType#FIT_CENTER}
     *
     * @param enable true支持选择横边与竖边
     */
    public void setEnableAspectHorizontal(boolean enable) {
        final IpChange $ipChange = AspectRatioBinding.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "137203")) {
            $ipChange.ipc$dispatch("137203", new Object[]{this, Boolean.valueOf(enable)});
            return;
        }
        this.aspectHorizontal = enable;
    }

    /**
     * 设置显示内容的宽高比例，视频等比缩放，不裁剪不拉伸。
     * @param ratio 宽高比例，width / height
     */
    public void setAspectRatio(float ratio) {
        final IpChange $ipChange = AspectRatioBinding.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "137195")) {
            $ipChange.ipc$dispatch("137195", new Object[]{this, Float.valueOf(ratio)});
            return;
        }
        // Skipping an unchanged ratio avoids a needless layout pass.
        if (viewAspectRatio != ratio) {
            viewAspectRatio = ratio;
            view.requestLayout();
        }
    }

    public float getAspectRatio() {
        final IpChange $ipChange = AspectRatioBinding.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "137161")) {
            return ((Float) $ipChange.ipc$dispatch("137161", new Object[]{this})).floatValue();
        }
        return viewAspectRatio;
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        final IpChange $ipChange = AspectRatioBinding.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "137177")) {
            $ipChange.ipc$dispatch("137177", new Object[]{this, v, Integer.valueOf(left), Integer.valueOf(top), Integer.valueOf(right), Integer.valueOf(bottom), Integer.valueOf(oldLeft), Integer.valueOf(oldTop), Integer.valueOf(oldRight), Integer.valueOf(oldBottom)});
            return;
        }
        // getWidth and getHeight include padding, so the padding set here does not shrink the
        // space measured, and a later pass yields the same result.
        width = view.getWidth();
        height = view.getHeight();

        int newWidth;
        int newHeight;
        // With ratio 2, a 1000x400 view tests 1000 < 800, which is false, so the height stays 400
        // and the width becomes 800. A 1080x1920 view tests 1080 < 3840, so the width stays 1080
        // and the height becomes 540.
        if (aspectHorizontal) {
            if (width < height * viewAspectRatio) {
                newWidth = width;
                newHeight = Math.round(width / viewAspectRatio);
            } else {
                newWidth = Math.round(height * viewAspectRatio);
                newHeight = height;
            }
        } else {
            // The width always wins here, and the derived height is not compared with the view's
            // height.
            newWidth = width;
            newHeight = Math.round(width / viewAspectRatio);
        }

        int newPaddingLeft, newPaddingRight;
        // Any horizontal gravity other than LEFT or RIGHT, including none, centers the content.
        // Integer division drops an odd pixel: a leftover of 5 gives 2 on each side.
        switch (gravity & Gravity.HORIZONTAL_GRAVITY_MASK) {
            default:
            case Gravity.CENTER_HORIZONTAL:
                newPaddingRight = newPaddingLeft = (width - newWidth) / 2;
                break;
            case Gravity.LEFT:
                newPaddingLeft = 0;
                newPaddingRight = width - newWidth;
                break;
            case Gravity.RIGHT:
                newPaddingLeft = width - newWidth;
                newPaddingRight = 0;
                break;
        }

        int newPaddingTop, newPaddingBottom;
        // The same rule applies vertically: in the 1080x1920 example, 1920 minus 540 leaves 1380,
        // split as 690 above and 690 below under the default gravity.
        switch (gravity & Gravity.VERTICAL_GRAVITY_MASK) {
            default:
            case Gravity.CENTER_VERTICAL:
                newPaddingBottom = newPaddingTop = (height - newHeight) / 2;
                break;
            case Gravity.TOP:
                newPaddingTop = 0;
                newPaddingBottom = height - newHeight;
                break;
            case Gravity.BOTTOM:
                newPaddingTop = height - newHeight;
                newPaddingBottom = 0;
                break;
        }

        // The equality check also prevents a loop: setPadding starts another layout, which
        // computes the same values and posts nothing.
        if (paddingLeft != newPaddingLeft
                || paddingTop != newPaddingTop
                || paddingRight != newPaddingRight
                || paddingBottom != newPaddingBottom) {
            paddingLeft = newPaddingLeft;
            paddingTop = newPaddingTop;
            paddingRight = newPaddingRight;
            paddingBottom = newPaddingBottom;

            // 通过 post 在本次布局之后设置 padding
            view.post(new Runnable() {
                private static transient IpChange $ipChange;

                static {
                    ReportUtil.addClassCallTime(2006508571);
                    ReportUtil.addClassCallTime(-1390502639);
                }

                @Override
                public void run() {
                    final IpChange change = $ipChange;
                    if (AndroidInstantRuntime.support(change, "137441")) {
                        change.ipc$dispatch("137441", new Object[]{this});
                        return;
                    }
                    // The fields are read when the runnable runs, so if several layouts happen
                    // first, the latest padding is the one applied.
                    view.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
                }
            });
        }
    }
}

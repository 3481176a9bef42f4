/*
 * An ImageView that measures itself as a square whose side is the width that ImageView measures.
 * onMeasure runs the normal measurement first and then replaces the height with that width. If the
 * $ipChange hook is set, it receives onMeasure instead. ipc$super lets the hook reach the plain
 * ImageView measurement through super$onMeasure.
 */
package me.ele.shopping.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class SquareImageView extends ImageView {
    public static transient volatile IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(1206489655);
    }

    public SquareImageView(Context context) {
        super(context);
    }

    public SquareImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SquareImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        IpChange ipChange = $ipChange;
        if (ipChange != null) {
            ipChange.ipc$dispatch("onMeasure.(II)V", new Object[]{this, new Integer(widthMeasureSpec), new Integer(heightMeasureSpec)});
            return;
        }
        // The superclass must measure first so that getMeasuredWidth holds this pass's result. For
        // example, a measured 300x120 becomes 300x300.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = getMeasuredWidth();
        setMeasuredDimension(width, width);
    }

    // Lets hot patches call the superclass implementations.
    public static Object ipc$super(SquareImageView view, String name, Object... args) throws InstantReloadException {
        // Only one name hash is recognized, and it routes to super$onMeasure with the two boxed
        // arguments unboxed to ints. Any other name throws InstantReloadException.
        switch (name.hashCode()) {
            case 650865254:
                view.super$onMeasure(((Number) args[0]).intValue(), ((Number) args[1]).intValue());
                return null;
            default:
                throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                        name, Integer.valueOf(name.hashCode()), "me/ele/shopping/widget/SquareImageView"));
        }
    }

    /**
     * A static method cannot call super on its own, so this wrapper exposes ImageView.onMeasure
     * without the square override.
     */
    private void super$onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}

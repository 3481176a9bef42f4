/*
 * Builds a full-width header strip from an inflated layout and tints its inner frame with a color
 * string taken from a list item. The nested holder creates one header per row and on bind passes
 * the item's color to update. Because update does nothing for an empty color, a recycled row keeps
 * whatever background it had before.
 */
package me.ele.search.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.R;
import me.ele.base.utils.ColorUtils;
import me.ele.base.utils.StringUtils2;
import me.ele.search.items.ConnerLineItem;
import me.ele.search.utils.EMViewHolder2;

public class ConnerLineHeaderView extends LinearLayout {
    /**
     * Each method checks this first and, when the runtime reports support for the method's id,
     * forwards the call with its arguments boxed and skips the local body.
     */
    private static transient IpChange $ipChange;

    protected FrameLayout mRoot;

    static {
        ReportUtil.addClassCallTime(789834911);
    }

    public ConnerLineHeaderView(Context context) {
        this(context, null);
    }

    public ConnerLineHeaderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ConnerLineHeaderView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // -1 is MATCH_PARENT width and -2 is WRAP_CONTENT height.
        setLayoutParams(new ViewGroup.LayoutParams(-1, -2));
        LayoutInflater.from(context).inflate(R.layout.sc_bottom_corner_header, this, true);
        // update dereferences mRoot, so the layout must contain this id.
        this.mRoot = (FrameLayout) findViewById(R.id.sc_bottom_corner);
        // 1 means vertical stacking here and horizontal centering below.
        setOrientation(1);
        setGravity(1);
    }

    public void update(String bgColor) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "30049")) {
            change.ipc$dispatch("30049", new Object[]{this, bgColor});
        } else if (StringUtils2.isNotEmpty(bgColor)) {
            this.mRoot.setBackgroundColor(ColorUtils.parseColor(bgColor));
        }
    }

    public static class ConnerLineViewHolder extends EMViewHolder2<ConnerLineItem> {
        private static transient IpChange $ipChange;

        static {
            ReportUtil.addClassCallTime(1987937283);
        }

        private ConnerLineViewHolder(View itemView) {
            super(itemView);
        }

        public static EMViewHolder2 create(Context context) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "30145")) {
                return (EMViewHolder2) change.ipc$dispatch("30145", new Object[]{context});
            }
            // The holder always wraps a header view, which is what lets bind cast itemView.
            return new ConnerLineViewHolder(new ConnerLineHeaderView(context));
        }

        @Override
        public void bind(ConnerLineItem t) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "30138")) {
                change.ipc$dispatch("30138", new Object[]{this, t});
            } else {
                ((ConnerLineHeaderView) this.itemView).update(t.getColor());
            }
        }
    }
}

/*
 * Supplies a fixed divider header row for a list, along with the holder that places it there. The
 * view inflates its layout into itself, fills the parent's width and stacks its content
 * vertically, centered horizontally. SeparateLineHeaderViewHolder.create builds a holder around a
 * new view, and bind calls the view's update without passing any item data along.
 */
package me.ele.search.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.R;
import me.ele.search.adapter.SeparateLineItem;
import me.ele.search.utils.EMViewHolder2;

public class SeparateLineHeaderView extends LinearLayout {

    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(-1488280215);
    }

    public SeparateLineHeaderView(Context context) {
        this(context, null);
    }

    public SeparateLineHeaderView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public SeparateLineHeaderView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        // Width MATCH_PARENT and height WRAP_CONTENT, so the divider spans the list and is only as
        // tall as its inflated content.
        setLayoutParams(new ViewGroup.LayoutParams(-1, -2));
        LayoutInflater.from(context).inflate(R.layout.sc_bottom_seperate_line_header, this, true);
        // The value 1 means VERTICAL for orientation and CENTER_HORIZONTAL for gravity, so the
        // inflated children stack and are centered across the width.
        setOrientation(1);
        setGravity(1);
    }

    public void update() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "7000")) {
            ipChange.ipc$dispatch("7000", new Object[]{this});
        }
    }

    public static class SeparateLineHeaderViewHolder extends EMViewHolder2<SeparateLineItem> {

        private static transient IpChange $ipChange;

        static {
            ReportUtil.addClassCallTime(-413745040);
        }

        /**
         * Private, so holders are only made through create, which guarantees itemView is a
         * SeparateLineHeaderView as the cast in bind requires.
         */
        private SeparateLineHeaderViewHolder(View view) {
            super(view);
        }

        public static EMViewHolder2 create(Context context) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "6835")) {
                return (EMViewHolder2) ipChange.ipc$dispatch("6835", new Object[]{context});
            }
            return new SeparateLineHeaderViewHolder(new SeparateLineHeaderView(context));
        }

        @Override
        public void bind(SeparateLineItem separateLineItem) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "6829")) {
                ipChange.ipc$dispatch("6829", new Object[]{this, separateLineItem});
                return;
            }
            ((SeparateLineHeaderView) this.itemView).update();
        }
    }
}

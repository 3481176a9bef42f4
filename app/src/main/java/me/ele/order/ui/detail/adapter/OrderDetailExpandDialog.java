/*
 * Shows a bottom-sheet dialog listing action items, one text row per item, each of which runs the
 * item's listener, dismisses the dialog and records the click. Callers fill it with clearItems and
 * addItem; the close view and touches outside also dismiss it.
 */
package me.ele.order.ui.detail.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomSheetDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;

import me.ele.ClickTracker;
import me.ele.ColorUtils;
import me.ele.DialogUtils;
import me.ele.ResourceUtils;
import me.ele.order.R;

public class OrderDetailExpandDialog extends BottomSheetDialog {

    private LinearLayout container;

    public OrderDetailExpandDialog(@NonNull Context context) {
        super(context);
        setContentView(R.layout.od_view_detail_expand_dialog);
        // Looked up only after setContentView, since the views exist only once the layout is set.
        container = (LinearLayout) findViewById(R.id.container_view);
        findViewById(R.id.close).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                DialogUtils.dismiss(OrderDetailExpandDialog.this);
                // Tracking errors are caught and printed so they cannot escape the click after the
                // dismiss has run.
                try {
                    ClickTracker.trackClick(v, this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        setCanceledOnTouchOutside(true);
    }

    public void clearItems() {
        // Guards against the layout lacking the container view.
        if (container != null) {
            container.removeAllViews();
        }
    }

    public void addItem(final OrderActionItem item) {
        if (item == null) {
            return;
        }

        // Inflated without attaching, so the row takes the container's layout params but is added
        // explicitly below.
        TextView itemView = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.od_view_detail_expand_dialog_item, container, false);
        itemView.setText(item.title);
        // A title equal to this fixed string gets the fixed hex color; all others use the theme's
        // color_3.
        itemView.setTextColor("取消订单".equals(item.title) ? ColorUtils.parseColor("#ff5339") : ResourceUtils.getColor(R.color.color_3));
        itemView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                item.listener.onClick(v);
                DialogUtils.dismiss(OrderDetailExpandDialog.this);

                try {
                    ClickTracker.trackClick(v, this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // Rows appear in the order addItem is called.
        container.addView(itemView);
    }
}

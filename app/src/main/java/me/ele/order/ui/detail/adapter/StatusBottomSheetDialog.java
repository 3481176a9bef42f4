/*
 * Builds a bottom sheet whose rows are text items, and each row runs a caller-supplied click
 * handler and then dismisses the sheet. The constructor inflates the layout and wires the close
 * button. Callers then use clearItems to empty the row container and addAction or addItem to
 * append one row per call, in call order. Both add methods inflate the same row layout into
 * containerView, so their rows look and behave alike. Each method and click handler first checks
 * the shared $ipChange hook; when a replacement is registered for its id, it forwards the call
 * there and skips its own body.
 */
package me.ele.order.ui.detail.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.R;
import me.ele.base.utils.ColorUtils;
import me.ele.base.utils.DialogUtils;
import me.ele.base.utils.ResourceUtils;
import me.ele.order.listener.OnViewClickListener;

/**
 * Bottom sheet listing order actions as text items.
 * @see StatusBottomSheetDialogV2
 */

public class StatusBottomSheetDialog extends BottomSheetDialog {
    /**
     * Runtime hook shared by the class's methods. When support reports a replacement for a method
     * id, that method passes its arguments to ipc$dispatch and returns without running its own
     * code.
     */
    private static transient IpChange $ipChange;

    /**
     * Vertical list of rows, looked up once in the constructor. clearItems empties it and the add
     * methods append to it.
     */
    private LinearLayout containerView;

    static {
        ReportUtil.addClassCallTime(-369973794);
    }

    public StatusBottomSheetDialog(@NonNull Context context) {
        super(context);
        // The content layout must be set before the findViewById calls below, because they search
        // this dialog's content.
        setContentView(R.layout.od_view_detail_expand_dialog);
        containerView = (LinearLayout) findViewById(R.id.container_view);
        View close = findViewById(R.id.close);
        // The close button only dismisses the sheet and runs no item handler.
        close.setOnClickListener(new OnViewClickListener() {
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(937470699);
            }

            @Override
            public void onViewClick(View view) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "40378")) {
                    change.ipc$dispatch("40378", new Object[]{this, view});
                    return;
                }
                DialogUtils.dismiss(StatusBottomSheetDialog.this);
            }
        });
        // Tapping outside the sheet also closes it, alongside the close button.
        setCanceledOnTouchOutside(true);
    }

    public void clearItems() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "40943")) {
            change.ipc$dispatch("40943", new Object[]{this});
            return;
        }
        // If the layout had no container_view, clearing does nothing instead of failing.
        if (containerView == null) {
            return;
        }
        containerView.removeAllViews();
    }

    public void addAction(final OrderAction action) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "40933")) {
            change.ipc$dispatch("40933", new Object[]{this, action});
            return;
        }
        if (action == null) {
            return;
        }

        // Inflating with containerView as parent but attachToRoot false gives the row the
        // container's layout params, while the row is attached explicitly by addView at the end.
        TextView tv = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.od_view_detail_expand_dialog_item, containerView, false);
        tv.setText(action.title);
        // A title that equals the cancel-order literal exactly is drawn in #ff5339. Any other
        // title uses the color_3 resource, and so does a null title, because equals(null) is
        // false.
        tv.setTextColor("取消订单".equals(action.title) ? ColorUtils.parseColor("#ff5339") : ResourceUtils.getColor(R.color.color_3));
        tv.setOnClickListener(new OnViewClickListener() {
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(937470700);
            }

            @Override
            public void onViewClick(View v) {
                IpChange change1 = $ipChange;
                if (AndroidInstantRuntime.support(change1, "40998")) {
                    change1.ipc$dispatch("40998", new Object[]{this, v});
                    return;
                }
                // The action's own handler runs first and the sheet closes afterwards, so the
                // handler still runs while the dialog is showing.
                action.action.onClick(v);
                DialogUtils.dismiss(StatusBottomSheetDialog.this);
            }
        });
        // Rows appear in the order the add calls are made, and repeated calls with the same action
        // add duplicate rows.
        containerView.addView(tv);
    }

    /**
     * Same as addAction but for OrderActionItem, with identical row layout, colouring and
     * dismiss-on-click.
     */
    public void addItem(final OrderActionItem item) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "40936")) {
            change.ipc$dispatch("40936", new Object[]{this, item});
            return;
        }
        if (item == null) {
            return;
        }

        TextView tv = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.od_view_detail_expand_dialog_item, containerView, false);
        tv.setText(item.title);
        tv.setTextColor("取消订单".equals(item.title) ? ColorUtils.parseColor("#ff5339") : ResourceUtils.getColor(R.color.color_3));
        tv.setOnClickListener(new OnViewClickListener() {
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(937470701);
            }

            @Override
            public void onViewClick(View v) {
                IpChange change1 = $ipChange;
                if (AndroidInstantRuntime.support(change1, "40484")) {
                    change1.ipc$dispatch("40484", new Object[]{this, v});
                    return;
                }
                // As in addAction, the item's listener runs before the sheet is dismissed.
                item.listener.onClick(v);
                DialogUtils.dismiss(StatusBottomSheetDialog.this);
            }
        });
        containerView.addView(tv);
    }
}

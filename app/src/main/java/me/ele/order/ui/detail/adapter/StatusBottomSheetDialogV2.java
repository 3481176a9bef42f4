/*
 * Builds a bottom sheet that hosts whatever views callers hand it, on a transparent sheet
 * background. The constructor inflates the layout, clears the background of the frame around it
 * and wires the close button. Callers then fill the sheet with addItemView and reset it with
 * clearItems. Unlike StatusBottomSheetDialog, no rows are built here and no item clicks are wired.
 * The close button and an outside tap dismiss the sheet.
 */
package me.ele.order.ui.detail.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.R;
import me.ele.base.utils.DialogUtils;
import me.ele.order.listener.OnViewClickListener;

/**
 * Bottom sheet hosting arbitrary item views on a transparent background.
 * @see StatusBottomSheetDialog
 */
public class StatusBottomSheetDialogV2 extends BottomSheetDialog {
    private static transient IpChange $ipChange;

    /**
     * Container for caller-supplied item views, found once in the constructor.
     */
    private OrderContainerView containerView;

    static {
        ReportUtil.addClassCallTime(937472250);
    }

    public StatusBottomSheetDialogV2(@NonNull Context context) {
        super(context);
        // Inflated with no parent so that setContentView can place the view inside the dialog's
        // sheet container.
        View view = getLayoutInflater().inflate(R.layout.od_view_detail_expand_dialog_v2, null);
        setContentView(view);

        try {
            // After setContentView, the view's parent is the container BottomSheetDialog wraps
            // around the content. Making it transparent lets the layout's own background show. A
            // failed cast or a missing parent is caught and logged, and the default background
            // stays.
            ViewGroup parent = (ViewGroup) view.getParent();
            parent.setBackgroundResource(android.R.color.transparent);
        } catch (Exception e) {
            e.printStackTrace();
        }

        containerView = (OrderContainerView) findViewById(R.id.container_view);
        View close = findViewById(R.id.close);
        close.setOnClickListener(new OnViewClickListener() {
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(-1032298745);
            }

            @Override
            public void onViewClick(View view) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "40553")) {
                    change.ipc$dispatch("40553", new Object[]{this, view});
                    return;
                }
                DialogUtils.dismiss(StatusBottomSheetDialogV2.this);
            }
        });
        setCanceledOnTouchOutside(true);
    }

    public void clearItems() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "40713")) {
            change.ipc$dispatch("40713", new Object[]{this});
            return;
        }
        // If the layout had no container_view, clearing does nothing.
        if (containerView == null) {
            return;
        }
        containerView.removeAllViews();
    }

    public void addItemView(View view) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "40708")) {
            change.ipc$dispatch("40708", new Object[]{this, view});
            return;
        }
        if (view == null) {
            return;
        }
        // Views are appended in call order. ViewGroup.addView throws IllegalStateException if the
        // view already has a parent, so each view can be added once unless it is first detached.
        containerView.addView(view);
    }
}

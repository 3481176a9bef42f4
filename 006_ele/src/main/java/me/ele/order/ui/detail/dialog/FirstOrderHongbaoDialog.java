/*
 * Shows a coupon popup, which does not close on an outside touch, on whatever activity is on top.
 * The static entry point builds the dialog, which inflates its layout, binds its views, widens the
 * close button's touch area, adds one FirstOrderHongbaoItemView per coupon in the HongbaoPanel and
 * records a tracking event. Each item gets this dialog as its parent so it can dismiss it.
 */
package me.ele.order.ui.detail.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.support.annotation.NonNull;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.OnClick;

import java.util.HashMap;
import java.util.Map;

import me.ele.DialogUtils;
import me.ele.DisplayUtils;
import me.ele.ViewUtils;
import me.ele.TrackUtils;
import me.ele.base.ActivityTracker;
import me.ele.base.ViewInjector;
import me.ele.order.R;
import me.ele.order.biz.model.HongbaoPanel;

/**
 * 首次下单即弹出优惠券Dialog
 */
public class FirstOrderHongbaoDialog extends Dialog {

    @BindView(R.id.toolbar_title)
    protected ImageView closeBtn;

    @BindView(R.id.pay_order_desc)
    protected LinearLayout hongbaoGroup;

    public static void showOnCurrentActivity(@NonNull HongbaoPanel hongbaoPanel) {
        // When there is no top activity, the panel is dropped and nothing is shown.
        Activity activity = ActivityTracker.getInstance().getTopActivity();
        if (activity != null) {
            new FirstOrderHongbaoDialog(activity, hongbaoPanel).show();
        }
    }

    private FirstOrderHongbaoDialog(Activity context, HongbaoPanel hongbaoPanel) {
        super(context, R.style.PopupDialogStyle);
        setCanceledOnTouchOutside(false);
        setContentView(R.layout.od_dialog_firstorder_hongbao);
        // Binding must run before expandTouchArea and addHongbaoItems, because both use the bound
        // closeBtn and hongbaoGroup.
        ViewInjector.bind(this);
        ViewUtils.expandTouchArea(closeBtn, 20);

        addHongbaoItems(hongbaoPanel);
        Map<String, Object> params = new HashMap<>();
        params.put("type", 4);
        TrackUtils.trackActivityEvent(context, 1191, params);
    }

    private void addHongbaoItems(HongbaoPanel hongbaoPanel) {
        // Only the top padding is set, to 10dp converted to pixels, which leaves the items flush
        // at the sides and bottom.
        hongbaoGroup.setPadding(0, DisplayUtils.dp2px(10.0F), 0, 0);
        for (HongbaoPanel.HongbaoItem item : hongbaoPanel.getHongbaoList()) {
            FirstOrderHongbaoItemView hongbaoItem = new FirstOrderHongbaoItemView(getContext());
            hongbaoItem.setParentDialog(this);
            hongbaoItem.bind(item);
            hongbaoGroup.addView(hongbaoItem);
        }
    }

    @OnClick(R.id.btn_close)
    public void onCloseBtnClick() {
        DialogUtils.dismiss(this);
    }

}

/*
 * Shows a full-screen dialog listing first-order red packets, on whatever activity is on top of
 * the stack. showDialog is the only way in, because the constructor is private. Construction
 * inflates and binds the views, builds one item view per red packet and sends a tracking event.
 * The close button dismisses the dialog.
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

import me.ele.base.ActivityStack;
import me.ele.base.ViewInjector;
import me.ele.base.utils.DialogUtils;
import me.ele.base.utils.TrackUtils;
import me.ele.base.utils.ViewUtils;
import me.ele.base.utils.DensityUtils;
import me.ele.order.R;
import me.ele.order.biz.model.FirstOrderInfo;

public class FirstOrderHongbaoDialog extends Dialog {

    /**
     * If no activity is on top, nothing is created or shown and no tracking event is sent.
     */
    public static void showDialog(@NonNull FirstOrderInfo firstOrderInfo) {
        Activity activity = ActivityStack.getInstance().getTopActivity();
        if (activity != null) {
            new FirstOrderHongbaoDialog(activity, firstOrderInfo).show();
        }
    }

    @BindView(R.id.hongbao_group)
    public LinearLayout hongbaoGroup;

    @BindView(R.id.closeBtn)
    public ImageView closeBtn;

    /**
     * Touches outside do not cancel the dialog; only the close button does. Injection must come
     * before bindHongbaos, which needs hongbaoGroup. The tracking event fires here at
     * construction, before show is called.
     */
    private FirstOrderHongbaoDialog(Activity activity, FirstOrderInfo firstOrderInfo) {
        super(activity, R.style.od_fullScreenDialogTheme);
        setCanceledOnTouchOutside(false);
        setContentView(R.layout.od_dialog_first_order_hongbao);
        ViewInjector.inject(this);

        ViewUtils.expandTouchArea(closeBtn, 20);
        bindHongbaos(firstOrderInfo);

        Map<String, Object> data = new HashMap<>();
        data.put("type", 4);
        TrackUtils.trackEventWithParams(activity, 1191, data);
    }

    /**
     * Each red packet gets its own item view, which holds a reference to this dialog and is
     * appended in list order under a 10dp top padding.
     */
    private void bindHongbaos(FirstOrderInfo firstOrderInfo) {
        hongbaoGroup.setPadding(0, DensityUtils.dp2px(10.0f), 0, 0);
        for (FirstOrderInfo.HongbaoItemInfo hongbaoItemInfo : firstOrderInfo.getHongbaoItems()) {
            FirstOrderHongbaoItemView itemView = new FirstOrderHongbaoItemView(getContext());
            itemView.setParentDialog(this);
            itemView.render(hongbaoItemInfo);
            hongbaoGroup.addView(itemView);
        }
    }

    @OnClick(R.id.closeBtn)
    public void onCloseBtnClick() {
        DialogUtils.dismiss(this);
    }
}

/*
 * Shows a white modal dialog for a delivery promotion's hongbao, or nothing if the promotion is
 * null or its hongbao is invalid. show builds a MaterialDialog on the activity that
 * ActivityTracker reports as current and fills its custom layout from the hongbao detail. The
 * delivery tag is shown only when it has text. The confirm button closes the dialog and then
 * records the click.
 */
package me.ele.order.ui.detail.dialog;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;

import com.afollestad.materialdialogs.MaterialDialog;

import me.ele.ClickTracker;
import me.ele.DisplayUtils;
import me.ele.ResourceUtils;
import me.ele.StringUtils2;
import me.ele.base.ActivityTracker;
import me.ele.order.R;
import me.ele.order.biz.model.DeliveryPromotion;
import me.ele.order.widget.NumberSpanBuilder;

public class TasteHongbaoDialogHelper {

    private TasteHongbaoDialogHelper() {
    }

    public static void show(DeliveryPromotion deliveryPromotion) {
        // A null promotion or an invalid hongbao exits before any dialog is created.
        if (deliveryPromotion == null || !deliveryPromotion.isHongbaoValid()) {
            return;
        }

        // The false argument keeps the custom layout from being wrapped in a scroll view.
        final MaterialDialog dialog = new MaterialDialog.Builder(ActivityTracker.getInstance().getCurrentActivity()).backgroundColor(Color
                .WHITE).customView(R.layout.od_taste_order_hongbao_dialog, false).build();
        dialog.getWindow().setWindowAnimations(R.style.od_RatePopupDialogStyle);
        // Taps outside the dialog do not close it, so the confirm button is the on-screen way to
        // dismiss it.
        dialog.setCanceledOnTouchOutside(false);
        View view = dialog.getCustomView();
        DeliveryPromotion.HongbaoDetail hongbaoDetail = deliveryPromotion.getHongbao();

        TextView title = (TextView) view.findViewById(R.id.title);
        TextView amount = (TextView) view.findViewById(R.id.amount);
        TextView condition = (TextView) view.findViewById(R.id.condition);
        TextView name = (TextView) view.findViewById(R.id.name);
        TextView fengNiaoTag = (TextView) view.findViewById(R.id.fengniao_tag);
        TextView validDay = (TextView) view.findViewById(R.id.expire_day);
        TextView confirm = (TextView) view.findViewById(R.id.confirm);

        // The same 12dp is used for every part of the amount.
        int textSize = DisplayUtils.dp2px(12.0F);
        title.setText(ResourceUtils.getFormattedString(R.string.od_rate_to_get_hongbao, StringUtils2.formatAmount(hongbaoDetail.getAmount())));
        amount.setText(new NumberSpanBuilder(hongbaoDetail.getAmount()).setFirstCharSize(textSize).setIntegerSize(textSize).setDecimalSize(textSize).build());
        condition.setText(ResourceUtils.getFormattedString(R.string.od_taste_order_hongbao_condition, hongbaoDetail
                .getSumCondition()));
        name.setText(hongbaoDetail.getName());
        DeliveryPromotion.DeliveryTag hongbaoTag = deliveryPromotion.getDeliveryType();
        // INVISIBLE rather than GONE keeps the tag's space, so the rest of the layout does not
        // shift when there is no tag text.
        if (hongbaoTag != null && StringUtils2.isNotEmpty(hongbaoTag.getText())) {
            fengNiaoTag.setText(hongbaoTag.getText());
        } else {
            fengNiaoTag.setVisibility(View.INVISIBLE);
        }
        validDay.setText(ResourceUtils
                .getFormattedString(R.string.od_taste_order_hongbao_expire_day, hongbaoDetail.getExpireDay()));
        // The debouncing listener ignores rapid repeat taps, so one burst of taps leads to a
        // single dismiss.
        confirm.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                // Dismissing comes before tracking, and any tracking exception is caught and
                // printed, so a tracker failure cannot stop the dialog from closing.
                dialog.dismiss();
                try {
                    ClickTracker.trackClick(clickedView, this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        dialog.show();
    }


}

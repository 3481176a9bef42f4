/*
 * Shows a full-screen dialog with one shop's details: the name, with a badge for brand shops, plus
 * rating, recent orders, delivery mode and time, fee, distance, on-time info and notice. The Shop2
 * given to the constructor is read once in onCreate, which prepares the window, sets the layout,
 * injects the views and calls bindData. onStart stretches the window, and a click on the parent
 * view closes the dialog.
 */
package me.ele.shopping.ui.shop.classic.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import me.ele.DialogUtils;
import me.ele.DisplayUtils;
import me.ele.NumberUtils;
import me.ele.ResourceUtils;
import me.ele.StringUtils2;
import me.ele.ViewUtils;
import me.ele.WindowUtils;
import me.ele.base.ViewInjector;
import me.ele.component.widget.SpanTextView;
import me.ele.shopping.R;
import me.ele.shopping.biz.model.Shop2;
import me.ele.shopping.widget.CenteredImageSpan;

public class ShopInfoDialog extends Dialog {

    @BindView(R.id.transition_layout_save)
    TextView vTitle;
    @BindView(2131820879)
    TextView vScore;
    @BindView(R.id.goodsName)
    TextView vOrderNum;
    @BindView(R.id.goodsDesc)
    TextView vDelivery;
    @BindView(R.id.tv_discount)
    TextView vAvgSpend;
    @BindView(R.id.btn_load_more)
    TextView vDeliveryFeeView;
    @BindView(R.id.tv_buy)
    TextView vDistance;
    @BindView(2131821242)
    SpanTextView vSubInfo;
    @BindView(R.id.secondLevelContainer)
    TextView vNotice;
    @BindView(R.id.buttonDefaultNeutral)
    ImageView vClose;

    private Shop2 shop;

    public ShopInfoDialog(@NonNull Context context, Shop2 shop) {
        super(context, R.style.sp_Dialog_Pindan);
        this.shop = shop;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS exists only from API 21; it lets the window paint the
        // status bar, which the next line sets to color 0, fully transparent in ARGB.
        if (Build.VERSION.SDK_INT >= 21) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        }
        WindowUtils.setStatusBarColor(getWindow(), 0);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sp_dialog_shop_info);

        // Fills the fields that bindData reads, so it must come after setContentView and before
        // bindData.
        ViewInjector.inject(this);
        ViewUtils.expandTouchArea(vClose, DisplayUtils.dp2px(10.0f));
        bindData();
    }

    @Override
    protected void onStart() {
        super.onStart();
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // -1 is MATCH_PARENT, so the dialog covers the screen instead of wrapping its content.
        params.width = -1;
        params.height = -1;
        window.setAttributes(params);
    }

    private void bindData() {
        // The first of the two leading spaces is covered by the badge span over [0, 1), and the
        // second separates badge and name; for other shops both stay as padding.
        SpannableString titleStr = new SpannableString("  " + shop.getName());
        if (shop.isBrand()) {
            Drawable drawable = ResourceUtils.getDrawable(me.ele.shopping.R.drawable.sp_premium_shop_indicator);
            // A Drawable draws inside its bounds, which start empty, so the intrinsic size is set
            // before it goes into the span.
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            titleStr.setSpan(new CenteredImageSpan(drawable), 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }

        vTitle.setText(titleStr);

        // 评分
        double score = NumberUtils.round(shop.getRating(), 1);
        // Zero or negative ratings show "--" instead of a number.
        vScore.setText(score > 0 ? score + "" : "--");

        // 近期订单量
        int num = shop.getRecentFoodPopularity();
        // A positive count gets the order suffix, e.g. 120 shows "120单"; zero or less shows "--".
        vOrderNum.setText(num > 0 ? num + "单" : "--");

        // 配送方式
        vDelivery.setText(shop.getDeliveryMode().getText());

        // 平均配送时间
        if (shop.getDeliverSpent() <= 0) {
            // A non-positive time shows a fixed label instead of an estimate; 30 would show
            // "约30分钟".
            vAvgSpend.setText("配送方式");
        } else {
            vAvgSpend.setText("约" + shop.getDeliverSpent() + "分钟");
        }
        vDeliveryFeeView.setText(StringUtils2.formatPrice(shop.getFixDeliveryFee()) + "元");
        vDistance.setText(shop.getFormatDistance());

        // The row is only switched to VISIBLE here, so without on-time data it keeps the
        // visibility set by the layout.
        if (shop.getReachOnTime() != null) {
            vSubInfo.setVisibility(View.VISIBLE);
            // reset drops earlier spans before the bold title with its " · " separator and the
            // description are appended; build applies them.
            vSubInfo.reset().append(SpanTextView.newSpan(ResourceUtils.getString(R.string.sp_reach_on_time_title) + " · ")
                    .textSize(10)
                    .textStyle(1)
                    .textColor(0xff2396ff))
                    .append(SpanTextView.newSpan(shop.getReachOnTime().getDescription())
                            .textSize(10)
                            .textColor(0xff2395ff))
                    .build();
        }

        vNotice.setText(shop.getNotice());
    }

    @OnClick(R.id.parent)
    public void onClick() {
        DialogUtils.safeDismiss(this);
    }
}

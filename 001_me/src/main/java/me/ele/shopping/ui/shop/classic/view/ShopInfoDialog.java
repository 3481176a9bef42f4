/*
 * Shows a dialog that summarises one Shop. onCreate sets up the window, inflates the layout,
 * injects the view fields and then calls bindShopInfo to fill them from the Shop passed to the
 * constructor. onStart sets the window's width and height to -1 each time the dialog starts. The
 * close view gets an enlarged touch area, and onClick dismisses the dialog. Injection must come
 * before bindShopInfo, or every view field is still null when it is read.
 */
package me.ele.shopping.ui.shop.classic.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableString;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import me.ele.component.widget.SpanTextView;
import me.ele.DialogUtils;
import me.ele.DisplayUtils;
import me.ele.NumberUtils;
import me.ele.ResourceUtils;
import me.ele.StringUtils;
import me.ele.ViewUtils;
import me.ele.WindowUtils;
import me.ele.base.ViewInjector;
import me.ele.shopping.biz.model.Shop;
import me.ele.order.ui.detail.span.DrawableSpan;

public class ShopInfoDialog extends Dialog {

    TextView vNotice;
    TextView vDeliveryFeeView;
    ImageView vClose;
    TextView vDelivery;
    TextView vScore;
    TextView vDistance;
    SpanTextView vSubInfo;
    TextView vTitle;
    TextView vAvgSpend;
    TextView vOrderNum;
    private Shop shop;

    public ShopInfoDialog(Context context, Shop shop) {
        super(context, 2131558932);
        // The shop is read only in bindShopInfo, which runs from onCreate. Later changes to the
        // shop object are not reflected in views that are already bound.
        this.shop = shop;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (Build.VERSION.SDK_INT >= 21) {
            getWindow().addFlags(Integer.MIN_VALUE);
        }
        WindowUtils.setStatusBarColor(getWindow(), 0);
        super.onCreate(savedInstanceState);
        setContentView(2130969250);
        ViewInjector.inject(this);
        // Makes the close icon 10dp easier to hit without changing its drawn size.
        ViewUtils.expandTouchArea(this.vClose, DisplayUtils.dp2px(10.0f));
        bindShopInfo();
    }

    @Override
    protected void onStart() {
        super.onStart();
        Window window = getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = -1;
        layoutParams.height = -1;
        window.setAttributes(layoutParams);
    }

    private void bindShopInfo() {
        // The leading spaces leave room for the brand icon span
        SpannableString title = new SpannableString("  " + this.shop.getName());
        if (this.shop.isBrand()) {
            Drawable drawable = ResourceUtils.getDrawable(2130839004);
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            // The span covers only the first of the two leading spaces, so the icon takes that
            // character's place and the second space separates it from the name. For example,
            // "Foo" becomes "  Foo" with the icon over index 0; non-brand shops keep both spaces
            // blank.
            title.setSpan(new DrawableSpan(drawable), 0, 1, 17);
        }
        this.vTitle.setText(title);
        // The rating is rounded to one decimal, so 4.67 shows as "4.7"; zero or negative shows
        // "--".
        double score = NumberUtils.round(this.shop.getRating(), 1);
        this.vScore.setText(score > 0.0d ? "" + score : "--");
        int orderNum = this.shop.getRecentFoodPopularity();
        // A zero or negative popularity shows "--" instead of a count such as "120单".
        this.vOrderNum.setText(orderNum > 0 ? orderNum + "单" : "--");
        this.vDelivery.setText(this.shop.getDeliveryMode().getText());
        // Zero or negative delivery minutes show a fixed label instead of a time; 30 shows as
        // "约30分钟".
        if (this.shop.getDeliverSpent() <= 0) {
            this.vAvgSpend.setText("配送方式");
        } else {
            this.vAvgSpend.setText("约" + this.shop.getDeliverSpent() + "分钟");
        }
        this.vDeliveryFeeView.setText(StringUtils.formatPrice(this.shop.getFixDeliveryFee()) + "元");
        this.vDistance.setText(this.shop.getFormatDistance());
        // The sub-info line is changed only when reach-on-time data exists; otherwise its layout
        // state is left as it is.
        if (this.shop.getReachOnTime() != null) {
            this.vSubInfo.setVisibility(0);
            this.vSubInfo.reset().addSpan(SpanTextView.newSpan(ResourceUtils.getString(2131362718) + " · ").textSize(10).style(1).textColor(-14444801)).addSpan(SpanTextView.newSpan(this.shop.getReachOnTime().getDescription()).textSize(10).textColor(-14445057)).commit();
        }
        this.vNotice.setText(this.shop.getNotice());
    }

    /**
     * Wired to the click view by ShopInfoDialog_ViewBinding, and dismisses the dialog through
     * DialogUtils.
     */
    public void onClick() {
        DialogUtils.dismiss(this);
    }
}

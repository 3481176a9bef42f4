/*
 * Shows a modal promotion dialog over the top activity and fills it according to the type of the
 * given SuperVipDialogInfo, recording an impression event as it is built. The constructor calls
 * initContent, which picks a layout, sets it as the content view and builds one of four inner view
 * classes. Each inner class does all its work in its constructor, finding views in that content
 * view, and the instance is not kept. The ButterKnife binding of closeBtn and the two click
 * handlers runs only after the content view exists. The action button opens the info's scheme,
 * tracks by type and dismisses.
 */
package me.ele.order.ui.detail.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import java.util.HashMap;
import java.util.Map;

import me.ele.base.ActivityStack;
import me.ele.base.ViewInjector;
import me.ele.base.image.ImageLoader;
import me.ele.base.utils.DialogUtils;
import me.ele.base.utils.ResourceUtils;
import me.ele.base.utils.RouterUtils;
import me.ele.base.utils.StringUtils;
import me.ele.base.utils.TouchAreaUtil;
import me.ele.base.utils.TrackUtils;
import me.ele.order.R;
import me.ele.order.biz.model.SuperVipDialogInfo;

public class SuperVipDialogGroup extends Dialog {

    private SuperVipDialogInfo vipInfo;
    private Activity activity;

    @BindView(R.id.close_btn)
    public ImageView closeBtn;

    /**
     * Does nothing when the activity stack has no top activity, so the dialog can be lost
     * silently.
     */
    public static void show2(@NonNull SuperVipDialogInfo vipInfo) {
        Activity activity = ActivityStack.getInstance().getTopActivity();
        if (activity != null) {
            new SuperVipDialogGroup(activity, vipInfo).show();
        }
    }

    private SuperVipDialogGroup(Activity activity, SuperVipDialogInfo vipInfo) {
        super(activity, R.style.Theme_ProxyDialog);
        // Touches outside the dialog don't cancel it, so the close or action button is the way
        // out.
        setCanceledOnTouchOutside(false);
        this.activity = activity;
        this.vipInfo = vipInfo;
        // initContent must run first: inject binds closeBtn and the click handlers against the
        // content view it sets, and expand needs the bound closeBtn.
        initContent();
        ViewInjector.inject(this);
        TouchAreaUtil.expand(closeBtn, 20);
    }

    @OnClick(R.id.close_btn)
    public void onCloseBtnClick() {
        DialogUtils.dismiss(this);
    }

    @OnClick(R.id.action_btn)
    public void onClickAction() {
        // The scheme is opened for any type; a type other than the three listed opens it with no
        // click event, and the dialog is dismissed in every case.
        RouterUtils.open(activity, vipInfo.getScheme());
        if (vipInfo.getType() == SuperVipDialogInfo.Type.RENEW) {
            TrackUtils.track(activity, 100765, "discount", vipInfo.getHongbaoAmount());
        } else if (vipInfo.getType() == SuperVipDialogInfo.Type.NOTICE) {
            TrackUtils.track(activity, 100800);
        } else if (vipInfo.getType() == SuperVipDialogInfo.Type.TRIAL) {
            TrackUtils.track(activity, 100896);
        }
        DialogUtils.dismiss(this);
    }

    public void initContent() {
        Map<String, Object> params = new HashMap<>();
        // Layout choice: RENEW with a hongbao amount above 0 uses the hongbao layout, RENEW with 0
        // or less and NOTICE share the plain layout, and TRIAL uses its own. Any other type sets
        // no content view and leaves "type" out of params.
        if (vipInfo.getType() == SuperVipDialogInfo.Type.RENEW) {
            if (vipInfo.getHongbaoAmount() > 0) {
                setContentView(R.layout.od_super_vip_dialog_hongbao);
                new HongbaoRenewView(vipInfo);
            } else {
                setContentView(R.layout.od_super_vip_dialog);
                new RenewPriceView(vipInfo);
            }
            params.put("type", 0);
        } else if (vipInfo.getType() == SuperVipDialogInfo.Type.NOTICE) {
            setContentView(R.layout.od_super_vip_dialog);
            new NoticeView(vipInfo);
            params.put("type", 1);
        } else if (vipInfo.getType() == SuperVipDialogInfo.Type.TRIAL) {
            setContentView(R.layout.od_super_vip_dialog_trial);
            new TrialView(vipInfo);
            params.put("type", 2);
        }
        // Runs for every type, so NOTICE and TRIAL impressions also carry the hongbao amount as
        // "discount".
        params.put("discount", vipInfo.getHongbaoAmount());
        TrackUtils.track(activity, 100764, params);
    }

    /**
     * Shows the formatted price split in two sizes and the original price struck through below it.
     */
    public class RenewPriceView {
        private RenewPriceView(SuperVipDialogInfo vipInfo) {
            TextView tvPrice = (TextView) findViewById(R.id.price);
            TextView tvOriginalPrice = (TextView) findViewById(R.id.original_price);
            String price = StringUtils.formatPrice(vipInfo.getPrice());
            SpannableString spanPrice = new SpannableString(StringUtils.formatPrice(vipInfo.getPrice()));
            // The `true` flag makes the sizes dip. For a 4-character formatted price, character 0
            // is 25dp and characters 1 to 3 are 50dp; the price must format to at least one
            // character.
            spanPrice.setSpan(new AbsoluteSizeSpan(25, true), 0, 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            spanPrice.setSpan(new AbsoluteSizeSpan(50, true), 1, price.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            tvPrice.setText(spanPrice);
            tvOriginalPrice.setText(ResourceUtils.format(R.string.order_super_vip_dialog_original_price, StringUtils.formatPrice(vipInfo.getOriginalPrice())));
            // setFlags replaces every paint flag with strike-through alone rather than adding it
            // to the existing ones.
            tvOriginalPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        }
    }

    /**
     * Fills the hongbao layout: the whole tip is 42dp and everything from index 2 to the end is
     * bold, so for a 10-character tip only characters 0 and 1 stay normal weight.
     */
    public class HongbaoRenewView {
        private HongbaoRenewView(SuperVipDialogInfo vipInfo) {
            TextView hongbao = (TextView) findViewById(R.id.hongbao);
            TextView price = (TextView) findViewById(R.id.renew_price);
            SpannableString text = new SpannableString(ResourceUtils.format(R.string.order_super_vip_dialog_renew_tip, StringUtils.formatAmount(vipInfo.getHongbaoAmount())));
            text.setSpan(new AbsoluteSizeSpan(42, true), 0, text.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            text.setSpan(new StyleSpan(Typeface.BOLD), 2, text.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            hongbao.setText(text);
            // The renew price here uses formatDecimal, unlike the formatPrice used by
            // RenewPriceView.
            price.setText(ResourceUtils.format(R.string.order_super_vip_dialog_hongbao_rewew_text, StringUtils.formatDecimal(vipInfo.getPrice())));
        }
    }

    /**
     * Reuses the plain layout's views for the notice case: original_price holds the renew line,
     * iv_container is treated as a TextView label, and renew_price is hidden.
     */
    public class NoticeView {
        private NoticeView(SuperVipDialogInfo vipInfo) {
            TextView expired = (TextView) findViewById(R.id.expired);
            TextView save = (TextView) findViewById(R.id.save);
            TextView price = (TextView) findViewById(R.id.price);
            TextView renew = (TextView) findViewById(R.id.original_price);
            TextView renewNow = (TextView) findViewById(R.id.iv_container);
            findViewById(R.id.renew_price).setVisibility(View.GONE);


            String saveStr = StringUtils.formatPrice(vipInfo.getMoneySaved());
            SpannableString text = new SpannableString(saveStr);
            // Same split as RenewPriceView, applied to the money saved, with the same
            // one-character minimum.
            text.setSpan(new AbsoluteSizeSpan(25, true), 0, 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            text.setSpan(new AbsoluteSizeSpan(50, true), 1, saveStr.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            price.setText(text);
            // A positive day count gets the formatted countdown text; zero or negative gets the
            // fixed expired text.
            if (vipInfo.getDayExpired() > 0) {
                expired.setText(ResourceUtils.format(R.string.order_super_vip_dialog_before_expired, vipInfo.getDayExpired()));
            } else {
                expired.setText("超级会员已到期");
            }
            save.setText(ResourceUtils.getString(R.string.order_super_vip_dialog_save));
            String renewStr = ResourceUtils.format(R.string.order_super_vip_dialog_renew, StringUtils.formatAmount(vipInfo.getPrice()));
            SpannableString renewSpanStr = new SpannableString(renewStr);
            // Colours characters 4 and 5 (end index 6 is exclusive), so the formatted renew string
            // needs at least 6 characters.
            renewSpanStr.setSpan(new ForegroundColorSpan(Color.parseColor("#FF6000")), 4, 6, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            renew.setText(renewSpanStr);
            Drawable drawable = ResourceUtils.getDrawable(R.drawable.od_vip_reminder);
            // The reminder icon sits left of the renew text at its intrinsic size.
            renew.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
            renewNow.setText("立即续费");
        }
    }

    public class TrialView {
        private TrialView(SuperVipDialogInfo vipInfo) {
            // In the trial layout iv_container is an ImageView, unlike the TextView cast
            // NoticeView makes on the plain layout.
            ImageView iv = (ImageView) findViewById(R.id.iv_container);
            ImageLoader.load(vipInfo.getTrialImage()).into(iv);
        }
    }
}

/*
 * Decides whether a shop page may show a retention dialog, at most once per day for each user, and
 * shows it. refreshShowFlag() reads the user's stored timestamp and sets shouldShow. If that is
 * allowed, showForShop() stores today's time, gathers the shop cache version and the cart total,
 * and asks ShopBiz for a policy, which its callback keeps in policy. dismiss() turns an enabled
 * policy into a ShopUserRetentionDialog, which binds its title, buttons and one of two nested
 * layouts and records exposure and clicks. shouldShow starts false, so showForShop() does nothing
 * until refreshShowFlag() has run.
 */
package me.ele.shopping.ui.shop.classic;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.format.DateUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.orhanobut.hawk.Hawk;

import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;

import me.ele.base.ViewInjector;
import me.ele.base.utils.ActivityUtils2;
import me.ele.base.utils.DensityUtils;
import me.ele.base.utils.DialogUtils;
import me.ele.base.utils.StringUtils2;
import me.ele.base.utils.TrackUtils;
import me.ele.cart.CartManager;
import me.ele.component.widget.NumTextView;
import me.ele.component.widget.RoundButton;
import me.ele.injection.annotation.target.InjectTarget;
import me.ele.service.account.AccountService;
import me.ele.shopping.R;
import me.ele.shopping.biz.ShopBiz;
import me.ele.shopping.biz.callback.BizCallback;
import me.ele.shopping.biz.model.RetentionPolicy;
import me.ele.shopping.utils.ShopCache;
import me.ele.shopping.utils.ShopCache2;

@InjectTarget
public class ShopUserRetentionPolicyHelper {

    @Inject
    public ShopBiz shopService;

    @Inject
    public AccountService accountManager;

    @Inject
    public CartManager cartManager;

    @Inject
    public Activity activity;

    /**
     * Last result of fetchRetentionPolicy; null before any reply, after a failure, or once
     * dismiss() has shown it.
     */
    private RetentionPolicy policy;
    /**
     * Cleared by dismiss() after it shows a dialog, so later showForShop() calls on this instance
     * do nothing until refreshShowFlag() runs again.
     */
    private boolean shouldShow;

    // The policy is requested at most once per day; the last request time is stored per user.
    public void refreshShowFlag() {
        // A user with no stored time gets 0L, the epoch, which is never today, so the flag is set.
        // A timestamp from yesterday evening likewise makes isToday false and shouldShow true.
        long lastPublishTimeInMillis = Hawk.get(timestampKey(), 0L);
        shouldShow = !DateUtils.isToday(lastPublishTimeInMillis);
    }

    public void showForShop(final String shopId) {
        if (!shouldShow) {
            return;
        }
        // The time is stored before the request, so a failed request still uses up today's turn.
        Hawk.put(timestampKey(), System.currentTimeMillis());

        ShopCache2 shopCache = (ShopCache2) ShopCache.get(shopId);
        // A shop with no cache entry sends version "0".
        String shopInfoVersion = shopCache == null ? "0" : shopCache.getShopInfoVersion();

        // -1 marks an empty cart. Otherwise the absolute total is sent, so a total of -12.5 is
        // sent as 12.5.
        double cartPrice = -1;
        if (cartManager.getItemCount(shopId) > 0) {
            cartPrice = Math.abs(cartManager.getTotalPrice(shopId));
        }

        // The callback only stores the result; nothing is shown until dismiss() is called.
        shopService.fetchRetentionPolicy(shopId, shopInfoVersion, cartPrice, new BizCallback<RetentionPolicy>() {
            @Override
            public void onSuccess(RetentionPolicy retentionPolicy) {
                policy = retentionPolicy;
            }

            @Override
            public void onFailure() {
                policy = null;
            }
        });
    }

    /**
     * Returns true only when an enabled policy of a handled type produced a dialog that was shown.
     * Both the flag and the policy are then cleared, so a second call returns false. With no
     * policy, a disabled one or an unhandled type, nothing changes and false is returned.
     */
    public boolean dismiss() {
        if (hasPolicy()) {
            Dialog dialog = createDialog();
            if (dialog != null) {
                DialogUtils.show(dialog);
                shouldShow = false;
                policy = null;
                return true;
            }
        }

        return false;
    }

    /**
     * Keyed by user id so that each account on the device keeps its own daily limit.
     */
    private String timestampKey() {
        return "obj_shop_user_retention_timestamp_" + accountManager.getUserId();
    }

    private boolean hasPolicy() {
        return policy != null && policy.isEnabled();
    }

    /**
     * policy is dereferenced here, so hasPolicy() must be checked first. The three handled types
     * share one dialog class, which picks the layout by type; any other type gives null.
     */
    private Dialog createDialog() {
        RetentionPolicy.PolicyType type = policy.getType();
        switch (type) {
            case NEW_USER:
            case PROMOTION:
            case FIRST_ORDER:
                return new ShopUserRetentionDialog(activity, policy);
            default:
                return null;
        }
    }

    public static class PromotionLayout extends RelativeLayout {

        @BindView(R.id.eo)
        public NumTextView vPrice;

        @BindView(R.id.ew)
        public TextView vInfo;

        public PromotionLayout(@NonNull Context context) {
            super(context);
            setGravity(Gravity.CENTER);
            // The square is fixed at 100dp. inflate attaches the content to this view before
            // inject binds vPrice and vInfo, so this order is required.
            setLayoutParams(new RelativeLayout.LayoutParams(DensityUtils.dp2pxRound(100f), DensityUtils.dp2pxRound(100f)));
            setBackgroundResource(R.drawable.my);

            inflate(context, R.layout.sh, this);
            ViewInjector.inject(this);
        }

        public void a(RetentionPolicy policy) {
            vPrice.setText(policy.getPrice());

            vInfo.setText(policy.getInfo());
            // Blank info text is hidden with GONE, which frees its space in the layout.
            vInfo.setVisibility(StringUtils2.isBlank(policy.getInfo()) ? GONE : VISIBLE);
        }
    }

    public static class NewUserLayout extends LinearLayout {

        @BindView(R.id.eo)
        public NumTextView vPrice;

        @BindView(R.id.ew)
        public TextView vInfo;

        public NewUserLayout(@NonNull Context context) {
            super(context);
            setOrientation(VERTICAL);
            setGravity(Gravity.CENTER_HORIZONTAL);
            // The column is fixed at 110dp square, with its children centred horizontally.
            setLayoutParams(new LinearLayout.LayoutParams(DensityUtils.dp2pxRound(110), DensityUtils.dp2pxRound(110)));
            setBackgroundResource(R.drawable.mx);

            inflate(context, R.layout.sg, this);
            ViewInjector.inject(this);
        }

        public void a(RetentionPolicy policy) {
            vPrice.setText(policy.getPrice());

            vInfo.setText(policy.getInfo());
            // Unlike PromotionLayout, blank info uses INVISIBLE, so the view keeps its space and
            // the price does not move.
            vInfo.setVisibility(StringUtils2.isBlank(policy.getInfo()) ? INVISIBLE : VISIBLE);
        }
    }

    public static class ShopUserRetentionDialog extends Dialog {

        @BindView(R.id.uk)
        public ViewGroup vContainer;

        @BindView(R.id.vv)
        public RoundButton vCancelBtn;

        @BindView(R.id.x5)
        public RoundButton vConfirmBtn;

        @BindView(R.id.z6)
        public TextView vTitle;

        public RetentionPolicy policy;

        /**
         * Private, so only createDialog() builds it, and always with a non-null policy.
         */
        private ShopUserRetentionDialog(@NonNull Context context, @NonNull RetentionPolicy policy) {
            super(context, R.style.ey);
            this.policy = policy;
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.sf);
            // Injection must follow setContentView so the ids resolve, and bindData() needs the
            // bound fields.
            ViewInjector.inject(this);

            bindData();
        }

        @Override
        public void show() {
            super.show();

            // The window is widened to full width with wrap-content height, and the decor view
            // gets 28dp of padding on the left and right.
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            getWindow().getDecorView().setPadding(DensityUtils.dp2px(28), 0, DensityUtils.dp2px(28), 0);
            getWindow().setAttributes(lp);

            // Exposure is recorded each time show() runs, with the policy total under
            // alert_total_new.
            TrackUtils.trackExposure(ActivityUtils2.getActivity(getContext()),
                    104785, "alert_total_new",
                    policy.getTotal());
        }

        @SuppressWarnings("unused")
        @OnClick(R.id.vv)
        public void cancelClick(View v) {
            trackClick("alert_cancel_new", policy.getCancelText());
            // Cancel finishes the host activity found from the button, whereas confirm only
            // dismisses the dialog.
            ActivityUtils2.getActivity(v).finish();
        }

        @SuppressWarnings("unused")
        @OnClick(R.id.x5)
        public void confirmClick(View v) {
            trackClick("alert_order_new", policy.getConfirmText());
            DialogUtils.dismiss(this);
        }

        private void trackClick(String key, String value) {
            // Each click event carries the button's key and text plus the policy total; a confirm
            // click, for example, sends alert_order_new with the confirm text and alert_total_new
            // with the total.
            Map<String, Object> map = new HashMap<>();
            map.put(key, value);
            map.put("alert_total_new", policy.getTotal());
            TrackUtils.trackClick(ActivityUtils2.getActivity(getContext()), 104786,
                    map);
        }

        public void bindData() {
            vTitle.setText(policy.getTitle());
            vCancelBtn.setText(policy.getCancelText());
            vConfirmBtn.setText(policy.getConfirmText());

            // NEW_USER gets the 110dp column, while FIRST_ORDER and PROMOTION share the 100dp
            // square. Other types add no content, and createDialog() never builds this dialog for
            // them.
            switch (policy.getType()) {
                case NEW_USER:
                    NewUserLayout newUserLayout = new NewUserLayout(getContext());
                    vContainer.addView(newUserLayout);
                    newUserLayout.a(policy);
                    break;
                case FIRST_ORDER:
                case PROMOTION:
                    PromotionLayout promotionLayout = new PromotionLayout(getContext());
                    vContainer.addView(promotionLayout);
                    promotionLayout.a(policy);
                    break;
            }
        }
    }
}

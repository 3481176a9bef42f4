/*
 * A cart icon that, when clicked, opens the cart page and logs a click event. The destination
 * comes from remote config when a scheme is set and the UC web SDK is supported; otherwise the
 * built-in carts route is used. The icon, visibility and spoken label are set once, from the
 * constructor.
 */
package me.ele.newretail.widget;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.AppCompatImageView;
import android.taobao.windvane.extra.uc.WVUCWebView;
import android.util.AttributeSet;
import android.view.View;

import com.taobao.orange.OrangeConfig;

import me.ele.base.BaseApplication;
import me.ele.base.utils.CheckUtils;
import me.ele.base.util.ContextUtils;
import me.ele.base.util.TrackUtils;
import me.ele.navigation.core.Navigator;
import me.ele.newretail.R;
import me.ele.newretail.util.CommonParams;
import me.ele.UserService;

public class MenuCartView extends AppCompatImageView implements CartAnimatable {

    public MenuCartView(Context context) {
        this(context, null);
    }

    public MenuCartView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MenuCartView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        updateView();
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean ucsdkSupport = WVUCWebView.getUCSDKSupport();
                // The config is read on every click, so a changed value takes effect without
                // rebuilding the view; the default null counts as empty.
                String cartScheme = OrangeConfig.getInstance().getConfig("tech_work", "cart_scheme", null);
                // Both conditions must hold; an empty scheme or missing UC support falls back to
                // the fixed route.
                if (CheckUtils.isNotEmpty(cartScheme) && ucsdkSupport) {
                    Navigator.of(ContextUtils.fromView(v), cartScheme).open();
                } else {
                    // SINGLE_TOP together with CLEAR_TOP brings an existing cart screen to the
                    // front and drops the screens above it, instead of stacking another cart
                    // screen.
                    Navigator.of(ContextUtils.fromView(v), "eleme://carts").addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP).open();
                }
                // The click is logged after navigation on both branches, and the spm provider
                // fixes the c and d segments to "cart-icon" and "1".
                TrackUtils.trackClick(v, "/eleme-newretail.channel.cart-icon--click", CommonParams.get(), new TrackUtils.SpmProvider() {
                    @Override
                    public String getSpmc() {
                        return "cart-icon";
                    }

                    @Override
                    public String getSpmd() {
                        return "1";
                    }
                });
            }
        });
    }


    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();

    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();

    }

    private void updateView() {
        setVisibility(VISIBLE);
        setImageResource(R.drawable.newretail_channel_shopping_cart);
        // This is the accessibility label read by screen readers, since the image itself carries
        // no text.
        setContentDescription("购物车");
    }

    /**
     * Asks the app-wide UserService for the current login state.
     */
    public boolean isUserLogin() {
        return BaseApplication.getInstance(UserService.class).isLogin();
    }

    @Override
    public boolean doAnimation() {
        return true;
    }

}

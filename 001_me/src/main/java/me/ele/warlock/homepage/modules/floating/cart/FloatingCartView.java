/*
 * Floating cart button that is visible only while the user is logged in. Visibility is set once at
 * construction through updateView. While the view is attached, app event bus events for login,
 * logout and cart changes keep it up to date. On click, the destination is chosen from remote
 * config, which is used only when the cart_scheme value is non-empty and the UC web kernel is
 * supported; otherwise the built-in cart scheme opens. Click tracking is sent after navigation
 * starts.
 */
package me.ele.warlock.homepage.modules.floating.cart;

import android.content.Context;
import android.support.v4.util.ArrayMap;
import android.support.v7.widget.AppCompatImageView;
import android.taobao.windvane.extra.uc.WVUCWebView;
import android.util.AttributeSet;
import android.view.View;

import com.taobao.orange.OrangeConfig;

import java.util.Map;

import me.ele.base.AppEventBus;
import me.ele.base.BaseApplication;
import me.ele.base.utils.ContextUtils;
import me.ele.base.utils.SpmTracker;
import me.ele.base.utils.StringUtils2;
import me.ele.base.utils.TrackUtils2;
import me.ele.router.scheme.RouterBuilder;
import me.ele.service.account.AccountService;
import me.ele.service.account.event.LogoutEvent;
import me.ele.service.account.event.LoginEvent;
import me.ele.service.shopping.event.CartChangedEvent;
import me.ele.shopping.R;
import me.ele.warlock.homepage.modules.floating.FloatingView;

/**
 * 浮层购物车模块View
 */
public class FloatingCartView extends AppCompatImageView implements FloatingView {

    public FloatingCartView(Context context) {
        this(context, null);
    }

    public FloatingCartView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FloatingCartView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        // Runs at construction so the initial state reflects a login that happened before the view
        // existed, since no event will arrive for it.
        updateView();
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                final boolean ucsdkSupported = WVUCWebView.getUCSDKSupport();
                // A missing key yields the null default. The isNotEmpty check then routes to the
                // fallback page.
                final String newCartScheme = OrangeConfig.getInstance().getConfig("tech_work", "cart_scheme", null);

                if (StringUtils2.isNotEmpty(newCartScheme) && ucsdkSupported) {
                    RouterBuilder.create(ContextUtils.getContext(view), newCartScheme).open();

                } else {//未配置 cart_scheme 或不支持 UC 内核时走默认购物车页
                    // Flags are passed as a raw int together with the fixed cart scheme.
                    RouterBuilder.create(ContextUtils.getContext(view), "eleme://carts").setFlags(603979776).open();
                }
                // Capacity 1 matches the single entry put into the map.
                Map<String, String> mapParams = new ArrayMap<>(1);
                mapParams.put("gandalf_id", "100083");
                TrackUtils2.trackEvent(FloatingCartView.this, 100083);
                SpmTracker.trackClick(view, "Button-GoCart", mapParams, new SpmTracker.SpmProvider() {
                    @Override
                    public String getSpmc() {
                        return "cart";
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
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registration paired with unregister on detach means the onEvent handlers run only while
        // the view is in a window, and the bus stops referencing it after detach.
        AppEventBus.getInstance().register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        AppEventBus.getInstance().unregister(this);
    }

    @SuppressWarnings("unused")
    public void onEvent(LoginEvent event) {
        // Shows the view directly without querying AccountService, whereas a CartChangedEvent
        // re-reads the login state through updateView.
        setVisibility(VISIBLE);
    }

    @SuppressWarnings("unused")
    public void onEvent(LogoutEvent event) {
        setVisibility(GONE);
    }

    @SuppressWarnings("unused")
    public void onEvent(CartChangedEvent event) {
        updateView();
    }

    /**
     * Idempotent: it resets the same icon and content description on every call, and only
     * visibility depends on state.
     */
    private void updateView() {
        setVisibility(isUserLogin() ? VISIBLE : GONE);
        setImageResource(R.drawable.sp_shopping_cart_floating_icon);
        setContentDescription("购物车");
    }

    private boolean isUserLogin() {
        // Login state comes from the AccountService instance obtained through BaseApplication at
        // each call.
        return BaseApplication.getInstance(AccountService.class).isLogin();
    }

    @Override
    public boolean doAnimation() {
        return true;
    }
}

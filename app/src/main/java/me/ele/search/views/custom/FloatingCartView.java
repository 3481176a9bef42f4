/*
 * Shows a cart icon that is visible only for a logged-in user and opens the cart when tapped.
 * Visibility is set at construction and then follows bus events while the view is attached: a
 * user-holder event shows it, logout hides it, and a cart refresh re-checks login. On tap, an
 * optional tracker runs first, then the cart opens through a remote-config scheme when one is set
 * and UC is supported, or else through a built-in scheme.
 */
package me.ele.search.views.custom;

import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.taobao.windvane.extra.core.WVCore;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import com.taobao.orange.OrangeConfig;

import me.ele.R;
import me.ele.base.BaseApplication;
import me.ele.base.EventBusWrapper;
import me.ele.base.utils.StringUtils2;
import me.ele.base.utils.ViewUtils5;
import me.ele.router.scheme.ActivitySchemeRequest;
import me.ele.service.account.AccountFacade;
import me.ele.service.account.wrapper.LogoutEvent;
import me.ele.service.account.wrapper.UserHolder;
import me.ele.service.shopping.holders.CartRefreshEvent;

/**
 * 悬浮的购物车按钮
 *
 */
public class FloatingCartView extends AppCompatImageView {

    public FloatingCartView(Context context) {
        this(context, null);
    }

    public FloatingCartView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FloatingCartView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    private void initView() {
        updateView();
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (trackerListener != null) {
                    trackerListener.onClick(v);
                }

                boolean ucSupport= WVCore.getInstance().isUCSupport();
                String elemCartUrl = OrangeConfig.getInstance().getConfig("tech_work", "cart_scheme", null);
                // Both conditions are required; an empty or missing config value, or no UC
                // support, falls back to the built-in scheme.
                if (StringUtils2.isNotEmpty(elemCartUrl) && ucSupport) {
                    ActivitySchemeRequest.createFromString(ViewUtils5.getActivity(v), elemCartUrl).start();
                } else {
                    // CLEAR_TOP with SINGLE_TOP brings an existing cart activity in the task to
                    // the front instead of stacking a new one.
                    ActivitySchemeRequest.createFromString(ViewUtils5.getActivity(v), "eleme://carts").addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP).start();
                }
            }
        });
    }

    /**
     * Optional handler run before navigation on every tap; null skips it.
     */
    private View.OnClickListener trackerListener;

    public void setTracker(View.OnClickListener trackerListener) {
        this.trackerListener = trackerListener;
    }

    /**
     * While true, each onDraw posts another invalidate, so the view keeps redrawing until this is
     * set back to false.
     */
    private boolean isForceRefresh = false;

    public void setForceRefresh(boolean forceRefresh) {
        isForceRefresh = forceRefresh;
        if (isForceRefresh) {
            // Starts the redraw cycle, which onDraw then keeps going.
            postInvalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (isForceRefresh) {
            postInvalidate();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // Events arrive only between attach and detach; unregistering on detach keeps the bus from
        // holding the view after removal.
        EventBusWrapper.getDefault().register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBusWrapper.getDefault().unregister(this);
    }

    /**
     * Shows the icon without re-checking login.
     */
    public void onEvent(UserHolder event) {
        setVisibility(VISIBLE);
    }

    public void onEvent(LogoutEvent event) {
        setVisibility(GONE);
    }

    /**
     * A cart refresh event re-checks login and resets the icon.
     */
    public void onEvent(CartRefreshEvent event) {
        updateView();
    }

    private void updateView() {
        // Visible only for a logged-in user. This runs at construction and on every cart refresh
        // event.
        setVisibility(isUserLogin() ? VISIBLE : GONE);
        this.setImageResource(R.drawable.sc_floating_cart);
        setContentDescription("购物车");
    }

    private boolean isUserLogin() {
        return BaseApplication.getInstance(AccountFacade.class).isLoggedIn();
    }
}

/*
 * A cart icon for the channel menu bar that opens the shopping cart for logged-in users and sends
 * everyone else to login. Every constructor ends in initView, which shows the cart image and
 * installs a click listener. That listener reads isUserLogin and the cartUrl field only at click
 * time, so the URL can be set after construction. A logged-in click opens cartUrl when it is
 * non-empty and the web view SDK reports support; otherwise it starts the native carts route.
 * Either way it then records a click event.
 */
package me.ele.newretail.channel.widgets;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.AppCompatImageView;
import android.taobao.windvane.extra.uc.WVUCWebView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.android.tools.fd.runtime.IncrementalChange;
import com.android.tools.fd.runtime.InstantFixClassMap;

import me.ele.base.BaseApplication;
import me.ele.base.utils.ContextUtil;
import me.ele.base.utils.ExposureTracker;
import me.ele.base.utils.UrlNavigator;
import me.ele.newretail.R;
import me.ele.newretail.common.CommonParams;
import me.ele.router.builder.RouteBuilder;
import me.ele.service.account.AccountService;

/**
 * 菜单栏的购物包按钮
 */

public class MenuCartView extends AppCompatImageView {

    /**
     * Web address of the cart page. A null or empty value sends clicks to the native route
     * instead.
     */
    public String cartUrl;

    public MenuCartView(Context context) {
        this(context, null);
    }

    public MenuCartView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MenuCartView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The one- and two-argument constructors chain here, so initView runs once per view
        // whichever constructor is used.
        initView();
    }

    private void initView() {
        IncrementalChange change = InstantFixClassMap.get(10824, 52240);
        if (change != null) {
            change._access$dispatch(52240, this);
        }else {
            updateView();
            this.setOnClickListener(new OnClickListener() {
                {
                    InstantFixClassMap.get(10823, 52235);
                }

                @Override
                public void onClick(View v) {
                    IncrementalChange change = InstantFixClassMap.get(10823, 52236);
                    if (change != null) {
                        change._access$dispatch(52236, this, v);
                    } else if (isUserLogin()) {
                        // The web page needs both a non-empty URL and the SDK support flag.
                        // Failing either one falls through to the native route below.
                        boolean isSupportUC = WVUCWebView.getUCSDKSupport();
                        if (!TextUtils.isEmpty(cartUrl) && isSupportUC) {
                            UrlNavigator.open(getContext(), cartUrl);
                        } else {
                            // SINGLE_TOP together with CLEAR_TOP reuses a cart activity already in
                            // the task and closes everything above it, instead of stacking a new
                            // copy.
                            RouteBuilder.create(ContextUtil.fromView(v), "eleme://carts")
                                    .addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP)
                                    .start();
                        }

                        // Tracking runs after navigation has started, on both the web and native
                        // paths, but never for a logged-out click.
                        ExposureTracker.track(v, "/eleme-newretail.channel.cart-icon--click", CommonParams.build(), new ExposureTracker.SpmProvider() {
                            {
                                InstantFixClassMap.get(10822, 52232);
                            }

                            // The spm provider returns fixed values, cart-icon for spmc and 1 for
                            // spmd, so every click event carries the same pair.
                            @Override
                            public String getSpmc() {
                                IncrementalChange change = InstantFixClassMap.get(10822, 52233);
                                return change != null ? (String) change._access$dispatch(52233, this) : "cart-icon";
                            }

                            @Override
                            public String getSpmd() {
                                IncrementalChange change = InstantFixClassMap.get(10822, 52234);
                                return change != null ? (String) change._access$dispatch(52234, this) : "1";
                            }
                        });
                    } else {
                        // Logged-out users only reach the login page; this listener does not
                        // reopen the cart once login completes.
                        UrlNavigator.open(MenuCartView.this.getContext(), "eleme://login");
                    }
                }
            });
        }
    }

    /**
     * Only stores the URL; it takes effect on the next click and does not alter the icon.
     */
    public void setCartUrl(String cartUrl) {
        IncrementalChange change = InstantFixClassMap.get(10824, 52241);
        if (change != null) {
            change._access$dispatch(52241, this, cartUrl);
        } else
        this.cartUrl = cartUrl;
    }

    @Override
    public void onAttachedToWindow() {
        IncrementalChange change = InstantFixClassMap.get(10824, 52242);
        if (change != null) {
            change._access$dispatch(52242, this);
        } else
        super.onAttachedToWindow();
    }

    @Override
    public void onDetachedFromWindow() {
        IncrementalChange change = InstantFixClassMap.get(10824, 52243);
        if (change != null) {
            change._access$dispatch(52243, this);
        } else
        super.onDetachedFromWindow();
    }

    /**
     * Forces the view visible and sets the cart image and an accessibility label, overriding
     * whatever XML applied before initView ran.
     */
    private void updateView() {
        IncrementalChange change = InstantFixClassMap.get(10824, 52244);
        if (change != null) {
            change._access$dispatch(52244, this);
        } else{
            setVisibility(VISIBLE);
            setImageResource(R.drawable.newretail_channel_shopping_cart);
            setContentDescription("购物车");
        }
    }

    /**
     * Queries AccountService on every call, so a login finished elsewhere is picked up on the next
     * click without refreshing this view.
     */
    public boolean isUserLogin() {
        IncrementalChange change = InstantFixClassMap.get(10824, 52245);
        return change != null ? ((Boolean) change._access$dispatch(52245, this)).booleanValue()
                : BaseApplication.getInstance(AccountService.class).isLogin();
    }
}

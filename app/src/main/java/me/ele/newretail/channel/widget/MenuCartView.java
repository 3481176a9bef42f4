/*
 * Shows a shopping-cart icon that opens the cart when tapped, or the login page if no user is
 * signed in. Every constructor leads to initView, which sets the icon's image, visibility and
 * accessibility label and then installs the click handler. Login state, the cart URL and WebView
 * support are all read at click time, so setCartUrl may be called at any point before the tap. A
 * signed-in user goes to the web cart page when a URL is set and UC WebView support is reported,
 * and to the native carts scheme otherwise. Only that signed-in path records a click-tracking
 * event. Every method first offers its call to a registered AndroidInstantRuntime patch.
 */
package me.ele.newretail.channel.widget;

import android.content.Context;
import android.content.Intent;
import android.taobao.windvane.extra.uc.WVUCWebView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.R;
import me.ele.base.BaseApplication;
import me.ele.base.utils.SchemeDispatcher;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.base.utils.ViewUtils5;
import me.ele.newretail.utils.NrParams;
import me.ele.router.scheme.ActivitySchemeRequest;
import me.ele.service.account.AccountFacade;

public class MenuCartView extends AppCompatImageView {
    private static transient IpChange $ipChange;

    /**
     * Null until setCartUrl is called; an empty or null value makes clicks use the native cart
     * scheme.
     */
    private String cartUrl;

    public MenuCartView(Context context) {
        // Both shorter constructors chain into the three-argument one, so initView runs exactly
        // once whichever constructor is used.
        this(context, null);
    }

    public MenuCartView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MenuCartView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Runs after super, so the image view is ready for setImageResource; cartUrl is still null
        // at this point.
        initView();
    }

    private void initView() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "13766")) {
            change.ipc$dispatch("13766", new Object[]{this});
            return;
        }
        updateView();
        setOnClickListener(new OnClickListener() {
            // The anonymous listener has its own patch slot, separate from the outer class's.
            private static transient IpChange $ipChange;

            @Override
            public void onClick(View view) {
                IpChange clickChange = $ipChange;
                if (AndroidInstantRuntime.support(clickChange, "13849")) {
                    clickChange.ipc$dispatch("13849", new Object[]{this, view});
                } else {
                    // Login is checked on each click, so signing in after the view is built takes
                    // effect on the next tap.
                    if (isUserLogin()) {
                        boolean useUcSdk = WVUCWebView.getUCSDKSupport();
                        // Both conditions must hold: a set URL with UC support reported false
                        // still falls through to the native scheme.
                        if (!TextUtils.isEmpty(cartUrl) && useUcSdk) {
                            SchemeDispatcher.dispatchUrl(getContext(), cartUrl);
                        } else {
                            // With CLEAR_TOP and SINGLE_TOP, an existing cart activity in the task
                            // has the activities above it cleared and is reused instead of a new
                            // instance being created.
                            ActivitySchemeRequest.createFromString(ViewUtils5.getActivity(view), "eleme://carts").addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent
                                    .FLAG_ACTIVITY_SINGLE_TOP).start();
                        }
                        // Tracking is sent after either cart navigation, using
                        // NrParams.getParams() and the spm parts supplied below; the login branch
                        // sends nothing.
                        UTTrackerUtil.trackClick(view, "/eleme-newretail.channel.cart-icon--click", NrParams
                                        .getParams(), new UTTrackerUtil.SpmSource() {
                                    private static transient IpChange $ipChange;

                                    @Override
                                    public String getSpmc() {
                                        IpChange spmChange = $ipChange;
                                        if (AndroidInstantRuntime.support(spmChange, "13720")) {
                                            return (String) spmChange.ipc$dispatch("13720", new Object[]{this});
                                        }
                                        return "cart-icon";
                                    }

                                    @Override
                                    public String getSpmd() {
                                        IpChange spmChange = $ipChange;
                                        if (AndroidInstantRuntime.support(spmChange, "13727")) {
                                            return (String) spmChange.ipc$dispatch("13727", new Object[]{this});
                                        }
                                        return "1";
                                    }
                                }
                        );
                    } else {
                        // After this login dispatch, nothing in this handler opens the cart once
                        // sign-in completes.
                        SchemeDispatcher.dispatchUrl(getContext(), "eleme://login");
                    }
                }
            }
        });
    }

    public void setCartUrl(String cartUrl) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "13804")) {
            change.ipc$dispatch("13804",
                    new Object[]{this, cartUrl});
        } else {
            // Only stores the value; nothing is redrawn, and it is read on the next click.
            this.cartUrl = cartUrl;
        }
    }

    @Override
    protected void onAttachedToWindow() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "13790")) {
            change.ipc$dispatch("13790", new Object[]{this});
            return;
        }
        // A registered patch returns before this line, so it must call super itself.
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "13797")) {
            change.ipc$dispatch("13797", new Object[]{this});
            return;
        }
        super.onDetachedFromWindow();
    }

    private void updateView() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "13824")) {
            change.ipc$dispatch("13824", new Object[]{this});
            return;
        }
        // Forces the view visible, overriding any visibility set in layout XML at construction.
        setVisibility(View.VISIBLE);
        setImageResource(R.drawable.newretail_channel_shopping_cart);
        // The accessibility label is a fixed string rather than a localized resource.
        setContentDescription("购物车");
    }

    public boolean isUserLogin() {
        IpChange change = $ipChange;
        // The account service is looked up from BaseApplication on every call, and a patched
        // result is unboxed from Boolean.
        return AndroidInstantRuntime.support(change, "13779") ? (Boolean) change.ipc$dispatch("13779", new Object[]{this})
                : BaseApplication.getInstance(AccountFacade.class).isLogin();
    }
}

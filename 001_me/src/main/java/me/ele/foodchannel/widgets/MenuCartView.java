/*
 * A floating cart button image. When tapped, it sends a user who needs to log in to the login
 * route; otherwise it opens the cart page and records a click event. While attached to a window it
 * is registered on the app event bus: login and logout events show and hide it, and cart updates
 * reapply its image. The click handler uses the UserService fetched during construction, and the
 * cart destination depends on a remote config value and on UC web view support.
 */
package me.ele.foodchannel.widgets;

import android.content.Context;
import android.content.Intent;
import android.taobao.windvane.extra.uc.WVUCWebView;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.collection.ArrayMap;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.orange.OrangeConfig;

import java.util.Map;

import me.ele.R;
import me.ele.base.BaseApplication;
import me.ele.base.EventBusHolder;
import me.ele.base.utils.RouterUtils;
import me.ele.base.utils.StringUtils;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.base.utils.ViewUtils;
import me.ele.homepage.view.component.floating.FloatingComponent;
import me.ele.navigation.router.UrlRouter;
import me.ele.UserService;
import me.ele.service.account.event.LoginEvent;
import me.ele.service.account.event.LogoutEvent;
import me.ele.service.shopping.event.CartUpdateEvent;

public class MenuCartView extends AppCompatImageView implements FloatingComponent {
    private static transient IpChange $ipChange;
    /**
     * Fetched once in initView. The click handler dereferences it on every tap.
     */
    private UserService mUserService;

    static {
        ReportUtil.addClassCallTime(1661285942);
        ReportUtil.addClassCallTime(-457574456);
    }

    public MenuCartView(Context context) {
        this(context, null);
    }

    public MenuCartView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MenuCartView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // initView runs from the three-argument constructor, which the other two reach through
        // this(...), so every instance gets its image and click handler.
        initView();
    }

    private void initView() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "9049")) {
            change.ipc$dispatch("9049", new Object[]{this});
            return;
        }
        mUserService = BaseApplication.getInstance(UserService.class);
        updateView();
        setOnClickListener(new OnClickListener() {
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(-1232042685);
                ReportUtil.addClassCallTime(-1201612728);
            }

            @Override
            public void onClick(View view) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "9061")) {
                    change.ipc$dispatch("9061", new Object[]{this, view});
                    return;
                }
                // needLogin picks the branch. The click event is recorded only in the logged-in
                // branch.
                if (mUserService.needLogin()) {
                    //尚未登录
                    RouterUtils.open(getContext(), "eleme://login");
                } else {
                    //已经登录，跳转至购物车
                    boolean hasUC = WVUCWebView.getUCSDKSupport();
                    // The remote value is read on every click, so a config change applies without
                    // recreating the view. The null default means a missing key falls through to
                    // the built-in route.
                    String cartUrl = OrangeConfig.getInstance().getConfig("tech_work", "cart_scheme", null);
                    // Both conditions must hold. A blank configured URL, or a device without UC
                    // support, uses the built-in cart route instead.
                    if (StringUtils.isNotBlank(cartUrl) && hasUC) {
                        UrlRouter.create(ViewUtils.findContext(view), cartUrl).start();
                    } else {
                        // With the standard Intent flags, SINGLE_TOP plus CLEAR_TOP reuses a cart
                        // activity already in the task and clears anything above it, instead of
                        // stacking a new copy.
                        UrlRouter.create(ViewUtils.findContext(view), "eleme://carts?alsccarts=true")
                                .addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP)
                                .start();
                    }

                    // A map sized for one entry carries the fixed gandalf_id parameter with the
                    // click event.
                    Map<String, String> params = new ArrayMap<String, String>(1);
                    params.put("gandalf_id", "100083");

                    // The anonymous SpmProvider supplies the fixed spm c and d segments, "cart"
                    // and "1", for this click.
                    UTTrackerUtil.trackClick(view, "Button-GoCart", params, new UTTrackerUtil.SpmProvider() {
                        private static transient IpChange $ipChange;

                        static {
                            ReportUtil.addClassCallTime(1417954576);
                            ReportUtil.addClassCallTime(974942724);
                        }

                        @Override
                        public String getSpmc() {
                            IpChange change = $ipChange;
                            if (AndroidInstantRuntime.support(change, "9057")) {
                                return (String) change.ipc$dispatch("9057", new Object[]{this});
                            }
                            return "cart";
                        }

                        @Override
                        public String getSpmd() {
                            IpChange change = $ipChange;
                            if (AndroidInstantRuntime.support(change, "9058")) {
                                return (String) change.ipc$dispatch("9058", new Object[]{this});
                            }
                            return "1";
                        }
                    });
                }
            }
        });
    }

    @Override
    protected void onAttachedToWindow() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "9051")) {
            change.ipc$dispatch("9051", new Object[]{this});
            return;
        }
        super.onAttachedToWindow();
        // Registering here and unregistering on detach pairs every register with an unregister. As
        // a result, the onEvent handlers below fire only while the view is attached.
        EventBusHolder.getDefault().register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "9052")) {
            change.ipc$dispatch("9052", new Object[]{this});
            return;
        }
        super.onDetachedFromWindow();
        EventBusHolder.getDefault().unregister(this);
    }

    public void onEvent(LoginEvent eventMessage) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "9053")) {
            change.ipc$dispatch("9053", new Object[]{this, eventMessage});
            return;
        }
        // Visibility changes only through the login and logout events. Until one of them arrives,
        // the view keeps the visibility it was given when inflated.
        setVisibility(VISIBLE);
    }

    public void onEvent(LogoutEvent logoutEvent) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "9054")) {
            change.ipc$dispatch("9054", new Object[]{this, logoutEvent});
            return;
        }
        setVisibility(GONE);
    }

    public void onEvent(CartUpdateEvent cartUpdateEvent) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "9055")) {
            change.ipc$dispatch("9055", new Object[]{this, cartUpdateEvent});
            return;
        }
        // updateView sets the same drawable and description every time, so a cart update only
        // refreshes the image.
        updateView();
    }

    private void updateView() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "9056")) {
            change.ipc$dispatch("9056", new Object[]{this});
            return;
        }
        setImageResource(R.drawable.channel_shopping_cart);
        // The content description is the fixed Chinese word for shopping cart, which accessibility
        // services read out.
        setContentDescription("购物车");
    }

    private boolean isUserLogin() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "9050")) {
            return (Boolean) change.ipc$dispatch("9050", new Object[]{this});
        }
        return BaseApplication.getInstance(UserService.class).isLogin();
    }

    /**
     * These are fixed answers for the FloatingComponent interface: doAnimation always returns true
     * and getTransRatio always returns -1.
     */
    @Override
    public boolean doAnimation() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "9047")) {
            return (Boolean) change.ipc$dispatch("9047", new Object[]{this});
        }
        return true;
    }

    @Override
    public float getTransRatio() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "9048")) {
            return (Float) change.ipc$dispatch("9048", new Object[]{this});
        }
        return -1f;
    }
}

/*
 * Shows a cart button on the home page that is visible only while a user is logged in. updateView
 * sets visibility from UserService.isLogin and loads a fixed drawable; it runs at construction and
 * again on every cart-change event, while login and logout events show or hide the view directly.
 * The view registers with EventBus2 when attached to a window and unregisters when detached, so
 * events reach it only while attached. A click opens the cart page, choosing between a remotely
 * configured scheme and a built-in one, and then records click tracking.
 */
package me.ele.homepage.view.component.floating.cart;

import android.content.Context;
import android.support.v4.util.ArrayMap;
import android.taobao.windvane.extra.uc.WVUCWebView;
import android.util.AttributeSet;
import android.view.View;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.orange.OrangeConfig;
import com.taobao.phenix.request.SchemeInfo;
import com.taobao.uikit.extend.feature.view.TUrlImageView;

import java.util.Map;

import me.ele.base.BaseApplication;
import me.ele.base.EventBus2;
import me.ele.base.utils.ActivityUtils;
import me.ele.base.utils.StringUtils2;
import me.ele.base.utils.TrackUtils;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.homepage.view.component.floating.FloatingElement;
import me.ele.router.intent.IntentRouter;
import me.ele.UserService;
import me.ele.service.account.event.LoginSuccessEvent;
import me.ele.service.account.event.LogoutEvent;
import me.ele.service.shopping.event.CartChangedEvent;

public class FloatingCartView extends TUrlImageView implements FloatingElement {
    public static transient volatile IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(-1631080332);
        ReportUtil.addClassCallTime(-457574456);
    }

    public FloatingCartView(Context context) {
        this(context, null);
    }

    public FloatingCartView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    /**
     * Every constructor ends here, so initView runs once per instance after the superclass is set
     * up.
     */
    public FloatingCartView(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        initView();
    }

    private void initView() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("ce529ddc", new Object[]{this});
            return;
        }
        // Visibility and image are set before the click listener is attached, so a logged-out user
        // sees no button from the start.
        updateView();
        setOnClickListener(new View.OnClickListener() {
            public static transient volatile IpChange $ipChange;

            @Override
            public void onClick(View view) {
                IpChange ipChange2 = $ipChange;
                if (ipChange2 == null || !(ipChange2 instanceof IpChange)) {
                    boolean ucsdkSupport = WVUCWebView.getUCSDKSupport();
                    // Reads cart_scheme from the tech_work config group, getting null when no
                    // value is present.
                    String config = OrangeConfig.getInstance().getConfig("tech_work", "cart_scheme", null);
                    // A remotely configured cart scheme is only used when the UC web kernel is available
                    if (StringUtils2.isNotEmpty(config) && ucsdkSupport) {
                        IntentRouter.create(ActivityUtils.getActivityFromView(view), config).start();
                    } else {
                        // Fallback route with a fixed flag set, used when no scheme is configured
                        // or getUCSDKSupport reports false.
                        IntentRouter.create(ActivityUtils.getActivityFromView(view), "eleme://carts?alsccarts=true").withFlags(603979776).start();
                    }
                    // The click is reported twice: a Gandalf click with id 100083, and a
                    // UTTrackerUtil click named Button-GoCart carrying the same id as gandalf_id.
                    Map<String, String> map = new ArrayMap<>(1);
                    map.put("gandalf_id", "100083");
                    TrackUtils.trackGandalfClick(FloatingCartView.this, 100083);
                    // The anonymous provider supplies fixed spm parts: c is cart and d is 1.
                    UTTrackerUtil.trackClick(view, "Button-GoCart", map, new UTTrackerUtil.SpmProvider() {
                        public static transient volatile IpChange $ipChange;

                        @Override
                        public String getSpmd() {
                            IpChange ipChange3 = $ipChange;
                            return (ipChange3 == null || !(ipChange3 instanceof IpChange)) ? "1" : (String) ipChange3.ipc$dispatch("4e8d0c0f", new Object[]{this});
                        }

                        @Override
                        public String getSpmc() {
                            IpChange ipChange3 = $ipChange;
                            return (ipChange3 == null || !(ipChange3 instanceof IpChange)) ? "cart" : (String) ipChange3.ipc$dispatch("c8075170", new Object[]{this});
                        }
                    });
                    return;
                }
                ipChange2.ipc$dispatch("8dfcefe2", new Object[]{this, view});
            }
        });
    }

    @Override
    public void onAttachedToWindow() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            super.onAttachedToWindow();
            // Registration is tied to window attachment, so a detached view receives no login,
            // logout or cart events.
            EventBus2.getInstance().register(this);
            return;
        }
        ipChange.ipc$dispatch("60eb4d95", new Object[]{this});
    }

    @Override
    public void onDetachedFromWindow() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            super.onDetachedFromWindow();
            EventBus2.getInstance().unregister(this);
            return;
        }
        ipChange.ipc$dispatch("3896b092", new Object[]{this});
    }

    /**
     * Login shows the view directly (0 is View.VISIBLE) without re-running updateView.
     */
    public void onEvent(LoginSuccessEvent loginSuccessEvent) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            setVisibility(0);
        } else {
            ipChange.ipc$dispatch("203a9742", new Object[]{this, loginSuccessEvent});
        }
    }

    /**
     * Logout hides it with View.GONE (8), so it takes no layout space.
     */
    public void onEvent(LogoutEvent logoutEvent) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            setVisibility(8);
        } else {
            ipChange.ipc$dispatch("203bf45f", new Object[]{this, logoutEvent});
        }
    }

    /**
     * A cart change reloads visibility from the login state and reapplies the image and content
     * description.
     */
    public void onEvent(CartChangedEvent cartChangedEvent) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            updateView();
        } else {
            ipChange.ipc$dispatch("671dc2ef", new Object[]{this, cartChangedEvent});
        }
    }

    private void updateView() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // GONE (8) when logged out, VISIBLE (0) otherwise.
            setVisibility(!isUserLogin() ? 8 : 0);
            // The image is a local resource id passed through SchemeInfo.wrapRes to form the URL
            // given to setImageUrl.
            setImageUrl(SchemeInfo.wrapRes(2131233946));
            setContentDescription("购物车");
            return;
        }
        ipChange.ipc$dispatch("7b12a895", new Object[]{this});
    }

    private boolean isUserLogin() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // Looks up UserService from the application and asks it for the current login state.
            return BaseApplication.getInstance(UserService.class).isLogin();
        }
        return ((Boolean) ipChange.ipc$dispatch("8fc336df", new Object[]{this})).booleanValue();
    }

    /**
     * Routes the two supported superclass calls by the name's hash code and throws
     * InstantReloadException for any other name.
     */
    public static Object ipc$super(FloatingCartView view, String name, Object... args) throws InstantReloadException {
        int hashCode = name.hashCode();
        if (hashCode == 949399698) {
            view.super$onDetachedFromWindow();
            return null;
        }
        if (hashCode == 1626033557) {
            view.super$onAttachedToWindow();
            return null;
        }
        throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                name, Integer.valueOf(name.hashCode()),
                "me/ele/homepage/view/component/floating/cart/FloatingCartView"));
    }

    /**
     * Part of the FloatingElement contract; without a dispatch target this view returns true.
     */
    @Override
    public boolean doAnimation() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            return true;
        }
        return ((Boolean) ipChange.ipc$dispatch("b17e5b44", new Object[]{this})).booleanValue();
    }

    /**
     * Also fixed for FloatingElement: without a dispatch target it returns -1.
     */
    @Override
    public float getTransRatio() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            return -1.0f;
        }
        return ((Number) ipChange.ipc$dispatch("aaf14e30", new Object[]{this})).floatValue();
    }

    /**
     * These helpers let ipc$super reach the superclass lifecycle methods from outside the class.
     */
    private void super$onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    private void super$onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }
}

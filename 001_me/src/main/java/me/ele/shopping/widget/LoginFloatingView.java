/*
 * Hosts one inflated prompt card inside a LinearLayout and reconfigures it in place for a login,
 * location-permission or location-switch prompt. Each guide method reattaches the card if it is
 * detached, rewrites its texts and click handlers, reapplies text sizes and records the current
 * prompt type. closeBanner detaches the card and clears the type to null. The two location prompts
 * first check HomepageConfig and close instead of showing when location is disabled. They report
 * shown, clicked and closed events to LoginGuideSettings with true for the permission prompt and
 * false for the switch prompt.
 */
package me.ele.shopping.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.HashMap;

import me.ele.R;
import me.ele.address.location.LocationSettingsOpener;
import me.ele.base.utils.DisplayUtils;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.component.widget.RoundButton;
import me.ele.homepage.utils.ElderModeUtil;
import me.ele.homepage.utils.HomepageConfig;
import me.ele.homepage.utils.HomepageStorage;
import me.ele.router.UrlRouter;
import me.ele.naivetoast.NaiveToast;
import me.ele.shopping.widget.login.LoginGuide;
import me.ele.shopping.widget.login.LoginGuideSettings;

public class LoginFloatingView extends LinearLayout implements LoginGuide {

    static {
        ReportUtil.addClassCallTime(-15393528);
        ReportUtil.addClassCallTime(1777477130);
    }

    /**
     * The card is inflated once per instance and is then only added to or removed from this
     * layout, so its text and listeners are reused across prompts.
     */
    private ViewGroup rootView;

    private RoundButton button;

    private TextView textView;

    private View closeView;

    /**
     * Holds the prompt currently shown, or null after closeBanner; getType returns it as is.
     */
    private LoginGuide.GuideType type;

    public LoginFloatingView(Context context) {
        super(context);
        init(context);
    }

    public LoginFloatingView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public LoginFloatingView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Elder mode is read here only to pick the layout, so a later mode change keeps the old
     * layout, although fixTextSize re-reads the mode on every prompt. The card is inflated with no
     * parent so that addRootView alone attaches it, and closeView may be null if a layout has no
     * close view.
     */
    private void init(Context context) {
        if (ElderModeUtil.isElderMode()) {
            rootView = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.sp_login_floating_elder, null);
        } else {
            rootView = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.sp_login_floating, null);
        }
        button = (RoundButton) rootView.findViewById(R.id.login_float_btn_login);
        textView = (TextView) rootView.findViewById(R.id.login_float_text);
        closeView = rootView.findViewById(R.id.close_tips);
        // Every instance starts on the login prompt, so getType returns LOGIN straight after
        // construction.
        guideToLogin();
    }

    private void addRootView() {
        // Skipping a card that already has a parent lets the guide methods be called repeatedly
        // without adding it twice, which addView would reject with an exception.
        if (rootView == null || rootView.getParent() != null || rootView.isAttachedToWindow()) {
            return;
        }
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // The elder layout spans edge to edge, while the regular card gets 8dp margins on the
        // left, right and bottom.
        if (!ElderModeUtil.isElderMode()) {
            params.leftMargin = DisplayUtils.dp2px(8.0F);
            params.rightMargin = DisplayUtils.dp2px(8.0F);
            params.bottomMargin = DisplayUtils.dp2px(8.0F);
        }
        addView(rootView, params);
    }

    @Override
    public void guideToLogin() {
        addRootView();
        textView.setText("登录可领取海量权益哦");
        button.setText("去登录");
        button.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The login click does not close the banner, unlike the location prompts; it only
                // stores the flag and opens the login route.
                HomepageStorage.getInstance().put("loginGuideClicked", "true");
                UrlRouter.from(getContext(), "eleme://login").open();
                UTTrackerUtil.trackClick(v, "bottom_login_in", new HashMap<>(), new UTTrackerUtil.SpmProvider() {
                    @Override
                    public String getSpmc() {
                        return "bottom_login_in";
                    }

                    @Override
                    public String getSpmd() {
                        return "";
                    }
                });
            }
        });
        if (closeView != null) {
            closeView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passing false removes the card without calling
                    // HomepageConfig.onBannerClosed.
                    closeBanner(false);
                }
            });
        }
        fixTextSize();
        type = LoginGuide.GuideType.LOGIN;
    }

    @Override
    public void guideToPermission(final OnClickListener callback) {
        // When location is disabled the card is removed without counting as a user close, and type
        // becomes null.
        if (!HomepageConfig.getInstance().isLocationEnabled()) {
            closeBanner(false);
            return;
        }
        addRootView();
        textView.setText(ElderModeUtil.isElderMode() ? "授权定位后为您展示附近商家" : "授权定位可展示附近商家和服务");
        button.setText("去开启");
        button.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    // The callback receives null rather than the clicked view.
                    callback.onClick(null);
                }
                closeBanner(true);
                LoginGuideSettings.onGuideClicked(true);
            }
        });
        if (closeView != null) {
            closeView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    closeBanner(true);
                    LoginGuideSettings.onGuideClosed(true);
                }
            });
        }
        fixTextSize();
        LoginGuideSettings.onGuideShown(true);
        type = LoginGuide.GuideType.PERMISSION;
    }

    @Override
    public void guideToLbsSwitcher(final OnClickListener callback) {
        if (!HomepageConfig.getInstance().isLocationEnabled()) {
            closeBanner(false);
            return;
        }
        addRootView();
        textView.setText(ElderModeUtil.isElderMode() ? "开启定位后为您展示附近商家" : "开启定位可展示附近商家和服务");
        button.setText("去开启");
        button.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // If opening settings throws, the callback, close and click report are all
                    // skipped and the banner stays, so only the toast is shown.
                    LocationSettingsOpener.openLocationSettings(getContext());
                    if (callback != null) {
                        callback.onClick(null);
                    }
                    closeBanner(true);
                    LoginGuideSettings.onGuideClicked(false);
                } catch (Exception e) {
                    // Settings could not be opened; tell the user where to find them.
                    NaiveToast.makeText("设置 -> 安全和隐私 -> 定位服务", 2500).show();
                }
            }
        });
        if (closeView != null) {
            closeView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    closeBanner(true);
                    LoginGuideSettings.onGuideClosed(false);
                }
            });
        }
        fixTextSize();
        LoginGuideSettings.onGuideShown(false);
        type = LoginGuide.GuideType.LBS_SWITCHER;
    }

    /**
     * Passing true also notifies HomepageConfig; the login close and the disabled-location path
     * pass false.
     */
    private void closeBanner(boolean userClosed) {
        if (userClosed) {
            HomepageConfig.getInstance().onBannerClosed();
        }
        removeView(rootView);
        type = null;
    }

    /**
     * Sizes are in dip: 19 and 17 for elder mode, 15 and 13 otherwise. Each guide method calls
     * this after changing texts.
     */
    private void fixTextSize() {
        if (ElderModeUtil.isElderMode()) {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 19);
            button.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17);
        } else {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
            button.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
        }
    }

    /**
     * Returns this container, not the inner card, so callers place the whole layout.
     */
    @Override
    public View get() {
        return this;
    }

    @Override
    public LoginGuide.GuideType getType() {
        return type;
    }

}

/*
 * Shows one floating bar on the home page that moves through four guides: location permission,
 * location switch, crash recovery and login. Each guideTo method sets type, picks the native bar
 * (mLayoutV1) or the mist-template bar (mLayoutV2), restyles the native views and wires its own
 * click handlers. Closing a guide goes through closeAndGuideNext. One second later that method
 * shows recovery if the presenter still has recover info, else login if the user is logged out,
 * else tells the container the bar is gone. getDataAndRender fetches the login-strip data that
 * feeds both the mist render and the static needDelayHomeRequest flag.
 */
package me.ele.homepage.floating.guide;

import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.Pair;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lorrezo.android.mist.flex.MistItem;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import me.ele.R;
import me.ele.address.location.LocationStatusUtil;
import me.ele.base.http.mtop.Mapper;
import me.ele.base.http.mtop.MtopRequestBuilder;
import me.ele.base.http.mtop.MtopRetCode;
import me.ele.base.http.mtop.ResponseCallback;
import me.ele.base.recovernav.RecoverManager;
import me.ele.base.ut.ParamsBuilder;
import me.ele.base.ut.SpmParams;
import me.ele.base.ut.SpmTail;
import me.ele.base.utils.ColorUtils2;
import me.ele.base.utils.ScreenUtil2;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.base.AppLogger;
import me.ele.homepage.floating.FloatingContainerView;
import me.ele.homepage.utils.ElderVersionHelper;
import me.ele.homepage.utils.HomeConfigManager;
import me.ele.homepage.utils.HomePageTracker2;
import me.ele.homepage.utils.HomePageUtils;
import me.ele.homepage.view.component.compliance.ComplianceViewManager;
import me.ele.naivetoast.NaiveToast;
import me.ele.router.RouteRequest;
import me.ele.service.account.AccountFacade;
import me.ele.service.address.SettingsController;
import me.ele.warlock.extlink.mist.MistRenderer;

import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.MtopResponse;

public class FloatingGuideView extends LinearLayout {

    /**
     * Static, so other home-page code can read it without a view reference.
     * adjustNeedDelayHomeRefresh sets it again on every render request, and it is false until the
     * first response arrives.
     */
    public static boolean needDelayHomeRequest;

    private static final String TAG = "LoginFloatingView2";

    private AccountFacade mUserService;
    private SettingsController mSettingService;

    private FloatingContainerView mFloatingLayout;
    /**
     * Stays null until the first request returns, which keeps requestRender from doing anything.
     * Becomes an empty object on failure, so a render still happens with no data.
     */
    private JSONObject mLoginData;
    private FloatingGuidePresenter mPresenter;

    private RelativeLayout mLayoutV1;
    private TextView mTvAction;
    private TextView mTvMessage;
    private ImageView mIvClose;
    private FrameLayout mLayoutV2;
    /**
     * Null while nothing is shown, between closeAndGuideNext and the next guide.
     * renderStyleForAbility skips styling in that state.
     */
    private GuideType type;

    /**
     * Built when the recovery bar appears and reused by its click handlers, so clicks report the
     * same page_path and playtime as the exposure.
     */
    private Map<String, String> mSpmArgs;

    public FloatingGuideView(FloatingGuidePresenter presenter, FloatingContainerView floatingLayout) {
        super(presenter.getContext());

        mUserService = HomePageUtils.getCachedInstance(AccountFacade.class);
        mSettingService = HomePageUtils.getCachedInstance(SettingsController.class);

        mPresenter = presenter;
        mFloatingLayout = floatingLayout;
        // Full width, with height decided by whichever of the two bars is visible.
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        if (ElderVersionHelper.isElderVersion()) {
            inflate(presenter.getContext(), R.layout.sp_login_floating2_elder, this);
        } else {
            inflate(presenter.getContext(), R.layout.sp_login_floating2, this);
        }

        mLayoutV1 = (RelativeLayout) findViewById(R.id.layout_content_v1);
        mTvAction = (TextView) findViewById(R.id.login_float_btn_login);
        mTvMessage = (TextView) findViewById(R.id.login_float_text);
        mIvClose = (ImageView) findViewById(R.id.close_tips);

        mLayoutV2 = (FrameLayout) findViewById(R.id.layout_content_v2);

        // The view starts in the login guide whatever the login state. Other guides replace it
        // only when the presenter calls their guideTo methods.
        guideToLogin();
    }

    /**
     * 授权定位引导
     */
    public void guideToPermission(final View.OnClickListener clickListener) {
        // type is set before renderStyleForAbility runs, because that method picks its style from
        // type.
        type = GuideType.PERMISSION;
        if (!HomeConfigManager.getInstance().shouldShowLoginLbsBanner()) {
            // Skips straight to the next guide, recovery or login, when the location banner is not
            // to be shown.
            closeAndGuideNext();
            return;
        }
        setVisibilityOfMistLayout(false);
        renderStyleForAbility();
        // The boolean tells the tracker which bar this is: true here for the permission bar, false
        // for the location-switch bar.
        PositioningBarTracker.trackExposure(true);
        mTvMessage.setText(ElderVersionHelper.isElderVersion() ? "授权定位后为您展示附近商家" : "授权定位可展示附近商家和服务");
        mTvAction.setText("去开启");
        mTvAction.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(final View v) {
                PositioningBarTracker.trackOpenBarClick(true);
                if (clickListener != null) {
                    clickListener.onClick(v);
                }

                // Both the action and the close button mark the banner closed before moving on.
                // Either way the user has dismissed it.
                HomeConfigManager.getInstance().markLoginLbsBannerClosed();
                closeAndGuideNext();
            }
        });
        mIvClose.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                PositioningBarTracker.trackCloseBarClick(true);
                HomeConfigManager.getInstance().markLoginLbsBannerClosed();
                // 关闭后，判断是否有登录引导必要
                closeAndGuideNext();
            }
        });
    }

    public void guideToLbsSwitcher(final View.OnClickListener clickListener) {
        type = GuideType.LBS_SWITCHER;
        if (!HomeConfigManager.getInstance().shouldShowLoginLbsBanner()) {
            closeAndGuideNext();
            return;
        }
        setVisibilityOfMistLayout(false);
        renderStyleForAbility();
        PositioningBarTracker.trackExposure(false);
        mTvMessage.setText(ElderVersionHelper.isElderVersion() ? "开启定位后为您展示附近商家" : "开启定位可展示附近商家和服务");
        mTvAction.setText("去开启");
        mTvAction.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(final View v) {
                // The try covers the whole handler. If opening the location settings throws, the
                // listener is not called, the banner is not marked closed and the bar stays, and
                // the toast with the settings path is the only result.
                try {
                    PositioningBarTracker.trackOpenBarClick(false);
                    LocationStatusUtil.openLocationSettings(getContext());
                    if (clickListener != null) {
                        clickListener.onClick(v);
                    }

                    HomeConfigManager.getInstance().markLoginLbsBannerClosed();
                    closeAndGuideNext();
                } catch (Exception e) {
                    NaiveToast.makeActivityToast("设置 -> 安全和隐私 -> 定位服务", 2500).cancel();
                }
            }
        });
        mIvClose.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                PositioningBarTracker.trackCloseBarClick(false);
                HomeConfigManager.getInstance().markLoginLbsBannerClosed();

                // 关闭后，判断是否有登录引导必要
                closeAndGuideNext();
            }
        });
    }

    public void guideToRecover() {
        // Read before the null check. It is only used for playtime when recovery is actually
        // shown.
        long closeTime = mPresenter.getCloseTimeOfRecover();
        final Pair<String, String> recoverPair = mPresenter.getRecoverInfo();
        // No recover info means nothing to restore, so the bar hands over to the next guide at
        // once.
        if (recoverPair == null) {
            closeAndGuideNext();
            return;
        }

        mPresenter.setRecoverShown(true);
        type = GuideType.RECOVER;
        setVisibilityOfMistLayout(false);
        renderStyleForAbility();
        // Seconds since the recorded close time, rounded down by integer division. For example, a
        // close 12,750 ms ago gives playtime "12".
        long playTime = (System.currentTimeMillis() - closeTime) / 1000;
        // The second element of the recover pair is only used as the tracked page_path. The first
        // element is the route opened on click.
        mSpmArgs = ParamsBuilder.createWith("page_path", recoverPair.second).put("playtime", String.valueOf(playTime)).build();
        // Three exposures are sent: one for the bar and one for each of its two buttons. The click
        // handlers below reuse the button ids.
        UTTrackerUtil.trackExpo(this, "exp_cx184924", mSpmArgs, new SpmParams("11834692", "cx184924", ""));
        UTTrackerUtil.trackExpo(this, "exp_cx184924.dx264828", mSpmArgs, new SpmParams("11834692", "cx184924", "dx264828"));
        UTTrackerUtil.trackExpo(this, "exp_cx184924.dx264836", mSpmArgs, new SpmParams("11834692", "cx184924", "dx264836"));
        mTvMessage.setText("检测到App异常关闭，点击返回上次页面");
        mTvAction.setText("去看看");
        mTvAction.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(final View v) {
                AppLogger.logInfoFormat("HomePage", TAG, "guideToRecover, jump url: %s", recoverPair);
                HomePageTracker2.getInstance().putString("recoverGuideClicked", "true");
                UTTrackerUtil.trackClick(v, "clk_cx184924.dx264828", mSpmArgs, new SpmParams("11834692", "cx184924", "dx264828"));
                RouteRequest.newBuilder(getContext(), recoverPair.first).start();
                // Clearing the presenter's recover info happens only on the close path. After a
                // jump, closeAndGuideNext still asks the presenter whether recover info exists.
                closeAndGuideNext();
            }
        });
        mIvClose.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                UTTrackerUtil.trackClick(v, "clk_cx184924.dx264836", mSpmArgs, new SpmTail("cx184924", "dx264836"));
                try {
                    // Errors from restoring are caught and logged, so clearing the recover info
                    // and moving on still happen if restore fails.
                    RecoverManager.getInstance().recover();
                } catch (Throwable t) {
                    AppLogger.logWarnThrowable("HomePage", TAG, t, "Error occurred on close recover bar.");
                }
                mPresenter.clearRecover();

                closeAndGuideNext();
            }
        });
    }

    public void guideToLogin() {
        type = GuideType.LOGIN;
        // true asks for the mist bar. Outside elder mode that hides the native message and button
        // set just below, and the mist template is what the user sees.
        setVisibilityOfMistLayout(true);
        renderStyleForAbility();
        mTvMessage.setText("登录可领取海量权益哦");
        mTvAction.setText("去登录");
        // This handler only opens the login route. The bar stays up until the close button is
        // tapped.
        mTvAction.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(final View v) {
                HomePageTracker2.getInstance().putString("loginGuideClicked", "true");
                UTTrackerUtil.trackClick(v, "bottom_login_in", new HashMap<String, String>(), new SpmTail("bottom_login_in", ""));
                RouteRequest.newBuilder(getContext(), "eleme://login").start();
            }
        });
        mIvClose.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // While the user is still logged out and no recover info exists, closeAndGuideNext
                // shows this login guide again one second later.
                closeAndGuideNext();
            }
        });
    }

    private void closeAndGuideNext() {
        // Clearing type and hiding both bars first leaves the view blank during the one-second gap
        // before the next guide.
        type = null;
        mLayoutV1.setVisibility(GONE);
        mLayoutV2.setVisibility(GONE);

        // Recovery takes priority over login. Each next guide is posted on this view, so it runs
        // on the main thread after the delay.
        if (mPresenter.getRecoverInfo() != null) {
            this.postDelayed(new Runnable() {
                @Override
                public void run() {
                    guideToRecover();
                }
            }, 1000);
        } else if (!mUserService.isLogin()) {
            this.postDelayed(new Runnable() {
                @Override
                public void run() {
                    guideToLogin();
                }
            }, 1000);
        } else {
            // Reached only when there is no recover info and the user is logged in. The container
            // is told no login bar is showing.
            if (mFloatingLayout != null) {
                mFloatingLayout.setLoginShowing(false);
            }
        }
    }

    private void renderStyleForAbility() {
        // Nothing to style when no guide is active.
        if (type == null) {
            return;
        }
        switch (type) {
            // Recovery gets its own look. The other three guides share the default branch.
            case RECOVER:
                int backgroundColor = ColorUtils2.parseColor("#CC000000");
                // Elder builds get a flat background and larger text (19 and 17 dip). Other builds
                // get a background with 12 dp rounded corners and 13 dip text. This check uses
                // ElderVersionHelper, while bar visibility uses SettingsController.isElderMode.
                if (ElderVersionHelper.isElderVersion()) {
                    mLayoutV1.setBackgroundColor(backgroundColor);
                    mTvMessage.setTextColor(Color.WHITE);
                    mTvMessage.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 19);
                    mTvAction.setTextColor(ColorUtils2.parseColor("#191919"));
                    mTvAction.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17);
                    GradientDrawable drawable = HomePageUtils.createGradientDrawable(Color.WHITE, Color.WHITE, ScreenUtil2.dpToPx(4));
                    mTvAction.setBackground(drawable);
                    mIvClose.setColorFilter(Color.WHITE);
                } else {
                    GradientDrawable drawable = HomePageUtils.createGradientDrawable(backgroundColor, backgroundColor, ScreenUtil2.dpToPx(12));
                    mLayoutV1.setBackground(drawable);
                    mTvMessage.setTextColor(Color.WHITE);
                    mTvMessage.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
                    mTvAction.setTextColor(ColorUtils2.parseColor("#191919"));
                    mTvAction.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
                    drawable = HomePageUtils.createGradientDrawable(Color.WHITE, Color.WHITE, ScreenUtil2.dpToPx(4));
                    mTvAction.setBackground(drawable);
                    mIvClose.setColorFilter(Color.WHITE);
                }
                break;
            default:
                // Default style for PERMISSION, LBS_SWITCHER and LOGIN. The only difference from
                // the non-elder branch is flat background versus rounded background and text
                // sizes.
                if (ElderVersionHelper.isElderVersion()) {
                    mLayoutV1.setBackgroundColor(ColorUtils2.parseColor("#E60E1119"));
                    mTvMessage.setTextColor(Color.WHITE);
                    mTvMessage.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 19);
                    mTvAction.setTextColor(Color.WHITE);
                    mTvAction.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17);
                    int radius = ScreenUtil2.dpToPx(4);
                    int color = ColorUtils2.parseColor("#FF6200");
                    GradientDrawable drawable = HomePageUtils.createGradientDrawable(color, color, radius);
                    mTvAction.setBackground(drawable);
                    mIvClose.setColorFilter(ColorUtils2.parseColor("#ECECFF"));
                } else {
                    int backgroundStyle = ColorUtils2.parseColor("#E60E1119");
                    GradientDrawable drawable = HomePageUtils.createGradientDrawable(backgroundStyle, backgroundStyle, ScreenUtil2.dpToPx(12));
                    mLayoutV1.setBackground(drawable);
                    mTvMessage.setTextColor(Color.parseColor("#FFFFFF"));
                    mTvMessage.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
                    mTvAction.setTextColor(Color.WHITE);
                    mTvAction.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
                    int radius = ScreenUtil2.dpToPx(4);

                    int color = ColorUtils2.parseColor("#FF6200");

                    drawable = HomePageUtils.createGradientDrawable(color, color, radius);
                    mTvAction.setBackground(drawable);
                    mIvClose.setColorFilter(ColorUtils2.parseColor("#ECECFF"));
                }
                break;
        }
    }

    // The native bar (V1) and the mist-rendered bar (V2) are mutually exclusive
    private void setVisibilityOfMistLayout(boolean isLoginGuide) {
        // In the elder home (the only switch SettingsController holds) every guide, login
        // included, uses the native bar. Otherwise only the login guide uses the mist bar.
        boolean isV1Only = mSettingService.isElderMode();
        if (isV1Only) {
            mLayoutV1.setVisibility(VISIBLE);
            mLayoutV2.setVisibility(GONE);
        } else {
            mLayoutV1.setVisibility(isLoginGuide ? GONE : VISIBLE);
            mLayoutV2.setVisibility(isLoginGuide ? VISIBLE : GONE);
        }
    }

    /**
     * Sends an encoded request only when a user service exists and reports a login.
     */
    public void getDataAndRender() {
        MtopRequestBuilder.create("mtop.ele.alsc.growth.crab.scene.restore.loginStrip").setVersion("1.0")
                .setMethod(MethodEnum.GET)
                .setBusinessType("guide")
                .setNeedEcode(mUserService != null && mUserService.isLogin())
                .setUseWua(true)
                .toAsync()
                .setMapper(new Mapper<MtopResponse, JSONObject>() {
                    @Override
                    public JSONObject map(MtopResponse mtopResponse) {
                        // The payload is taken from data.data of the response body, decoded as
                        // UTF-8. If parsing or a missing key throws here, neither callback below
                        // receives a JSONObject.
                        return JSON.parseObject(new String(mtopResponse.getBytedata(), StandardCharsets.UTF_8))
                                .getJSONObject("data").getJSONObject("data");
                    }
                })
                .enqueue(new ResponseCallback<JSONObject>() {
                    @Override
                    public void onSuccess(JSONObject jsonObject) {
                        AppLogger.logInfoArg("HomePage", TAG, "success, data: %s", jsonObject);
                        mLoginData = jsonObject;
                        requestRender();
                    }

                    @Override
                    public void onFailure(MtopRetCode mtopRetCode) {
                        AppLogger.logInfoFormat("HomePage", TAG, "failure, retCode: %s, retMsg: %s",
                                mtopRetCode.getRetCode(), mtopRetCode.getRetMsg());
                        // An empty object rather than null lets requestRender go on. The template
                        // renders with no fields and needDelayHomeRequest ends up false.
                        mLoginData = new JSONObject();
                        requestRender();
                    }
                });
    }

    // Delay the home request only when the strip leads to a WT_PAGE scheme with a flowType other than 1
    private void adjustNeedDelayHomeRefresh() {
        try {
            // Checked in order, so a missing key stops the test before reading it. For example,
            // flowType 2 with schemeType WT_PAGE sets the flag; flowType 1, or flowType 2 with any
            // other schemeType, clears it.
            if (mLoginData.containsKey("flowType") && mLoginData.getIntValue("flowType") != 1
                    && mLoginData.containsKey("schemeType") && "WT_PAGE".equals(mLoginData.getString("schemeType"))) {
                needDelayHomeRequest = true;
                return;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        needDelayHomeRequest = false;
    }

    private void requestRender() {
        // Returns early before the first response. That covers configuration changes that happen
        // while the request is still in flight.
        if (mLoginData == null) {
            return;
        }
        // The flag is updated before rendering starts, so it follows mLoginData even if the render
        // fails.
        adjustNeedDelayHomeRefresh();
        final String templateKey = "eleme_home_unlogin_float.mist";
        final MistRenderer renderer = HomePageUtils.getCachedInstance(MistRenderer.class);
        renderer.builderWithWidth(templateKey, mLoginData).subscribe(new MistRenderer.ItemConsumer() {
            @Override
            public void consume(MistItem mistItem) {
                View mistView = mistItem.renderConvertView(getContext(), 0);
                if (mistView == null) {
                    AppLogger.logError("HomePage", TAG, "renderMist, but renderConvertView is null");
                } else {
                    // Old children are removed first, so re-rendering after a configuration change
                    // replaces the mist view instead of stacking another one.
                    mLayoutV2.removeAllViews();
                    // The new layout params copy the rendered view's own params, so the template
                    // keeps its size inside the FrameLayout.
                    mLayoutV2.addView(mistView, new FrameLayout.LayoutParams(mistView.getLayoutParams()));
                }
                // Runs whether or not a view was produced, 250 ms later, so the compliance layout
                // can adjust to the bar's new size.
                ComplianceViewManager.getInstance().relayoutDelayed(250);
            }
        });
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Re-renders the mist bar with the last fetched data. The native bar's texts and style are
        // not reapplied here.
        requestRender();
    }

    public GuideType getType() {
        // Null while no guide is active, such as during the one-second gap after a close.
        return type;
    }

    public enum GuideType {
        PERMISSION, LBS_SWITCHER, LOGIN, RECOVER
    }

}

/*
 * Shows a bottom banner on the home page that prompts either for login or for location, where the
 * location prompt asks the user to turn on location services or to grant location permission. The
 * constructor inflates the elder or normal layout, starts an asynchronous request for banner data
 * and shows the login prompt at once. The response, or an empty object on failure, is kept in
 * mLoginData and handed to the mist renderer, whose view fills the V2 container. The location
 * prompts use the native V1 layout. Closing a prompt hides both layouts and, while the user is
 * logged out, brings the login prompt back after two seconds.
 */
package me.ele.shopping.widget.login;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lorrezo.android.mist.flex.MistItem;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;

import me.ele.R;
import me.ele.base.BaseApplication;
import me.ele.base.Logger;
import me.ele.base.http.mtop.MtopCallback;
import me.ele.base.http.mtop.MtopError;
import me.ele.base.http.mtop.MtopRequestBuilder;
import me.ele.base.http.mtop.MtopResponseMapper;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.homepage.utils.ElderModeUtils;
import me.ele.homepage.utils.HomeGuideManager;
import me.ele.homepage.utils.HomePreferences;
import me.ele.homepage.view.component.compliance.ComplianceHelper;
import me.ele.homepage.view.component.floating.FloatingContainerView;
import me.ele.naivetoast.NaiveToast;
import me.ele.UserService;
import me.ele.service.settings.SettingService;
import me.ele.warlock.extlink.mist.MistService;

import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.MtopResponse;

public class LoginFloatingView2 extends LinearLayout implements LoginGuide {


  private static final String TAG = "LoginFloatingView2";
  private static final String MODULE = "HomePage";
  private TextView textView;
  private TextView button;
  private View mLayoutV1;
  private FrameLayout mLayoutV2;
  private View closeView;
  /**
   * Stays null until the request settles, and requestRender does nothing while it is null.
   */
  private JSONObject mLoginData;
  private UserService mUserService = BaseApplication.getInstance(UserService.class);
  private SettingService mSettingService = BaseApplication.getInstance(SettingService.class);
  /**
   * Optional. When it is set, closeBanner tells it that the login banner is no longer showing.
   */
  private FloatingContainerView mFloatingContainerView = null;
  /**
   * Records which prompt is currently shown. It is set at the end of each guide method and cleared
   * to null by closeBanner.
   */
  private GuideType type;

  public void setFloatingContainerView(FloatingContainerView floatingContainerView) {
    mFloatingContainerView = floatingContainerView;
  }


  public LoginFloatingView2(Context context) {
    this(context, null);
  }

  public LoginFloatingView2(Context context, @Nullable AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public LoginFloatingView2(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
        ViewGroup.LayoutParams.WRAP_CONTENT));
    if (ElderModeUtils.isElderMode()) {
      inflate(context, R.layout.sp_login_floating2_elder, this);
    } else {
      inflate(context, R.layout.sp_login_floating2, this);
    }
    mLayoutV1 = findViewById(R.id.layout_content_v1);
    button = findViewById(R.id.login_float_btn_login);
    textView = findViewById(R.id.login_float_text);
    closeView = findViewById(R.id.close_tips);
    mLayoutV2 = findViewById(R.id.layout_content_v2);

    // The request is asynchronous, so guideToLogin runs first. The mist view is added to V2 only
    // once the data has arrived and the mist item has loaded.
    getDataAndRender();
    guideToLogin();
  }


  // Close button hides the banner; location guides also report the close
  private void setupCloseAction(final boolean fromLocation, final boolean notifyOnly, boolean permission) {
    if (closeView != null) {
      closeView.setOnClickListener(new OnClickListener() {
        @Override
        public void onClick(View v) {
          closeBanner(fromLocation);
          // notifyOnly is true only for the login prompt, so only the two location prompts report
          // a close. The permission flag tells the permission prompt apart from the switcher
          // prompt.
          if (!notifyOnly) {
            LocationGuideEvents.onClosed(permission);
          }
        }
      });
    }
  }

  // V1 is the native layout, V2 hosts the mist-rendered view
  private void showMist(boolean isShowV2) {
    // The disabled setting wins over isShowV2: the native V1 layout is shown even when the login
    // prompt asks for V2.
    if (mSettingService.isMistDisabled()) {
      mLayoutV1.setVisibility(VISIBLE);
      mLayoutV2.setVisibility(GONE);
    } else {
      mLayoutV1.setVisibility(isShowV2 ? GONE : VISIBLE);
      mLayoutV2.setVisibility(isShowV2 ? VISIBLE : GONE);
    }
  }

  @Override
  public void guideToLogin() {
    showMist(true);
    // These texts land on the V1 views, which are only visible when mist is disabled.
    textView.setText("登录可领取海量权益哦");
    button.setText("去登录");
    button.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        HomePreferences.getInstance().put("loginGuideClicked", "true");
        me.ele.router.Navigator.with(getContext(), "eleme://login").open();
        UTTrackerUtil.trackClick(v, "bottom_login_in", new HashMap(),
            new UTTrackerUtil.SpmProvider() {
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
    // Closing the login prompt does not mark the location guide as handled and reports no location
    // event.
    setupCloseAction(false, true, false);
    fixTextSize();
    type = GuideType.LOGIN;
  }

  @Override
  public void guideToLbsSwitcher(final View.OnClickListener enableListener) {
    showMist(false);
    // When HomeGuideManager refuses the prompt, closeBanner(false) hides the banner and may
    // schedule the login prompt instead. In that case type is left null.
    if (!HomeGuideManager.getInstance().canShowLocationGuide()) {
      closeBanner(false);
      return;
    }
    textView.setText(ElderModeUtils.isElderMode() ? "开启定位后为您展示附近商家" : "开启定位可展示附近商家和服务");
    button.setText("去开启");
    button.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        // If opening the settings or running the listener throws, a toast gives the manual
        // settings path. closeBanner and onClicked are then skipped.
        try {
          //开定位
          me.ele.address.location.LocationSettingsHelper.open(getContext());
          if (enableListener != null) {
            // The caller's listener receives a null view, so it must not rely on its argument.
            enableListener.onClick(null);
          }
          closeBanner(true);
          LocationGuideEvents.onClicked(false);
        } catch (Exception e) {
          NaiveToast.makeText("设置 -> 安全和隐私 -> 定位服务", 2500).show();
        }
      }
    });
    setupCloseAction(true, false, false);
    fixTextSize();
    LocationGuideEvents.onShown(false);
    type = GuideType.LBS_SWITCHER;
  }

  @Override
  public void guideToPermission(final View.OnClickListener permissionListener) {
    showMist(false);
    if (!HomeGuideManager.getInstance().canShowLocationGuide()) {
      closeBanner(false);
      return;
    }
    textView.setText(ElderModeUtils.isElderMode() ? "授权定位后为您展示附近商家" : "授权定位可展示附近商家和服务");
    button.setText("去开启");
    button.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        if (permissionListener != null) {
          permissionListener.onClick(null);
        }
        closeBanner(true);
        LocationGuideEvents.onClicked(true);
      }
    });
    // Same close wiring as the switcher prompt, except that the close is reported with permission
    // set to true.
    setupCloseAction(true, false, true);
    fixTextSize();
    LocationGuideEvents.onShown(true);
    type = GuideType.PERMISSION;
  }

  private void closeBanner(boolean jumpToAddress) {
    // Only location prompts pass true, from their button or their close action, and this records
    // the guide as handled in HomeGuideManager.
    if (jumpToAddress) {
      HomeGuideManager.getInstance().onLocationGuideHandled();
    }
    mLayoutV1.setVisibility(GONE);
    mLayoutV2.setVisibility(GONE);
    if (mFloatingContainerView != null) {
      mFloatingContainerView.setLoginShowing(false);
    }
    // Example: a logged-out user closes the location prompt. Both layouts are hidden, and 2000 ms
    // later guideToLogin shows the login prompt again and sets type to LOGIN. Closing the login
    // prompt itself repeats this cycle for as long as the user stays logged out.
    if (!mUserService.isLogin()) {
      postDelayed(new Runnable() {
        @Override
        public void run() {
          guideToLogin();
        }
      }, 2000);
    }
    // This runs right away, before the delayed guideToLogin, so getType returns null during the
    // two-second gap.
    type = null;
  }

  /**
   * Sizes are in dip: 19 and 17 in elder mode, 15 and 13 otherwise, for the text and the button.
   */
  private void fixTextSize() {
    if (ElderModeUtils.isElderMode()) {
      textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 19);
      button.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17);
    } else {
      textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
      button.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
    }
  }

  private void getDataAndRender() {
    // needLogin is true only when the user service exists and reports a logged-in user. Caching is
    // enabled for this request.
    MtopRequestBuilder.create("mtop.ele.alsc.growth.crab.scene.restore.loginStrip").version("1.0").method(
        MethodEnum.GET).bizScene("guide").needLogin(
        mUserService != null && mUserService.isLogin()).cacheEnabled(true).build().map(
        new MtopResponseMapper<JSONObject>() {
          @Override
          public JSONObject map(MtopResponse response) {
            // Decodes the raw body as UTF-8 JSON and descends two levels to the nested data
            // object.
            return JSON.parseObject(
                new String(response.getBytedata(), StandardCharsets.UTF_8)).getJSONObject("data")
                .getJSONObject("data");
          }
        }).subscribe(new MtopCallback<JSONObject>() {
      @Override
      public void onSuccess(JSONObject data) {
        Logger.logFormatted(MODULE, TAG, "success, data: %s", data);
        mLoginData = data;
        requestRender();
      }

      @Override
      public void onFailure(MtopError error) {
        Logger.logFormatted(MODULE, TAG, "failure, retCode: %s, retMsg: %s", error.getRetCode(), error.getRetMsg());
        // An empty object still lets requestRender run, so the mist template is rendered without
        // server data.
        mLoginData = new JSONObject();
        requestRender();
      }
    });
  }

  private void requestRender() {
    // Guards the case where a configuration change arrives before the request has settled.
    if (mLoginData == null) {
      return;
    }
    BaseApplication.getInstance(MistService.class).load(
        "eleme_home_unlogin_float.mist", mLoginData
    ).subscribe(new MistService.ItemConsumer() {

      @Override
      public void consume(MistItem mistItem) {
        View renderConvertView = mistItem.renderConvertView(getContext(), 0);
        if (renderConvertView != null) {
          // Clearing the container first keeps repeated renders, such as after a configuration
          // change, from stacking views.
          mLayoutV2.removeAllViews();
          mLayoutV2.addView(renderConvertView,
              new FrameLayout.LayoutParams(renderConvertView.getLayoutParams()));

        } else {
          Logger.log(MODULE, TAG, "renderMist, but renderConvertView is null");
        }
        // Scheduled after every load, whether or not a view was produced.
        ComplianceHelper.getInstance().scheduleCheck(250);
      }
    });
  }

  @Override
  protected void onConfigurationChanged(Configuration newConfig) {
    super.onConfigurationChanged(newConfig);
    // Re-renders from the stored data instead of issuing a new request.
    requestRender();
  }


  @Override
  public GuideType getType() {
    // Returns LOGIN right after construction and null after any close, until a guide method runs
    // again.
    return type;
  }

  @Override
  public View get() {
    return this;
  }
}

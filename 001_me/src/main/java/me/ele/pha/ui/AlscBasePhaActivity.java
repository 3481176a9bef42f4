/*
 * Hosts a PHA app container in a plain activity. onCreate checks the launch intent's manifestUrl,
 * then builds an AppController that owns the page and receives the lifecycle callbacks forwarded
 * from here. When a check fails (no SDK adapter, no intent, empty URL, UC core unavailable,
 * untrusted domain), onCreate still calls super.onCreate, logs or reports the failure, and
 * finishes. applyUriOptions turns query parameters into navigationBarHidden and immersiveStatus,
 * which the bar-height getters read later. The controller puts its fragment into the FrameLayout
 * made in onCreate through attachToHost, and back handling checks isExitIntercepted before
 * finishing.
 */
package me.ele.pha.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.taobao.windvane.config.WVServerConfig;
import android.taobao.windvane.extra.core.WVCore;
import android.text.TextUtils;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.pha.core.PHAContainerType;
import com.taobao.pha.core.PHASDK;
import com.taobao.pha.core.controller.AppController;
import com.taobao.pha.core.controller.DowngradeType;
import com.taobao.pha.core.controller.IFragmentHost;
import com.taobao.pha.core.controller.MonitorController;
import com.taobao.pha.core.manifest.ManifestManager;
import com.taobao.pha.core.utils.CommonUtils;
import com.taobao.tao.util.SystemBarDecorator;
import com.taobao.tao.util.TBStatusBarUtils;

import me.ele.R;
import me.ele.base.log.LogUtil2;
import me.ele.pha.util.NotchUtils;

public class AlscBasePhaActivity extends AppCompatActivity implements IFragmentHost {
  /**
   * Shared dispatcher checked at the top of every method: when AndroidInstantRuntime supports a
   * replacement for that method's id, the call and its arguments go to the replacement, and its
   * result is returned in place of the body below.
   */
  private static transient IpChange $ipChange;

  private static final String TAG = "AlscBasePhaActivity";
  /**
   * Created only on the successful onCreate path and set back to null in onDestroy, so every other
   * use checks it for null first.
   */
  protected AppController appController;
  private long navStartTime;
  private boolean navigationBarHidden;
  public SystemBarDecorator systemBarDecorator;
  private boolean immersiveStatus;

  /**
   * With no URI this answers false, so a domain check on a missing manifest fails closed.
   */
  private static boolean isManifestUriTrusted(Uri manifestUri) {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "149081")) {
      return (Boolean) ipChange.ipc$dispatch("149081", new Object[]{manifestUri});
    } else if (manifestUri != null) {
      return WVServerConfig.isTrustedUrl(manifestUri.toString());
    } else {
      return false;
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "149108")) {
      ipChange.ipc$dispatch("149108", new Object[]{this, savedInstanceState});
      return;
    }
    // The container is built and set as content before any check, so attachToHost can find
    // R.id.pha_fragment_host; -1 is opaque white as an ARGB int.
    FrameLayout fragmentContainer = new FrameLayout(this);
    fragmentContainer.setBackgroundColor(-1);
    fragmentContainer.setId(R.id.pha_fragment_host);
    setContentView(fragmentContainer);
    if (PHASDK.adapter() == null) {
      LogUtil2.error(TAG, "PHASDK.adapter() is null, pha activity exit");
      // An Activity must call through to super.onCreate even when it is about to finish; here that
      // call is wrapped because the host may not be usable without the SDK adapter.
      try {
        super.onCreate(savedInstanceState);
      } catch (Throwable e) {
        LogUtil2.error(TAG, "PHASDK.adapter() is null, and super.onCreate error, e=" + e);
      }
      finish();
    } else {
      Intent intent = getIntent();
      if (intent == null) {
        PHASDK.adapter().getLogHandler().loge(TAG, "intent is null.");
        super.onCreate(savedInstanceState);
        finish();
        return;
      }
      String originalManifestUrl = intent.getStringExtra("manifestUrl");
      if (TextUtils.isEmpty(originalManifestUrl)) {
        JSONObject args = new JSONObject();
        args.put("reason", "manifest Url is null!");
        args.put("isFragment", 0);
        PHASDK.adapter().getLogHandler().loge(TAG, "manifest Url is null!");
        MonitorController.reportFail("launch", args, null, "manifest Url is null!");
        super.onCreate(savedInstanceState);
        finish();
        return;
      }
      // Without UC support the page cannot run, so control goes to the downgrade handler, which
      // also finishes the activity; the finish below runs again after the report.
      if (!WVCore.getInstance().isUCSupport()) {
        super.onCreate(savedInstanceState);
        try {
          downgrade(Uri.parse(originalManifestUrl), false, DowngradeType.UC_NOT_READY);
          JSONObject args = new JSONObject();
          args.put("reason", "uc not support!");
          args.put("isFragment", 0);
          Uri uri = Uri.parse(originalManifestUrl);
          // Keeps only scheme, host and path, so query and fragment parameters never reach the
          // failure report.
          String simpleUrl = uri.getScheme() + "://" + uri.getHost() + uri.getPath();
          args.put("url", simpleUrl);
          args.put("simpleUrl", simpleUrl);
          PHASDK.adapter().getLogHandler().loge(TAG, "uc not support!");
          MonitorController.reportFail("launch", args, null, "uc not support!");
        } catch (Exception e) {
          e.printStackTrace();
        }
        finish();
        return;
      }
      // The trust check applies only when the config enables domain security; otherwise any
      // manifest URL is accepted here.
      if (PHASDK.configProvider().enableDomainSecurity() && !isManifestUriTrusted(Uri.parse(originalManifestUrl))) {
        super.onCreate(savedInstanceState);
        try {
          PHASDK.adapter().getLogHandler().loge(TAG, "Invalid manifest uri while create activity: " + originalManifestUrl);
          JSONObject args = new JSONObject();
          args.put("reason", "isValidManifestUri!");
          args.put("isFragment", 0);
          Uri uri = Uri.parse(originalManifestUrl);
          String simpleUrl = uri.getScheme() + "://" + uri.getHost() + uri.getPath();
          args.put("url", simpleUrl);
          args.put("simpleUrl", simpleUrl);
          MonitorController.reportFail("launch", args, null, "isValidManifestUri!");
        } catch (Exception e) {
          e.printStackTrace();
        }
        finish();
        return;
      }
      Uri manifestUri = Uri.parse(originalManifestUrl);
      // Must run before the controller exists, because the controller may ask
      // isNavigationBarHidden and isImmersiveStatus while it starts.
      applyUriOptions(manifestUri);
      this.navStartTime = intent.getLongExtra("pha_timestamp", 0);
      // Without a saved state the hash comes from the launcher's intent extra, falling back to 0
      // when that extra is absent.
      int hashCode = intent.getIntExtra("manifest_uri_hashcode", 0);
      // On recreation the manifest request has to be started again
      if (savedInstanceState != null) {
        hashCode = ManifestManager.instance().startRequestManifest(manifestUri);
      }
      // The controller is built before super.onCreate and started right after it, so the host and
      // its content view are ready when the controller begins.
      this.appController = new AppController(this, originalManifestUrl, PHAContainerType.GENERIC, this, hashCode);
      super.onCreate(savedInstanceState);
      this.appController.onCreate(savedInstanceState);
    }
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "149092")) {
      ipChange.ipc$dispatch("149092", new Object[]{this, requestCode, resultCode, data});
      return;
    }
    super.onActivityResult(requestCode, resultCode, data);
    AppController controller = this.appController;
    if (controller != null) {
      controller.onActivityResult(requestCode, resultCode, data);
    }
  }

  @Override
  protected void onStart() {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "149138")) {
      ipChange.ipc$dispatch("149138", new Object[]{this});
      return;
    }
    super.onStart();
    AppController controller = this.appController;
    if (controller != null) {
      controller.onStart();
    }
  }

  @Override
  public void onResume() {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "149132")) {
      ipChange.ipc$dispatch("149132", new Object[]{this});
      return;
    }
    super.onResume();
    AppController controller = this.appController;
    if (controller != null) {
      controller.onResume();
    }
  }

  @Override
  public void onPause() {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "149127")) {
      ipChange.ipc$dispatch("149127", new Object[]{this});
      return;
    }
    super.onPause();
    AppController controller = this.appController;
    if (controller != null) {
      controller.onPause();
    }
  }

  @Override
  public void onStop() {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "149144")) {
      ipChange.ipc$dispatch("149144", new Object[]{this});
      return;
    }
    super.onStop();
    AppController controller = this.appController;
    if (controller != null) {
      controller.onStop();
    }
  }

  @Override
  public void onDestroy() {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "149124")) {
      ipChange.ipc$dispatch("149124", new Object[]{this});
      return;
    }
    // The controller is torn down and cleared before super.onDestroy, so a late call to a getter
    // such as getNotchHeight sees null and takes its fallback path.
    AppController controller = this.appController;
    if (controller != null) {
      controller.onDestroy();
      this.appController = null;
    }
    super.onDestroy();
  }

  @Override
  public boolean attachToHost(Fragment fragment) {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "148965")) {
      return (Boolean) ipChange.ipc$dispatch("148965", new Object[]{this, fragment});
    }
    // Answers false when the content view was never set, letting the caller handle a host that
    // cannot show the fragment.
    if (findViewById(R.id.pha_fragment_host) == null) {
      return false;
    }
    FragmentManager fragmentManager = getSupportFragmentManager();
    if (fragmentManager != null) {
      // The replace is committed at once and allowed after state is saved, so the fragment is in
      // place when this returns even late in the lifecycle; if no manager is present nothing is
      // attached, yet true is still returned.
      fragmentManager.beginTransaction().replace(R.id.pha_fragment_host, fragment).commitNowAllowingStateLoss();
    }
    return true;
  }

  @Override
  public long getNavStartTime() {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "148994")) {
      return (Long) ipChange.ipc$dispatch("148994", new Object[]{this});
    }
    return this.navStartTime;
  }

  @Override
  public boolean isImmersiveStatus() {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "149060")) {
      return (Boolean) ipChange.ipc$dispatch("149060", new Object[]{this});
    }
    return this.immersiveStatus;
  }

  @Override
  public boolean isNavigationBarHidden() {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "149065")) {
      return (Boolean) ipChange.ipc$dispatch("149065", new Object[]{this});
    }
    return this.navigationBarHidden;
  }

  @Override
  public int getStatusBarHeight() {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "149013")) {
      return (Integer) ipChange.ipc$dispatch("149013", new Object[]{this});
    }
    // Stays 0 unless immersive status is turned on and a decorator config exists, so content is
    // only offset under a transparent status bar.
    int statusHeight = 0;
    if (canUseImmersiveStatusBar()) {
      statusHeight = getSystemBarDecorator().getConfig().getStatusBarHeight();
      PHASDK.adapter().getLogHandler().logi(TAG, "getStatusBarHeight:" + statusHeight);
    }
    return statusHeight;
  }

  @Override
  public int getNavigationBarHeight() {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "148999")) {
      return (Integer) ipChange.ipc$dispatch("148999", new Object[]{this});
    }
    // Always 0: this host reserves no space for the system navigation bar.
    return 0;
  }

  @Override
  public int getNotchHeight() {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "149006")) {
      return (Integer) ipChange.ipc$dispatch("149006", new Object[]{this});
    }
    // getRootWindowInsets exists only from API 23, so older devices, or calls with no controller
    // or window, fall back to the system height stored under "notch_height".
    if (this.appController != null && getWindow() != null && Build.VERSION.SDK_INT >= 23) {
      return NotchUtils.getNotchHeight(this.appController.getContext(), getWindow().getDecorView().getRootWindowInsets());
    }
    return CommonUtils.getSystemHeight("notch_height");
  }

  @Override
  public boolean isFragment() {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "149052")) {
      return (Boolean) ipChange.ipc$dispatch("149052", new Object[]{this});
    }
    return false;
  }

  public boolean canUseImmersiveStatusBar() {
    IpChange ipChange = $ipChange;
    // Needs a platform or vendor that can draw under the status bar (API 19 and up, MIUI or
    // Meizu), the immersive flag from the URI, and a decorator with a config.
    return AndroidInstantRuntime.support(ipChange, "149045") ? (Boolean) ipChange.ipc$dispatch("149045", new Object[]{this}) : (Build.VERSION.SDK_INT >= 19 || TBStatusBarUtils.isMIUIDevice() || TBStatusBarUtils.isMeizuDevice()) && isImmersiveStatus() && getSystemBarDecorator() != null && getSystemBarDecorator().getConfig() != null;
  }

  public SystemBarDecorator getSystemBarDecorator() {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "149024")) {
      return (SystemBarDecorator) ipChange.ipc$dispatch("149024", new Object[]{this});
    }
    // Created lazily on first use and then reused for the activity's lifetime.
    if (this.systemBarDecorator == null) {
      this.systemBarDecorator = new SystemBarDecorator(this);
    }
    return this.systemBarDecorator;
  }

  @Override
  public boolean downgrade(@NonNull Uri uri, Boolean onShow, DowngradeType downgradeType) {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "148982")) {
      return (Boolean) ipChange.ipc$dispatch("148982", new Object[]{this, uri, onShow, downgradeType});
    }
    // The activity finishes whatever the handler returns, and the zero transition hides the close
    // animation so the fallback page seems to replace this one.
    boolean result = PHASDK.adapter().getDowngradeHandler().downgrade(uri, this, onShow);
    finish();
    overridePendingTransition(0, 0);
    return result;
  }

  @Override
  public boolean back() {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "148975")) {
      return (Boolean) ipChange.ipc$dispatch("148975", new Object[]{this});
    }
    // The page-leave event is reported before finishing; the tracker is optional and skipped when
    // absent.
    if (PHASDK.adapter().getUserTrack() != null) {
      PHASDK.adapter().getUserTrack().pageDisAppear(this);
    }
    finish();
    return true;
  }

  @Override
  public void onBackPressed() {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "149103")) {
      ipChange.ipc$dispatch("149103", new Object[]{this});
    } else if (isExitIntercepted()) {
      if (!(PHASDK.adapter() == null || PHASDK.adapter().getLogHandler() == null)) {
        PHASDK.adapter().getLogHandler().logi(TAG, "onBackPressed interceptExit true");
      }
    } else {
      if (PHASDK.adapter().getUserTrack() != null) {
        PHASDK.adapter().getUserTrack().pageDisAppear(this);
      }
      super.onBackPressed();
    }
  }

  @Override
  public boolean isTrustedUrl(@NonNull String urlstr) {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "149072")) {
      return (Boolean) ipChange.ipc$dispatch("149072", new Object[]{this, urlstr});
    } else if (PHASDK.configProvider().enableDomainSecurity()) {
      return WVServerConfig.isTrustedUrl(urlstr);
    } else {
      return true;
    }
  }

  private void applyUriOptions(@NonNull Uri uri) {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "149146")) {
      ipChange.ipc$dispatch("149146", new Object[]{this, uri});
      return;
    }
    String disableNavStr = uri.getQueryParameter("disableNav");
    // The bar is hidden when disableNav is "YES" or missing or empty; only another value such as
    // "NO" keeps it shown.
    this.navigationBarHidden = "YES".equals(disableNavStr) || TextUtils.isEmpty(disableNavStr);
    // Immersive status is considered only with a hidden bar on a capable device, and is changed
    // only when status_bar_transparent is present: "true" turns it on, any other value off, and
    // absence leaves the default false.
    if (this.navigationBarHidden && (Build.VERSION.SDK_INT >= 19 || TBStatusBarUtils.isMIUIDevice() || TBStatusBarUtils.isMeizuDevice())) {
      String statusBarTransparentStr = uri.getQueryParameter("status_bar_transparent");
      if (!TextUtils.isEmpty(statusBarTransparentStr)) {
        this.immersiveStatus = "true".equals(statusBarTransparentStr);
      }
    }
    if (getWindow() != null) {
      // PixelFormat.TRANSLUCENT
      getWindow().setFormat(-3);
    }
  }

  public AppController getAppController() {
    IpChange ipChange = $ipChange;
    return AndroidInstantRuntime.support(ipChange, "148986") ? (AppController) ipChange.ipc$dispatch("148986", new Object[]{this}) : this.appController;
  }

  /**
   * Same intercept check as onBackPressed, but leaves through back(), which finishes directly
   * instead of going through the system back handling.
   */
  public void handleBackPress() {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "149154")) {
      ipChange.ipc$dispatch("149154", new Object[]{this});
    } else if (!isExitIntercepted()) {
      back();
    }
  }

  /**
   * Returns false here, so back presses close the page unless a subclass overrides this to keep it
   * open.
   */
  protected boolean isExitIntercepted() {
    IpChange ipChange = $ipChange;
    return AndroidInstantRuntime.support(ipChange, "149033") ? (Boolean) ipChange.ipc$dispatch("149033", new Object[]{this}) : false;
  }
}

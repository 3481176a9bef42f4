/*
 * Hosts a PHA tab container in an AppCompat activity: it builds the container, forwards each
 * lifecycle callback to it, and registers a handler on the global adapter that hands this activity
 * back as the container's proxy. Tab, frame and page selections arrive through the proxy methods
 * and become PopLayer event names. These are broadcast locally while the activity is resumed, or
 * held until the next onResume. The tab-to-frame map and the current tab index are shared between
 * selectTab and the frame callbacks, so selectTab must run first for frames to be recorded under
 * the right tab. Event-bus handlers reload the current web view on login or logout and close the
 * activity on a matching close request.
 */
package com.taobao.pha.tb.tabcontainer;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.taobao.windvane.config.WVServerConfig;
import android.taobao.windvane.extra.core.WVCore;
import android.taobao.windvane.extra.uc.WVUCWebView;
import android.text.TextUtils;
import android.view.Menu;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.util.Pair;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.poplayer.PopLayer;
import com.taobao.pha.core.IPHALoggerHandler;
import com.taobao.pha.core.PHAAdapter;
import com.taobao.pha.core.PHAGlobal;
import com.taobao.pha.core.phacontainer.PHAContainerModel;
import com.taobao.pha.core.phacontainer.PageFragment;
import com.taobao.pha.core.phacontainer.ViewPagerFragment;
import com.taobao.pha.core.tabcontainer.ITabContainer;
import com.taobao.pha.core.tabcontainer.ITabContainerConfig;
import com.taobao.pha.core.tabcontainer.ITabContainerHandler;
import com.taobao.pha.core.tabcontainer.ITabContainerProxy;
import com.taobao.pha.core.tabcontainer.TabFragment;
import com.taobao.pha.core.utils.LogUtils;
import com.taobao.pha.tb.phacontainer.DefaultPHAContainer;
import com.taobao.tao.util.SystemBarDecorator;
import com.taobao.tao.util.TBStatusBarUtils;

import java.util.HashMap;
import java.util.Map;

import me.ele.base.EventBus2;
import me.ele.base.utils.StatusBarUtils;
import me.ele.component.webcontainer.event.CloseWebViewEvent;
import me.ele.component.webcontainer.plugin.WebContainerHost;
import me.ele.service.account.event.AccountChangeEvent;
import me.ele.service.account.event.LogoutEvent;

@PopLayer.PopupAllowedFromFragment
public class TabFrameActivity extends AppCompatActivity implements ITabContainerProxy, WebContainerHost {
	private static final String TAG = TabFrameActivity.class.getSimpleName();

	private ITabContainer mTabContainer;

	private EventBus2 eventBus;

	/**
	 * Name of the last event actually broadcast, used to drop repeated broadcasts of the same
	 * name.
	 */
	private String preSentPopEvent;

	/**
	 * Event built while the activity was not resumed; sent on the next onResume and then cleared.
	 */
	private String prePopEvent;

	/**
	 * Url paired with prePopEvent; it is overwritten on the next queue but not cleared after
	 * sending.
	 */
	private String prePopUrl;

	/**
	 * 存储 tabIndex -> (frameIndex, frameName) 的映射关系，用于生成弹窗事件名
	 */
	private Map<Integer, Pair<Integer, String>> tabAndFrameIndexes = new HashMap<>();

	/**
	 * Stays -1 until selectTab first runs, so frame callbacks before that are keyed under -1.
	 */
	private int tabIndex = -1;

	private boolean resumed = false;

	@Override
	public ITabContainer getTabContainer() {
		return mTabContainer;
	}

	@Override
	public FragmentManager getTabContainerFragmentManager() {
		return getSupportFragmentManager();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		LogUtils.logi(TAG, "[Performance] Activity onCreate: " + System.currentTimeMillis());

		ITabContainerConfig tabContainerConfig = PHAGlobal.instance().tabContainerConfig();
		// When the init check is enabled and the UC core is unsupported, an alarm is reported and
		// finish() is called, but onCreate still runs to the end. Any exception from the check is
		// only printed.
		if (null != tabContainerConfig && tabContainerConfig.enableInitCheck()) {
			try {
				if (!WVCore.getInstance().isUCSupport()) {
					LogUtils.loge("[Performance] WVCore is not inited:" + System.currentTimeMillis());
					IPHALoggerHandler loggerHandler = PHAGlobal.instance().loggerHandler();
					if (null != loggerHandler) {
						loggerHandler.reportAlarmFail("PHA", "fail", "", "0", TAG + ":uc is not support!");
					}
					this.finish();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		PHAAdapter phaAdapter = PHAGlobal.instance().adapter();
		if (null != phaAdapter) {
			// Registers this activity's handler so lookups through the global adapter resolve to
			// this activity as proxy.
			phaAdapter.setTabContainerHandler(mTabContainerHandler);
		}
		mTabContainer = new DefaultTabContainer(new DefaultPHAContainer(this, false, 0));

		// The container's onBeforeCreate runs before super.onCreate, while its onCreate runs after
		// it.
		mTabContainer.onBeforeCreate(savedInstanceState);

		super.onCreate(savedInstanceState);

		Uri pageUri = mTabContainer.getPageUri();

		LogUtils.logi(TAG, "[Performance] Create TabContainer for " + pageUri
			+ " \nCurrent time: " + System.currentTimeMillis());

		// With no config, domain security defaults to on, so a null or untrusted page uri makes
		// the activity finish without creating the container content.
		boolean validManifestUri = !enableDomainSecurity() || isValidManifestUri(pageUri);
		if (validManifestUri) {
			mTabContainer.onCreate(savedInstanceState);
		} else {
			LogUtils.loge(TAG, "Invalid manifest uri while create activity: " + pageUri);
			finish();
		}

		// Immersive mode gets a transparent status bar with light text; otherwise the bar is white
		// with dark text.
		if (isAllowedImmersive()) {
			StatusBarUtils.setImmersive(getWindow());
			StatusBarUtils.setStatusBarColor(getWindow(), 0);
			StatusBarUtils.setDarkStatusBarText(getActivity().getWindow(), false);
		} else {
			StatusBarUtils.setStatusBarColor(getWindow(), Color.WHITE);
			StatusBarUtils.setDarkStatusBarText(getActivity().getWindow(), true);
		}

		eventBus = EventBus2.getInstance();
		// Registration is paired with unregister in onDestroy; it delivers the onEvent overloads
		// below.
		eventBus.register(this);

		IPHALoggerHandler loggerHandler = getLoggerHandler();
		if (loggerHandler != null) {
			loggerHandler.setActivity(this);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		if (null != mTabContainer) {
			mTabContainer.onCreateOptionsMenu(menu);
		}
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

		if (mTabContainer != null) {
			mTabContainer.onSaveInstanceState(outState);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		PHAAdapter phaAdapter = PHAGlobal.instance().adapter();
		if (phaAdapter != null) {
			// Another instance's onCreate can replace the single global handler, so it is put back
			// whenever this activity resumes.
			if (phaAdapter.getTabContainerHandler() == null || phaAdapter.getTabContainerHandler() != mTabContainerHandler) {
				phaAdapter.setTabContainerHandler(mTabContainerHandler);
			}
		}
		if (null != mTabContainer) {
			mTabContainer.onResume();
		}
		// Flushes an event queued while paused. It is still dropped if it equals the last one
		// sent.
		if (!TextUtils.isEmpty(prePopEvent)) {
			sendPopLayerBroadcast(prePopEvent, prePopUrl);
			prePopEvent = null;
		}
		// Set only after the container's onResume, so events built during that call are queued and
		// then flushed by the step above.
		resumed = true;
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (null != mTabContainer) {
			mTabContainer.onPause();
		}
		resumed = false;
	}

	@Override
	protected void onStart() {
		super.onStart();
		if (mTabContainer != null) {
			mTabContainer.onStart();
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		if (mTabContainer != null) {
			mTabContainer.onStop();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (mTabContainer != null) {
			mTabContainer.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public void onBackPressed() {
		// Reported before super.onBackPressed, which may finish the activity.
		DefaultPHAContainer.reportUTDisappearBeforeExitPha(this);
		super.onBackPressed();
		if (mTabContainer != null) {
			mTabContainer.onBackPressed();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mTabContainer != null) {
			mTabContainer.onDestroy();
		}

		// The container and handler references are released here so they do not outlive the
		// activity.
		mTabContainer = null;
		mTabContainerHandler = null;

		if (eventBus != null) {
			eventBus.unregister(this);
		}

		IPHALoggerHandler loggerHandler = getLoggerHandler();
		if (loggerHandler != null) {
			loggerHandler.setActivity(null);
		}
	}

	/**
	 * Closes the activity only when the event url equals the current UC web view's url. A null url
	 * or a missing web view ends in the catch block without closing.
	 */
	public void onEvent(final CloseWebViewEvent event) {
		try {
			if (event != null) {
				String tmpUrl = event.getUrl();
				View view = mTabContainer.getCurrentWebView().getWebView();
				if (view instanceof WVUCWebView) {
					if (tmpUrl.equals(((WVUCWebView) view).getUrl())) {
						me.ele.log.Logger.log("WindVane", TAG, 6, "WebViewConfig 关闭触发ANR卡死进程的H5容器.");
						this.finish();
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * On login the current page is reloaded if it is a UC web view; other view types are left
	 * alone.
	 */
	public void onEvent(final AccountChangeEvent event) {
		try {
			View view = mTabContainer.getCurrentWebView().getWebView();
			LogUtils.loge(TAG, "触发登录，重新load页面");
			if (view instanceof WVUCWebView) {
				((WVUCWebView) view).reload();
				LogUtils.loge(TAG, "触发登录，重新load页面:" + ((WVUCWebView) view).getCurrentUrl());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Same reload as for login, triggered by logout.
	 */
	public void onEvent(final LogoutEvent event) {
		try {
			View view = mTabContainer.getCurrentWebView().getWebView();
			LogUtils.loge(TAG, "触发登出，重新load页面");
			if (view instanceof WVUCWebView) {
				((WVUCWebView) view).reload();
				LogUtils.loge(TAG, "触发登出，重新load页面" + ((WVUCWebView) view).getCurrentUrl());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public boolean isImmersiveStatus() {
		return null != mTabContainer ? mTabContainer.isImmersiveStatus() : false;
	}

	public SystemBarDecorator systemBarDecorator;

	@Override
	public int getStatusBarHeight() {
		// Returns the decorator's status-bar height only in immersive mode, else 0.
		if (isAllowedImmersive()) {
			int statusBarHeight = getSystemBarDecorator().getConfig().getStatusBarHeight();
			LogUtils.logd("TabFrameActivity.getStatusBarHeight:" + statusBarHeight);
			return statusBarHeight;
		}
		return 0;
	}

	public boolean isAllowedImmersive() {
		// Requires API 19+ or a MIUI/Meizu device, the container in immersive status, and a
		// decorator with a config.
		return (Build.VERSION.SDK_INT >= 19 || TBStatusBarUtils.isMIUIDevice() || TBStatusBarUtils
			.isMeizuDevice()) && isImmersiveStatus() && getSystemBarDecorator() != null && getSystemBarDecorator()
			.getConfig() != null;
	}

	@Override
	public void initPageHeader(int frameIndex, String frameName, String loadUrl) {
		// Records the frame under the current tab index, then builds a frame-triggered event.
		tabAndFrameIndexes.put(tabIndex, new Pair<Integer, String>(frameIndex, frameName));
		buildPopLayerBroadcast(false, frameIndex, frameName, loadUrl);
	}

	@Override
	public void selectPage(int frameIndex, String frameName, String loadUrl) {
		tabAndFrameIndexes.put(tabIndex, new Pair<Integer, String>(frameIndex, frameName));
		buildPopLayerBroadcast(false, frameIndex, frameName, loadUrl);
	}

	@Override
	public void selectTab(int tabIndex, String tabName, String loadUrl, boolean isSelectedFromUrl) {
		// The index is stored before any event is built so later frame callbacks are keyed under
		// this tab. An event is built here only when the selection came from a url.
		this.tabIndex = tabIndex;
		if (isSelectedFromUrl) {
			buildPopLayerBroadcast(true, tabIndex, tabName, loadUrl);
		}
	}

	/**
	 * 构造 H5 弹窗广播
	 *
	 * @param changedByTab 是否由 tab 切换引起的
	 * @param index        tab/frame 索引
	 * @param frameName    frame pageName
	 * @param preUrl       作为弹窗参数的 url
	 */
	private void buildPopLayerBroadcast(boolean changedByTab, int index, String frameName, String preUrl) {
		// Nothing is sent unless the tab fragment is present and its model enables PopLayer.
		Fragment mainContainerFragment = getSupportFragmentManager()
			.findFragmentByTag("tag_tab_fragment");
		PHAContainerModel containerModel = null;
		if (mainContainerFragment != null && mainContainerFragment instanceof TabFragment) {
			TabFragment fragment = (TabFragment) mainContainerFragment;
			containerModel = fragment.getContainerModel();
		}

		if (!(containerModel != null && containerModel.enablePopLayer)) {
			return;
		}

		// For a tab change, a recorded frame gives its name, or index and frame index when
		// unnamed; tab 1 with unnamed frame 2 gives PHA_1_2. An unrecorded tab gives its name, or
		// PHA_1. For a frame change, the frame name is used, or the current tab index and frame
		// index.
		StringBuilder sb = new StringBuilder("PHA_");
		if (changedByTab) {
			if (tabAndFrameIndexes.containsKey(index)) {
				Pair<Integer, String> frameInfo = tabAndFrameIndexes.get(index);
				if (frameInfo != null) {
					if (!TextUtils.isEmpty(frameInfo.second)) {
						sb.append(frameInfo.second);
					} else {
						sb.append(index).append("_").append(frameInfo.first);
					}
				} else if (TextUtils.isEmpty(frameName)) {
					sb.append(index);
				} else {
					sb.append(frameName);
				}
			} else if (TextUtils.isEmpty(frameName)) {
				sb.append(index);
			} else {
				sb.append(frameName);
			}
		} else {
			if (TextUtils.isEmpty(frameName)) {
				sb.append(tabIndex).append("_").append(index);
			} else {
				sb.append(frameName);
			}
		}

		String popEvent = sb.toString();

		// While not resumed, only the latest event and url are kept; earlier queued ones are
		// overwritten.
		if (resumed) {
			sendPopLayerBroadcast(popEvent, preUrl);
		} else {
			prePopEvent = popEvent;
			prePopUrl = preUrl;
		}
	}

	private void sendPopLayerBroadcast(String event, String preUrl) {
		// TextUtils.equals treats two nulls as equal, so the first event always differs from the
		// initial null.
		if (!TextUtils.equals(event, preSentPopEvent)) {
			preSentPopEvent = event;

			LogUtils.logd("send pop layer event: " + event);

			// PopLayer receives the event name and url as the fragment name and fragment param
			// extras.
			Intent intent = new Intent("com.alibaba.poplayer.PopLayer.action.FRAGMENT_SWITCH");
			intent.putExtra("fragment_name", event);
			intent.putExtra("fragment_param", preUrl);
			LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
		}
	}

	/**
	 * Lazily created on first use and then reused.
	 */
	public SystemBarDecorator getSystemBarDecorator() {
		if (systemBarDecorator == null) {
			systemBarDecorator = new SystemBarDecorator(this);
		}
		return systemBarDecorator;
	}

	private static boolean enableDomainSecurity() {
		ITabContainerConfig config = PHAGlobal.instance().tabContainerConfig();
		if (null != config) {
			return config.enableDomainSecurity();
		} else {
			return true;// this is by default.
		}
	}

	private static boolean isValidManifestUri(Uri manifestUri) {
		if (null == manifestUri) {
			return false;
		} else {
			// Trust is decided by WindVane's server config for the full uri string.
			return WVServerConfig.isTrustedUrl(manifestUri.toString());
		}
	}

	/**
	 * Returns this activity for any context passed in.
	 */
	private ITabContainerHandler mTabContainerHandler = new ITabContainerHandler() {
		@Override
		public ITabContainerProxy getTabContainerProxy(Context context) {
			return TabFrameActivity.this;
		}
	};

	private IPHALoggerHandler getLoggerHandler() {
		PHAAdapter adapter = PHAGlobal.instance().adapter();
		if (null != adapter) {
			return adapter.getPHALoggerHandler();
		}
		return null;
	}

	@Override
	public Fragment getCurrentFragment() {
		Fragment mainContainerFragment = getSupportFragmentManager()
			.findFragmentByTag("tag_tab_fragment");

		if (mainContainerFragment instanceof TabFragment) {
			TabFragment tabFragment = (TabFragment) mainContainerFragment;
			Fragment currentPage = tabFragment.getCurrentPage();
			if (currentPage instanceof PageFragment) {
				return currentPage;
			} else if (currentPage instanceof ViewPagerFragment) {
				return ((ViewPagerFragment) currentPage).getCurrentFragment();
			}
		}

		return null;
	}

	@Override
	public Activity getActivity() {
		return this;
	}
}

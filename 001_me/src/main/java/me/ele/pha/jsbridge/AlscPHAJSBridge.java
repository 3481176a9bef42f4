/*
 * Routes legacy calls from page JavaScript in a WebView to the PHA AppController that owns that
 * WebView. execute finds the controller from the calling webview and splits the action into a
 * module and a method. It parses the params as JSON, records a usage hit, then dispatches by
 * module to the navigation bar handlers, to the page APIs in PageApiBridge, to user tracking, to
 * monitoring, or to the SDK's generic handler. Results go back through the WVCallBackContext
 * passed in, either at once or from handler callbacks. Several page APIs find the fragment or
 * header whose view is that exact webview, and the register calls install listeners that push
 * events back to it later.
 */
package me.ele.pha.jsbridge;

import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.WVResult;
import android.taobao.windvane.standardmodal.WVStandardEventCenter;
import android.taobao.windvane.webview.IWVWebView;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.taobao.pha.core.IUserTrack;
import com.taobao.pha.core.PHASDK;
import com.taobao.pha.core.controller.AppController;
import com.taobao.pha.core.controller.PageViewController;
import com.taobao.pha.core.controller.SplashViewController;
import com.taobao.pha.core.jsbridge.IBridgeAPIHandler;
import com.taobao.pha.core.jsbridge.handlers.DefaultAPIHandler;
import com.taobao.pha.core.model.ManifestModel;
import com.taobao.pha.core.model.PageModel;
import com.taobao.pha.core.phacontainer.IPageFragment;
import com.taobao.pha.core.phacontainer.PageHeaderFragment;
import com.taobao.pha.core.phacontainer.ViewPagerFragment;
import com.taobao.pha.core.ui.view.IPageView;
import com.taobao.pha.core.utils.CommonUtils;
import com.taobao.pha.core.utils.LogUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.ele.pha.adapter.PhaHost;
import me.ele.pha.webview.PHAWVUCWebView;

/**
 * Plugin entry for the deprecated API set; every call that reaches module dispatch is logged as
 * deprecated and, when a user-track adapter exists, counted as a custom hit.
 */
@Deprecated
public class AlscPHAJSBridge extends WVApiPlugin {

	private static final String TAG = AlscPHAJSBridge.class.getSimpleName();

	/**
	 * JS调用入口
	 * @param action 格式为 {pageName}.{methodName}
	 * @param params 参数
	 * @param context 结果回调对象
	 */
	@Override
	public boolean execute(String action, String params, final WVCallBackContext context) {
		LogUtils.logd(TAG, "action:" + action + " params:" + params);
		if(context == null) {
			LogUtils.loge(TAG, "WVCallBackContext is null.");
			return false;
		}

		if(TextUtils.isEmpty(action)) {
			LogUtils.loge(TAG, "action is empty.");
			return false;
		}

		// The controller is looked up from the calling webview, so a webview not hosted by a live
		// PHA app is rejected here before any parsing.
		final AppController controller = PHAWVUCWebView.getAppController(context.getWebview());
		if(controller == null || controller.isDisposed()) {
			LogUtils.loge(TAG, "AppController is null or disposed.");
			return false;
		}

		// A dotted action such as "navigationBar.setTitle" splits into exactly two parts and is
		// used as module and method; "a.b.c" gives three parts and falls through to the underscore
		// form below.
		String[] ppNames = action.split("\\.");
		if(ppNames != null && ppNames.length == 2) {
			return execute(controller, ppNames[0], ppNames[1], params, context);
		}

		// 兼容非标准定义
		String[] actions = action.split("_");
		// Underscore fallback: "PHA_postMessage" has no dot, so it splits here into "PHA" and
		// "postMessage"; an action that yields anything other than two parts, such as "a.b.c", is
		// answered with a parameter error.
		if(actions == null || actions.length != 2) {
			context.error(WVResult.RET_PARAM_ERR);
			return false;
		}

		return execute(controller, actions[0], actions[1], params, context);
	}

	/**
	 * Parses params, records the deprecated-API hit, then picks a handler by module; returns true
	 * once dispatch is reached, even when a branch sends no reply, and false only when params do
	 * not parse to a JSON object.
	 */
	private boolean execute(@NonNull final AppController controller, @NonNull final String module,
							@NonNull final String method, String params, final WVCallBackContext context) {
		JSONObject paramObject = null;
		try {
			paramObject = JSON.parseObject(params);
		} catch (Exception e) {
			LogUtils.loge(TAG, CommonUtils.getErrorMsg(e));
		}

		// Params that are empty or not a JSON object stop the call here with a parameter error, so
		// no handler below ever sees a null paramObject.
		if (paramObject == null) {
			if(context != null) {
				context.error(WVResult.RET_PARAM_ERR);
			}
			LogUtils.loge(TAG, "Param JSON Parse error.");
			return false;
		}

		// The hit carries the app's manifest URI and the "module.method" name, letting usage of
		// the legacy API be counted per app.
		IUserTrack userTrack = PHASDK.adapter().getUserTrack();
		if (userTrack != null) {
			Map<String, String> params1 = new HashMap<>();
			params1.put("url", controller.getManifestUri().toString());
			params1.put("api", "" + module +"." + method);
			userTrack.sendCustomHit("", 19999, "", "", "", params1);
		}
		LogUtils.loge(TAG, "Deprecated API:" + module + "." + method);

		// Effectively final copy of the parsed params, needed so the anonymous callback in the
		// default branch can capture it for reportJsApi.
		final JSONObject paramObject1 = paramObject;
		// Shared callback for the built-in default handlers: a failure object is cast to String
		// and sent as the error, a success object is cast to JSONObject and sent as its string
		// form, or as an empty success when null.
		IBridgeAPIHandler.IDataCallback callback = new IBridgeAPIHandler.IDataCallback() {
			@Override
			public void onFail(Object o) {
				replyError((String) o);
			}

			@Override
			public void onSuccess(Object o) {
				replySuccess((JSONObject) o);
			}


			public void replySuccess(JSONObject data) {
				if(context != null) {
					if(data != null) {
						context.success(data.toString());
					} else {
						context.success();
					}
				}
			}

			public void replyError(String error) {
				if(context != null) {
					context.error(error);
				}
			}
		};

		switch (module){
			case "navigationBar":
				switch (method){
					case "show":
					case "setTitle":
					case "hide":
					case "isHidden":
						// Only these four methods go to the host's navigation bar handler; when
						// the host supplies none, the branch ends without replying, and any other
						// navigationBar method goes to the SDK default handler instead.
						if (PhaHost.getAdapter().getNavigationBarHandler() != null) {
							PhaHost.getAdapter().getNavigationBarHandler().handle(controller, method, paramObject,
								new IBridgeAPIHandler.IDataCallback() {

									@Override
									public void onFail(Object o) {
										replyError((String) o);
									}

									@Override
									public void onSuccess(Object o) {
										replySuccess((JSONObject) o);
									}

									// Unlike the shared callback, this reply wraps the data in a
									// WVResult before answering.
									public void replySuccess(JSONObject data) {
										WVResult result = new WVResult();
										result.setResult(data.toString());
										context.success(result);
								}



								public void replyError(String error) {
									context.error(error);
								}
							});
						}
						break;
					default:
						DefaultAPIHandler.NavigationBar.handle(controller, method, paramObject, callback);
						break;
				}
				break;
			case "PHA":
			// The PHA module passes the raw params string, not the parsed object, so each page API
			// parses the text itself; the webview given is the plugin's mWebView field.
			PageApiBridge.dispatchPageApi(controller, mWebView, method, params, context);
			break;
			case "userTrack":
				// User tracking goes to the SDK default handler with the shared callback and the
				// webview taken from the call context.
				DefaultAPIHandler.UserTrack.handle(controller, method, paramObject, callback, null, context.getWebview());
				break;
			case "monitor":
				// Only "pageRenderFinished" is accepted; it reports the legacy monitor with the
				// value 1 and answers with an empty success string, while any other method gets
				// "Invalid method.".
				if("pageRenderFinished".equals(method)) {
					controller.getMonitorController().reportLegacyMonitor(1);
					context.success("");
				} else {
					context.error("Invalid method.");
				}
				break;
			case "user":
				LogUtils.loge("user Deprecated API:" + method);
				break;
			default:
				// Any other module goes to the adapter's generic JS API handler, which needs the
				// page view of the current page; without either the handler or that view the call
				// is not dispatched.
				IBridgeAPIHandler bridge = PHASDK.adapter().getJSAPIHandler();
				IPageView pageView = null;
				PageViewController pageViewController = controller.getCurrentPageViewController();
				if (pageViewController != null && pageViewController.getPageView() != null) {
					pageView = pageViewController.getPageView();
				}
				if (bridge != null && pageView != null) {
					bridge.executeHandler(controller, pageView, module, method, paramObject,
						new IBridgeAPIHandler.IDataCallback() {
						@Override
						public void onFail(Object o) {
							replyError((String) o);
						}
	
						@Override
	                    public void onSuccess(Object o) {
	                        replySuccess((JSONObject) o);
	                    }
	
	                    public void replySuccess(JSONObject data) {
	                        if(context != null) {
	                            if(data != null) {
	                                context.success(data.toString());
	                            } else {
	                                context.success();
	                            }
	                        }
	                        // Each outcome is also reported through reportJsApi with the original
	                        // params, passing null as the error on success and the error text on
	                        // failure.
	                        CommonUtils.reportJsApi(controller, module + "." + method, paramObject1, null);
	                    }
	
	                    public void replyError(String error) {
	                        if(context != null) {
	                            context.error(error);
	                        }
	                        CommonUtils.reportJsApi(controller, module + "." + method, paramObject1, error);
	                    }
					});
				}
				break;
		}
		// Reached for every module, including branches that did not reply, so true means the
		// action was dispatched.
		return true;
	}


	/**
	 * Static helpers for the "PHA" module; each takes the app controller, the calling webview, the
	 * action name and the raw params string, and answers through the context when it is not null.
	 */
	@Deprecated
	public static class PageApiBridge {

		private static final String TAG = "";

		private PageApiBridge() {
		}

		/**
		 * Unknown action names match no case and get no reply.
		 */
		protected static void dispatchPageApi(@NonNull AppController controller, IWVWebView webView, String action,
			  String params, WVCallBackContext context) {
			switch (action){
				case "registerOnPageAppear":
					registerOnPageAppear(controller, webView, action, params, context);
					break;
				case "registerOnPageDisappear":
					registerOnPageDisappear(controller, webView, action, params, context);
					break;
				case "showSplashView":
					showSplashView(controller, webView, action, params, context);
					break;
				case "hideSplashView":
					hideSplashView(controller, webView, action, params, context);
					break;
				case "registerOnSwiperChange":
					registerOnSwiperChange(controller, webView, action, params, context);
					break;
				case "setCurrentSwiperItem":
					setCurrentSwiperItem(controller, webView, action, params, context);
					break;
				case "postMessage":
					postMessage(controller, webView, action, params, context);
					break;
				case "setAppData":
					setAppData(controller, webView, action, params, context);
					break;
				case "updatePageProperties":
					updatePageProperties(controller, webView, action, params, context);
					break;
			}
		}

		/**
		 * Expects params like {"data": "..."} where data is itself JSON for a ManifestModel; when
		 * it maps to null the app data is left as is but success is still sent, and only fastjson
		 * JSONException leads to the error reply.
		 */
		protected static void setAppData(@NonNull AppController controller, IWVWebView webView, String action,
			String params,
			WVCallBackContext context) {
			try {
				JSONObject json = JSONObject.parseObject(params);
				String data = json.getString("data");
				ManifestModel manifestModel = JSONObject.parseObject(data, ManifestModel.class);
				if(manifestModel != null) { // may be null
					controller.setAppData(manifestModel);
				}
				if(context != null) {
					context.success("success to setAppData");
				}
			} catch (JSONException e) {
				if(context != null) {
					context.error("fail to setAppData");
				}
			}
		}

		/**
		 * Finds the fragment whose page view is the calling webview, then defers the reply until
		 * that page appears; a webview with no matching fragment gets an empty error at once.
		 */
		protected static void registerOnPageAppear(@NonNull AppController controller, IWVWebView webView, String action,
			String params,
			WVCallBackContext context) {
			IPageFragment comparedPageFragment = null;
			List<IPageFragment> pageFragmentsOfController = controller.getPageFragments();
			for (IPageFragment pageFragment : pageFragmentsOfController) {
				IPageView pageView = pageFragment.getPageView();
				if (pageView == null) {
					continue;
				}
				View rawPageView = pageView.getView();
				if (!(rawPageView instanceof IWVWebView)) {
					continue;
				}

				// Matching is by object identity, so only the fragment rendering this exact
				// webview instance is chosen.
				if (rawPageView == webView) {
					comparedPageFragment = pageFragment;
					break;
				}

			}
			if (comparedPageFragment == null) {
				if (context != null) {
					context.error("");
				}
				return;
			}
			// On each appear the new page index is posted to the webview as "onPHAPageAppear" with
			// {"index": n}, and the context is answered from the listener rather than at
			// registration.
			comparedPageFragment.registerPageAppearListener(new IPageFragment.OnPageAppearListener() {
				@Override
				public void onAppear(int index) {
					JSONObject jsonObject = new JSONObject();
					jsonObject.put("index", index);
					WVStandardEventCenter.postNotificationToJS(webView, "onPHAPageAppear",
						jsonObject.toJSONString());
					if(context != null) {
						context.success();
					}
			}

			});
		}

		/**
		 * Same lookup as registerOnPageAppear, but the listener posts "onPHAPageDisappear" with
		 * the index when the page disappears.
		 */
		protected static void registerOnPageDisappear(@NonNull AppController controller, IWVWebView webView, String action,
			String params,
			WVCallBackContext context) {
			IPageFragment comparedPageFragment = null;
			List<IPageFragment> pageFragmentsOfController = controller.getPageFragments();
			for (IPageFragment pageFragment : pageFragmentsOfController) {
				IPageView pageView = pageFragment.getPageView();
				if (pageView == null) {
					continue;
				}
				View rawPageView = pageView.getView();
				if (!(rawPageView instanceof IWVWebView)) {
					continue;
				}

				if (rawPageView == webView) {
					comparedPageFragment = pageFragment;
					break;
				}

			}
			if (comparedPageFragment == null) {
				if (context != null) {
					context.error("");
				}
				return;
			}
			comparedPageFragment.registerPageDisappearListener(new IPageFragment.OnPageDisappearListener() {
				@Override
				public void onDisappear(int index) {
					JSONObject jsonObject = new JSONObject();
					jsonObject.put("index", index);
					WVStandardEventCenter.postNotificationToJS(webView, "onPHAPageDisappear",
						jsonObject.toJSONString());
					if(context != null) {
						context.success();
					}
				}
			});
		}

		/**
		 * Shows the app's splash view, or answers with an empty error when the controller has no
		 * splash controller.
		 */
		protected static void showSplashView(@NonNull AppController controller, IWVWebView webView, String action,
			String params,
			WVCallBackContext context) {
			SplashViewController splashViewController = controller.getSplashViewController();
			if (splashViewController != null) {
				splashViewController.showSplashView();
				if (context != null) {
					context.success();
				}
			} else {
				if (context != null) {
					context.error("");
				}
			}
		}

		/**
		 * Mirror of showSplashView that hides the splash view under the same rule.
		 */
		protected static void hideSplashView(@NonNull AppController controller, IWVWebView webView, String action,
			String params,
			WVCallBackContext context) {
			SplashViewController splashViewController = controller.getSplashViewController();
			if (splashViewController != null) {
				splashViewController.hideSplashView();
				if (context != null) {
					context.success();
				}
			} else {
				if (context != null) {
					context.error("");
				}
			}
		}

		/**
		 * Expects params {"index": n} naming a page whose fragment is a ViewPagerFragment, and
		 * installs a page-change listener on that pager; on success nothing is replied at
		 * registration.
		 */
		protected static void registerOnSwiperChange(@NonNull AppController controller, IWVWebView webView, String action,
			String params,
			WVCallBackContext context) {

			JSONObject jsonObject = null;
			Integer index = null;
			try {
				jsonObject = JSONObject.parseObject(params);
				index = jsonObject.getInteger("index");
			} catch (Exception e) {
				LogUtils.loge(TAG, CommonUtils.getErrorMsg(e));
			}
			// Both the parse result and the index must be present; a missing "index" key leaves
			// index null and leads to the parse-failed error.
			if(jsonObject != null && index != null) {
				PageViewController pageViewController = controller.getPageViewController(index);
				// The page at that index must be a ViewPagerFragment, since only it offers the
				// pager listener and header fragment used below.
				if(pageViewController != null && pageViewController.getPageFragment() instanceof ViewPagerFragment) {
					IPageFragment pageFragment = pageViewController.getPageFragment();
					ViewPagerFragment viewPagerFragment = (ViewPagerFragment) pageFragment;
					viewPagerFragment.registerViewPagerChangeListener(new ViewPager.SimpleOnPageChangeListener() {
						@Override
						public void onPageSelected(int position) {
							super.onPageSelected(position);
							PageHeaderFragment headerFragment = viewPagerFragment.getPageHeaderFragment();
							if(headerFragment == null) {
								return;
							}
							IPageView headerView = headerFragment.getPageView();
							if(headerView == null) {
								return;
							}
							View headerLayout = headerView.getView();
							// Events go to the webview only when it is the header of this pager,
							// so other pages on the same app do not receive them.
							if(headerLayout instanceof IWVWebView && headerLayout == webView) {
								JSONObject jsonObject = new JSONObject();
								PageModel viewPagerModel = viewPagerFragment.getPageModel();
								// The frame at the selected position supplies its own pageIndex; a
								// position at or past the frame count sends no event to the
								// webview.
								if(viewPagerModel != null && viewPagerModel.frames.size() > position) {
									PageModel subPageModel = viewPagerModel.frames.get(position);
									jsonObject.put("index", subPageModel.pageIndex);
									WVStandardEventCenter.postNotificationToJS(webView, "onPHASwiperChange",
											jsonObject.toJSONString());
									if (controller.getEventDispatcher() != null) {
										controller.getEventDispatcher().dispatchEvent("swiperchange", jsonObject,
											headerView.getPageKey(), headerView);
									}
								}
							}
							// Runs on every selection whatever the header match was, so the app
							// worker and event dispatcher are told even when the calling webview
							// is not the header.
							notifySwiperChange(controller, position);
						}

						@Override
						public void onPageScrolled(int position, float positionOffset,
							int positionOffsetPixels) {
							super.onPageScrolled(position, positionOffset, positionOffsetPixels);
							PageHeaderFragment headerFragment = viewPagerFragment.getPageHeaderFragment();
							if(headerFragment == null) {
								return;
							}
							IPageView headerView = headerFragment.getPageView();
							if(headerView == null) {
								return;
							}
							View headerLayout = headerView.getView();
							if(headerLayout instanceof IWVWebView && headerLayout == webView) {
								JSONObject jsonObject = new JSONObject();
								// The scroll path reads frames from the header fragment's page
								// model, while selection reads them from the pager fragment's
								// model.
								PageModel viewPagerModel = headerFragment.getPageModel();
								if(viewPagerModel != null && viewPagerModel.frames.size() > position) {
									PageModel subPageModel = viewPagerModel.frames.get(position);
									jsonObject.put("index", subPageModel.pageIndex);
									// Horizontal offset in dip: with a header 1080 px wide,
									// position 1 and 270 px of offset, the value is px2dip of 1080
									// * 1 + 270 = 1350 px; top is fixed at 0.
									jsonObject.put("left", CommonUtils.px2dip(headerFragment.getView().getMeasuredWidth()
										* position + positionOffsetPixels));
									jsonObject.put("top", 0);
									// FIXME 需要处理vertical的情况 TODO
									WVStandardEventCenter.postNotificationToJS(webView, "onPHASwiperScroll",
										jsonObject.toJSONString());
									if (controller.getEventDispatcher() != null) {
										controller.getEventDispatcher().dispatchEvent("swiperscroll", jsonObject,
											headerView.getPageKey(),
											headerView);
									}
								}
							}
							// Called on every scroll frame as well, so listeners on swiper change
							// also hear each scroll step with the current position.
							notifySwiperChange(controller, position);
						}
					});
				} else {
					if(context != null) {
						context.error("Find ViewPagerFragment failed.");
					}
				}
			} else {
				if(context != null) {
					context.error("RegisterOnViewPagerChange JSON parse failed.");
				}
			}
		}

		/**
		 * Builds the call envelope {"msgType":"call","func":"swiperChange","param":{"index":n}}
		 * and sends it to the app worker when one exists.
		 */
		@Deprecated
		protected static void notifySwiperChange(@NonNull AppController controller, int index) {
			JSONObject jsonObject  = new JSONObject();
			jsonObject.put("msgType", "call");
			jsonObject.put("func", "swiperChange");
			JSONObject subJsonObject = new JSONObject();
			subJsonObject.put("index", index);
			jsonObject.put("param", subJsonObject);
			if (controller.getAppWorker() != null) {
				controller.getAppWorker().callJS(jsonObject);
			}
			if (controller.getEventDispatcher() != null) {
				// Two events go out from "native" to "AppWorker": "swiper_change" carries the
				// whole envelope, "swiperchange" only the {"index": n} part.
				controller.getEventDispatcher().dispatchEvent("swiper_change", jsonObject, "native", "AppWorker");
				controller.getEventDispatcher().dispatchEvent("swiperchange", subJsonObject, "native", "AppWorker");
			}
		}


		/**
		 * Switches the pager of the current page to the given index, but only when the calling
		 * webview is that pager's header view.
		 */
		protected static void setCurrentSwiperItem(AppController controller, IWVWebView webView, String action,
			String params,
			WVCallBackContext context) {

			JSONObject jsonObject = null;
			Integer index = null;
			boolean smooth = false;
			try {
				jsonObject = JSONObject.parseObject(params);
				index = jsonObject.getInteger("index");
				// fastjson's getBooleanValue gives false when "smooth" is absent, so the switch is
				// not animated unless asked.
				smooth = jsonObject.getBooleanValue("smooth");
			} catch (Exception e) {
				LogUtils.loge(TAG, CommonUtils.getErrorMsg(e));
			}
			if (jsonObject != null && index != null) {
				PageViewController currentPageViewController = controller
					.getCurrentPageViewController();
				if (currentPageViewController != null) {
					IPageFragment pageFragment = currentPageViewController.getPageFragment();
					if (pageFragment instanceof ViewPagerFragment) {
						ViewPagerFragment viewPagerFragment = (ViewPagerFragment) pageFragment;
						// The header fragment, its page view and that view's View are checked in
						// turn; the last must be the calling webview instance.
						if (viewPagerFragment.getPageHeaderFragment() != null
							&& viewPagerFragment.getPageHeaderFragment().getPageView() != null && viewPagerFragment
							.getPageHeaderFragment().getPageView().getView() == webView) {
							viewPagerFragment.setCurrentViewPagerItem(index, smooth);
							if (context != null) {
								context.success();
							}
						} else {
							if (context != null) {
								context.error("currentWebView isn't the webView of current page header");
							}
						}
					} else {
						if (context != null) {
							context.error("pageFragment is not ViewPagerFragment");
						}
					}
				} else {
					if (context != null) {
						context.error("current page view controller is null");
					}
				}
			} else {
				if (context != null) {
					context.error("SetCurrentViewPagerItem JSON parse failed.");
				}
			}
		}

		/**
		 * Sends a message either to the app worker or to page views through the event dispatcher;
		 * no path replies to the context, and parse failures or an unknown source are only logged.
		 */
		protected static void postMessage(@NonNull AppController controller, IWVWebView webView, String action,
			String params,
			WVCallBackContext context) {
			// 1.判断发送到view还是jsengine
			// 2.生成目标key,即pageModel的url  如果是"*"则表示发给目标
			// 3.生成源key
			JSONObject jsonObject = null;
			String targetOrigin = null;
			String sourceKey = null;
			try {
				jsonObject = JSONObject.parseObject(params);
				targetOrigin = jsonObject.getString("targetOrigin");
			} catch (Exception e) {
				LogUtils.loge(TAG, CommonUtils.getErrorMsg(e));
				targetOrigin = null;
			}

			if (jsonObject == null || targetOrigin == null) {
				LogUtils.loge(TAG, "JSON parse failed.");
				return;
			}

			// For "jsengine" the data is wrapped as a "message" call, with the sender's URL as
			// origin when the webview is known, and handed to the app worker.
			if ("jsengine".equals(targetOrigin)) {
				JSONObject byeth = new JSONObject();
				byeth.put("msgType", "call");
				byeth.put("func", "message");
				JSONObject subJSONObject = new JSONObject();
				subJSONObject.put("data", jsonObject.getJSONObject("data"));
				if (webView != null) {
					subJSONObject.put("origin", webView.getUrl());
				}
				byeth.put("param", subJSONObject);
				if (controller.getAppWorker() != null) {
					controller.getAppWorker().callJS(byeth);
				}
			} else {
				// The sender's page key is found by matching the calling webview among the
				// controller's page views; without a match nothing is sent.
				List<IPageView> pageViewList = controller.getPageViewList();
				for (IPageView pageView : pageViewList) {
					if (pageView != null && pageView.getView() == webView) {
						sourceKey = pageView.getPageKey();
						break;
					}
				}
				if (sourceKey == null) {
					LogUtils.loge(TAG, "Source key is null.");
					return;
				}

				// An empty target or "*" leaves the target as "*"; any other origin is reduced to
				// its URL key so it matches page keys.
				String targetKey = "*";
				if (!TextUtils.isEmpty(targetOrigin) && !TextUtils.equals("*", targetOrigin)) {
					targetKey = CommonUtils.getUrlKey(targetOrigin);
				}
				if (controller.getEventDispatcher() != null) {
					controller.getEventDispatcher().dispatchEvent("message", jsonObject, sourceKey, targetKey);
				}
			}
		}

		/**
		 * Expects params as a JSON array of page models; updates go first into the app manifest,
		 * then to each live fragment whose page URL key matches. Any exception stops the remaining
		 * work and is only logged.
		 */
		protected static void updatePageProperties(@NonNull AppController  controller, IWVWebView webView, String action,
			String params,
			WVCallBackContext context) {
			try {
				JSONArray paramJsonArray = JSONObject.parseArray(params);
				if(paramJsonArray == null) {
					return;
				}
				// update app manifest model
				ManifestModel manifestModel = controller.getManifestModel();
				// Entries without a URL, or whose URL gives no key, are skipped.
				for (int i = 0; i < paramJsonArray.size(); i++) {
					PageModel paramPageModel = paramJsonArray.getObject(i, PageModel.class);
					if (paramPageModel == null || TextUtils.isEmpty(paramPageModel.getUrl())) {
						continue;
					}
					String key = CommonUtils.getUrlKey(paramPageModel.getUrl());
					if (TextUtils.isEmpty(key)) {
						continue;
					}
					// A page with frames is matched through its frames only; a page without frames
					// is matched on its own URL.
					for (PageModel pageModel : manifestModel.pages) {
						if(pageModel.frames.size() > 0) {
							for (PageModel subPageModel : pageModel.frames) {
								if(TextUtils.equals(key, CommonUtils.getUrlKey(subPageModel.getUrl()))) {
									mergePageModel(subPageModel, paramPageModel);
								}
							}
						} else {
							if(TextUtils.equals(key, CommonUtils.getUrlKey(pageModel.getUrl()))) {
								mergePageModel(pageModel, paramPageModel);
							}
						}

					}
				}
				// update page fragments
				List<IPageFragment> pageFragmentList = controller.getPageFragments();
				if(pageFragmentList == null) {
					return;
				}
				// Each element is parsed again, so fragments get a PageModel object separate from
				// the one merged into the manifest.
				for (int i = 0; i < paramJsonArray.size(); i++) {
					PageModel pageModel = paramJsonArray.getObject(i, PageModel.class);
					if (pageModel == null || TextUtils.isEmpty(pageModel.getUrl())) {
						continue;
					}
					String key = CommonUtils.getUrlKey(pageModel.getUrl());
					if(TextUtils.isEmpty(key)) {
						continue;
					}
					for (IPageFragment pageFragment : pageFragmentList) {
						PageModel myPageModel = pageFragment.getPageModel();
						if(myPageModel != null && !TextUtils.isEmpty(myPageModel.getUrl())) {
							String myKey = CommonUtils.getUrlKey(myPageModel.getUrl());
							// A fragment is updated for every array entry whose key matches its
							// own page URL key.
							if(key != null && key.equals(myKey)) { // update here
								pageFragment.updatePageModel(pageModel);
							}
						}
					}
				}
			} catch (Exception e) {
				LogUtils.loge(TAG, CommonUtils.getErrorMsg(e));
			}
		}

		/**
		 * Copies url and backgroundColor only when non-empty; both pull-refresh flags are always
		 * overwritten with the parsed values, so an entry that leaves them out sets whatever the
		 * parsed model holds by default.
		 */
		protected static void mergePageModel(PageModel pageModel, PageModel paramPageModel) {
			if(pageModel == null || paramPageModel == null) {
				return;
			}
			if(!TextUtils.isEmpty(paramPageModel.getUrl())) {
				pageModel.setUrl(paramPageModel.getUrl());
			}

			if(!TextUtils.isEmpty(paramPageModel.backgroundColor)) {
				pageModel.backgroundColor = paramPageModel.backgroundColor;
			}
			pageModel.setEnableHardPullRefresh(paramPageModel.isEnableHardPullRefresh());
			pageModel.setEnableSoftPullRefresh(paramPageModel.isEnableSoftPullRefresh());
		}
	}
}

/*
 * Exposes follow-related bridge actions to mini programs: follow and unfollow the current app,
 * show and hide a follow bar, and check follow status. Each action except hideFollowBar first
 * requires the page to have an app, wraps it in a TriverAppWrapper and hands the work to the
 * IFollowProxy obtained from RVProxy. Each proxy call gets a listener that sends the bridge
 * response asynchronously: success becomes BridgeResponse.SUCCESS (or an isFollowed value), and
 * failure becomes an error built from the proxy's result code. Follow, unfollow and status actions
 * run on the NETWORK executor, and the bar actions run on the UI executor.
 */
package com.alibaba.triver.kit.alibaba.api;

import android.view.View;

import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.app.api.ui.tabbar.TabBar;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeCallback;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeResponse;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingApiContext;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingCallback;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingNode;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingParam;
import com.alibaba.ariver.engine.api.bridge.model.ApiContext;
import com.alibaba.ariver.kernel.api.annotation.ActionFilter;
import com.alibaba.ariver.kernel.api.annotation.ThreadType;
import com.alibaba.ariver.kernel.api.extension.bridge.BridgeExtension;
import com.alibaba.ariver.kernel.api.security.Permission;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.executor.ExecutorType;
import com.alibaba.triver.app.TriverAppWrapper;
import com.alibaba.triver.content.TriverTitleBar;
import com.alibaba.triver.kit.api.proxy.IFollowProxy;
import com.alibaba.triver.kit.api.proxy.ITriverAppMonitorProxy;
import com.alibaba.triver.kit.api.widget.ITitleBar;
import com.alibaba.triver.utils.CommonUtils;

import java.util.HashMap;
import java.util.Map;

public class AliMiniProgramBridgeExtension implements BridgeExtension {

	/**
	 * 关注当前小程序 小程序选项中调用
	 */
	@ActionFilter
	@ThreadType(ExecutorType.NETWORK)
	public void followMiniProgram(@BindingNode(Page.class) Page page,
								  @BindingApiContext ApiContext apiContext,
								  @BindingCallback final BridgeCallback bridgeCallback) {
		// Without an app there is nothing to follow, so the caller gets UNKNOWN_ERROR at once and
		// the proxy is never reached.
		if (page.getApp() == null) {
			bridgeCallback.sendBridgeResponse(BridgeResponse.UNKNOWN_ERROR);
			return;
		}
		// The title bar stays null unless the page's title bar is a TriverTitleBar, in which case
		// its inner ITitleBar is passed to the proxy.
		ITitleBar titleBar = null;
		if (page != null && page.getPageContext() != null) {
			if (page.getPageContext().getTitleBar() instanceof TriverTitleBar) {
				TriverTitleBar triverTitlebar = (TriverTitleBar) page.getPageContext().getTitleBar();
				titleBar = triverTitlebar.getTitleBar();
			}
		}

		// The ori_url start parameter feeds the spm value, and it is null when the app has no
		// start params.
		String oriUrl = page.getApp().getStartParams() != null ? page.getApp().getStartParams().getString("ori_url") : null;
		// This method returns before the outcome is known, and the bridge response is sent later
		// from the listener callbacks.
		RVProxy.get(IFollowProxy.class).doFollow(new TriverAppWrapper(page.getApp()), CommonUtils.getSpm(apiContext.getActivity(), oriUrl), titleBar,
			new IFollowProxy.IFollowListener() {
				@Override
				public void onSuccess(Object result) {
					if (bridgeCallback != null) {
						bridgeCallback.sendBridgeResponse(BridgeResponse.SUCCESS);
					}
				}

				@Override
				public void onFailed(String resultCode, String resultMsg) {
					try {
						if(bridgeCallback != null) {
							// The proxy's string code is parsed so that a code such as "1001"
							// becomes error 1001 with the proxy's message; a non-numeric code such
							// as "ERR" throws NumberFormatException and is reported as error 5
							// instead.
							bridgeCallback.sendBridgeResponse(BridgeResponse.newError(Integer.parseInt(resultCode), resultMsg));
						}
					} catch (NumberFormatException e) {
						if(bridgeCallback != null) {
							bridgeCallback.sendBridgeResponse(BridgeResponse.newError(5, resultMsg));
						}
					}
				}
		});
	}

	/**
	 * 取消关注当前小程序 小程序选项中调用
	 */
	@ActionFilter
	@ThreadType(ExecutorType.NETWORK)
	public void unFollowMiniProgram(@BindingNode(Page.class) Page page,
								  @BindingApiContext ApiContext apiContext,
								  @BindingCallback final BridgeCallback bridgeCallback) {
		if (page.getApp() == null) {
			bridgeCallback.sendBridgeResponse(BridgeResponse.UNKNOWN_ERROR);
			return;
		}
		ITitleBar titleBar = null;
		if (page != null && page.getPageContext() != null) {
			if (page.getPageContext().getTitleBar() instanceof TriverTitleBar) {
				TriverTitleBar triverTitlebar = (TriverTitleBar) page.getPageContext().getTitleBar();
				titleBar = triverTitlebar.getTitleBar();
			}
		}
		// This follows the same flow as followMiniProgram, but no spm value is passed to unFollow.
		RVProxy.get(IFollowProxy.class).unFollow(new TriverAppWrapper(page.getApp()), titleBar, new IFollowProxy.IFollowListener() {
				@Override
				public void onSuccess(Object result) {
					if (bridgeCallback != null) {
						bridgeCallback.sendBridgeResponse(BridgeResponse.SUCCESS);
					}
				}

				@Override
				public void onFailed(String resultCode, String resultMsg) {
					try {
						if(bridgeCallback != null) {
							bridgeCallback.sendBridgeResponse(BridgeResponse.newError(Integer.parseInt(resultCode), resultMsg));
						}
					} catch (NumberFormatException e) {
						if(bridgeCallback != null) {
							bridgeCallback.sendBridgeResponse(BridgeResponse.newError(5, resultMsg));
						}
					}
				}
			});
	}

	@ActionFilter
	@ThreadType(ExecutorType.UI)
	public void showFollowBar(
		@BindingParam("text")String text, @BindingNode(Page.class) Page page,
		@BindingApiContext ApiContext apiContext,
		@BindingCallback final BridgeCallback bridgeCallback) {
		if (page.getApp() == null) {
			bridgeCallback.sendBridgeResponse(BridgeResponse.UNKNOWN_ERROR);
			return;
		}

		// Each call counts one showFollowBar event and tags it with the app id only when an
		// ApiContext is present.
		RVProxy.get(ITriverAppMonitorProxy.class).trackCounter("TRVFollowBarPage", "showFollowBar", 1, apiContext != null ? apiContext.getAppId() : null);

		TriverAppWrapper app = new TriverAppWrapper(page.getApp());
		HashMap<String, Object> params = new HashMap<>();
		params.put("text", text);
		// The current favored state is read synchronously from the proxy, so the bar can be given
		// it before it is shown.
		params.put("isFavored", RVProxy.get(IFollowProxy.class).isFavored(app));
		TabBar tabBar = page.getApp().getAppContext().getTabBar();
		// The tab bar fields are added only while a tab bar is showing. MeasureSpec.getSize strips
		// the mode bits from the height spec, which leaves the plain pixel size.
		if (tabBar != null && tabBar.isShowing()) {
			params.put("isTabBarShow", true);
			params.put("tabBarHeight", View.MeasureSpec.getSize(
				page.getApp().getAppContext().getViewSpecProvider().getTabBarHeightSpec()));
		}

		String oriUrl = page.getApp().getStartParams() != null ? page.getApp().getStartParams().getString("ori_url") : null;
		params.put("spm", CommonUtils.getSpm(apiContext.getActivity(), oriUrl));
		// The activity, the wrapped app, the internal view and the params map all go to the proxy,
		// which reports back through the listener.
		RVProxy.get(IFollowProxy.class).showFollowBar(apiContext.getActivity(), app, apiContext.getInternalView(), params, new IFollowProxy.IFollowListener() {
			@Override
			public void onSuccess(Object result) {
				if (bridgeCallback != null) {
					bridgeCallback.sendBridgeResponse(BridgeResponse.SUCCESS);
				}
			}

			@Override
			public void onFailed(String resultCode, String resultMsg) {
				try {
					bridgeCallback.sendBridgeResponse(BridgeResponse.newError(Integer.parseInt(resultCode), resultMsg));
				} catch (NumberFormatException e) {
					bridgeCallback.sendBridgeResponse(BridgeResponse.newError(5, resultMsg));
				}
			}
		});
	}

	@ActionFilter
	@ThreadType(ExecutorType.UI)
	public void hideFollowBar(@BindingNode(Page.class) Page page,
							  @BindingApiContext ApiContext apiContext,
							  @BindingCallback final BridgeCallback bridgeCallback) {
		// Hiding the bar takes no parameters, so an empty map is passed.
		HashMap<String, Object> params = new HashMap<>();

		RVProxy.get(IFollowProxy.class).hideFollowBar(params, new IFollowProxy.IFollowListener() {
			@Override
			public void onSuccess(Object result) {
				if (bridgeCallback != null) {
					bridgeCallback.sendBridgeResponse(BridgeResponse.SUCCESS);
				}
			}

			@Override
			public void onFailed(String resultCode, String resultMsg) {
				try {
					bridgeCallback.sendBridgeResponse(BridgeResponse.newError(Integer.parseInt(resultCode), resultMsg));
				} catch (NumberFormatException e) {
					bridgeCallback.sendBridgeResponse(BridgeResponse.newError(5, resultMsg));
				}
			}
		});
	}

	@ActionFilter
	@ThreadType(ExecutorType.NETWORK)
	public void checkMiniProgramFollowStatus(@BindingNode(Page.class) final Page page,
											 @BindingApiContext ApiContext apiContext,
											 @BindingCallback final BridgeCallback bridgeCallback) {
		if (page.getApp() == null) {
			bridgeCallback.sendBridgeResponse(BridgeResponse.UNKNOWN_ERROR);
			return;
		}
		TriverAppWrapper app = new TriverAppWrapper(page.getApp());
		// The listener is typed to Boolean, so success answers with an isFollowed value holding
		// the proxy's result rather than a plain SUCCESS.
		RVProxy.get(IFollowProxy.class).checkFollowStatus(app, new IFollowProxy.IFollowListener<Boolean>() {
			@Override
			public void onSuccess(Boolean result) {
				if (bridgeCallback != null) {
					bridgeCallback.sendBridgeResponse(BridgeResponse.newValue("isFollowed", result));
				}
			}

			@Override
			public void onFailed(String resultCode, String resultMsg) {
				try {
					if(bridgeCallback != null) {
						bridgeCallback.sendBridgeResponse(BridgeResponse.newError(Integer.parseInt(resultCode), resultMsg));
					}
				} catch (NumberFormatException e) {
					if(bridgeCallback != null) {
						bridgeCallback.sendBridgeResponse(BridgeResponse.newError(5, resultMsg));
					}
				}
			}
		});
	}

	@Override
	public Permission permit() {
		return null;
	}

	/**
	 * The initialization and finalization hooks do nothing; the class holds no fields, so no state
	 * carries over between calls.
	 */
	@Override
	public void onInitialized() {

	}

	@Override
	public void onFinalized() {

	}
}

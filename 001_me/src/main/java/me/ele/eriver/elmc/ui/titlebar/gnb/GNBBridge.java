/*
 * Exposes the global navigation bar to mini-app pages as bridge actions whose names start with
 * gnb. Each action first runs checkTitleBar to confirm that the page's title bar unwraps, through
 * TriverTitleBar and GNBWrapTitleBar, to a GNBTitleBar, and answers FORBIDDEN_ERROR when it does
 * not. Otherwise the action hands the call to that bar's GNBToolbarManager. Setters run on the UI
 * executor, while the height, ding-state and custom-menu calls are marked URGENT. Events raised by
 * the toolbar, such as middle-item taps and custom-menu clicks, go back to the page's render
 * through EngineUtils.sendToRender, and ding tips answer through the bridge callback.
 */
package me.ele.eriver.elmc.ui.titlebar.gnb;

import androidx.annotation.NonNull;

import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.engine.api.EngineUtils;
import com.alibaba.ariver.engine.api.Worker;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeCallback;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeResponse;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingCallback;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingNode;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingParam;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingRequest;
import com.alibaba.ariver.kernel.api.annotation.ActionFilter;
import com.alibaba.ariver.kernel.api.annotation.AutoCallback;
import com.alibaba.ariver.kernel.api.annotation.ThreadType;
import com.alibaba.ariver.kernel.api.extension.bridge.BridgeExtension;
import com.alibaba.ariver.kernel.api.security.Permission;
import com.alibaba.ariver.kernel.common.service.executor.ExecutorType;
import com.alibaba.ariver.kernel.common.utils.DimensionUtil;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.lriver.ui.titlebar.gnb.GNBWrapTitleBar;
import com.alibaba.triver.content.TriverTitleBar;
import com.alibaba.triver.kit.api.widget.ITitleBar;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.globalnavibar.ding.DingState;
import me.ele.globalnavibar.toolbar.GNBToolbar;
import me.ele.globalnavibar.toolbar.GNBToolbarManager;
import me.ele.globalnavibar.toolbox.GNBToolboxController;

public class GNBBridge implements BridgeExtension {
    /**
     * Hook checked at the top of every method: when the runtime reports that it handles a method,
     * the call and its arguments are passed to it, and its result is returned instead of running
     * the body.
     */
    private static transient IpChange $ipChange;

    /**
     * Sets the toolbar title text and title image URL exactly as given, with no check of either
     * value, and returns SUCCESS after handing them over.
     */
    @ActionFilter
    @AutoCallback
    @ThreadType(ExecutorType.UI)
    public BridgeResponse gnbSetTitle(@BindingParam("title") String title,
                                      @BindingParam("titleImageUrl") String titleImageUrl,
                                      @BindingNode(Page.class) Page page) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "57901")) {
            return (BridgeResponse) change.ipc$dispatch("57901", new Object[]{this, title, titleImageUrl, page});
        }
        // The guard must come before the cast chain below, because each cast would throw
        // ClassCastException on a page whose title bar is not the GNB kind.
        if (!checkTitleBar(page)) {
            return BridgeResponse.FORBIDDEN_ERROR;
        }
        GNBTitleBar titleBar = (GNBTitleBar) ((GNBWrapTitleBar) ((TriverTitleBar) page.getPageContext().getTitleBar()).getTitleBar()).getRealTitleBar();
        titleBar.getGnbToolbarManager().setTitle(title, titleImageUrl);
        return BridgeResponse.SUCCESS;
    }

    /**
     * Applies the whole request object as a style update, then reads its optional titlePenetrate
     * flag for the wrapping bar's content view.
     */
    @ActionFilter
    @AutoCallback
    @ThreadType(ExecutorType.UI)
    public BridgeResponse gnbSetStyle(@BindingRequest JSONObject params, @BindingNode(Page.class) Page page) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "57889")) {
            return (BridgeResponse) change.ipc$dispatch("57889", new Object[]{this, params, page});
        } else if (!checkTitleBar(page)) {
            return BridgeResponse.FORBIDDEN_ERROR;
        } else {
            GNBWrapTitleBar wrapTitleBar = (GNBWrapTitleBar) ((TriverTitleBar) page.getPageContext().getTitleBar()).getTitleBar();
            ((GNBTitleBar) wrapTitleBar.getRealTitleBar()).getGnbToolbarManager().updateStyle(params);
            // The flag is applied to the wrapper's content view, not to the real title bar, which
            // is why the wrapper is kept in a variable above.
            titlePenetrate(params, wrapTitleBar);
            return BridgeResponse.SUCCESS;
        }
    }

    /**
     * A titlePenetrate of true makes the content view non-clickable and false makes it clickable;
     * a null request, or one without the key, leaves the view as it was.
     */
    private void titlePenetrate(JSONObject params, GNBWrapTitleBar wrapTitleBar) {
        IpChange change = $ipChange;
        if (!AndroidInstantRuntime.support(change, "57934")) {
            if (params != null && params.containsKey("titlePenetrate")) {
                wrapTitleBar.getContentView().setClickable(!params.getBoolean("titlePenetrate").booleanValue());
            }
        } else {
            change.ipc$dispatch("57934", new Object[]{this, params, wrapTitleBar});
        }
    }

    /**
     * Installs a middle item described by the request. The anonymous listener keeps the page and
     * forwards each middle-item event object, unchanged, to that page's render under the name
     * gnbOnMiddleItemEvent.
     */
    @ActionFilter
    @AutoCallback
    @ThreadType(ExecutorType.UI)
    public BridgeResponse gnbSetMiddleItem(@BindingRequest final JSONObject params, @BindingNode(Page.class) final Page page) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "57877")) {
            return (BridgeResponse) change.ipc$dispatch("57877", new Object[]{this, params, page});
        } else if (!checkTitleBar(page)) {
            return BridgeResponse.FORBIDDEN_ERROR;
        } else {
            ((GNBTitleBar) ((GNBWrapTitleBar) ((TriverTitleBar) page.getPageContext().getTitleBar()).getTitleBar()).getRealTitleBar()).getGnbToolbarManager().setMiddleItem(params, new GNBToolbar.MiddleItemEventListener() {
                private static transient IpChange $ipChange;

                @Override // me.ele.globalnavibar.toolbar.GNBToolbar.MiddleItemEventListener
                public void middleItemEvent(JSONObject event) {
                    IpChange change = $ipChange;
                    if (AndroidInstantRuntime.support(change, "57682")) {
                        change.ipc$dispatch("57682", new Object[]{this, event});
                    } else {
                        EngineUtils.sendToRender(page.getRender(), "gnbOnMiddleItemEvent", event, null);
                    }
                }
            });
            return BridgeResponse.SUCCESS;
        }
    }

    /**
     * Passes the request to the manager's bottom-search setup and reports SUCCESS without waiting
     * for any outcome.
     */
    @ActionFilter
    @AutoCallback
    @ThreadType(ExecutorType.UI)
    public BridgeResponse gnbSetBottomSearch(@BindingRequest JSONObject params,
                                             @BindingNode(Page.class) Page page) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "57854")) {
            return (BridgeResponse) change.ipc$dispatch("57854", new Object[]{this, params, page});
        } else if (!checkTitleBar(page)) {
            return BridgeResponse.FORBIDDEN_ERROR;
        } else {
            GNBTitleBar titleBar = (GNBTitleBar) ((GNBWrapTitleBar) ((TriverTitleBar) page.getPageContext().getTitleBar()).getTitleBar()).getRealTitleBar();
            titleBar.getGnbToolbarManager().setBottomSearch(params);
            return BridgeResponse.SUCCESS;
        }
    }

    /**
     * Hands the request to the manager's status-bar style update; any rules about the request
     * fields are applied there, not here.
     */
    @ActionFilter
    @AutoCallback
    @ThreadType(ExecutorType.UI)
    public BridgeResponse gnbSetStatusBarStyle(@BindingRequest JSONObject params, @BindingNode(Page.class) Page page) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "57883")) {
            return (BridgeResponse) change.ipc$dispatch("57883", new Object[]{this, params, page});
        } else if (!checkTitleBar(page)) {
            return BridgeResponse.FORBIDDEN_ERROR;
        } else {
            ((GNBTitleBar) ((GNBWrapTitleBar) ((TriverTitleBar) page.getPageContext().getTitleBar()).getTitleBar()).getRealTitleBar()).getGnbToolbarManager().setStatusBarStyle(params);
            return BridgeResponse.SUCCESS;
        }
    }

    /**
     * Reads the navigation bar height in pixels from the manager and returns it as {"height":
     * value} in density-independent units of the page's activity. For example, 132 px on a display
     * of density 3 gives 44.
     */
    @ActionFilter
    @AutoCallback
    @ThreadType(ExecutorType.URGENT)
    public BridgeResponse gnbGetNavBarHeight(@BindingNode(Page.class) Page page) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "57809")) {
            return (BridgeResponse) change.ipc$dispatch("57809", new Object[]{this, page});
        } else if (!checkTitleBar(page)) {
            return BridgeResponse.FORBIDDEN_ERROR;
        } else {
            return new BridgeResponse.NamedValue("height", DimensionUtil.px2dip(page.getPageContext().getActivity(), ((GNBTitleBar) ((GNBWrapTitleBar) ((TriverTitleBar) page.getPageContext().getTitleBar()).getTitleBar()).getRealTitleBar()).getGnbToolbarManager().getNavBarHeight()));
        }
    }

    /**
     * Same conversion as gnbGetNavBarHeight, applied to the status bar height the manager reports.
     */
    @ActionFilter
    @AutoCallback
    @ThreadType(ExecutorType.URGENT)
    public BridgeResponse gnbGetStatusBarHeight(@BindingNode(Page.class) Page page) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "57827")) {
            return (BridgeResponse) change.ipc$dispatch("57827", new Object[]{this, page});
        } else if (!checkTitleBar(page)) {
            return BridgeResponse.FORBIDDEN_ERROR;
        } else {
            return new BridgeResponse.NamedValue("height", DimensionUtil.px2dip(page.getPageContext().getActivity(), ((GNBTitleBar) ((GNBWrapTitleBar) ((TriverTitleBar) page.getPageContext().getTitleBar()).getTitleBar()).getRealTitleBar()).getGnbToolbarManager().getStatusBarHeight()));
        }
    }

    /**
     * Same conversion again, applied to the manager's pin height; the three height calls differ
     * only in which getter they read.
     */
    @ActionFilter
    @AutoCallback
    @ThreadType(ExecutorType.URGENT)
    public BridgeResponse gnbGetPinHeight(@BindingNode(Page.class) Page page) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "57819")) {
            return (BridgeResponse) change.ipc$dispatch("57819", new Object[]{this, page});
        } else if (!checkTitleBar(page)) {
            return BridgeResponse.FORBIDDEN_ERROR;
        } else {
            return new BridgeResponse.NamedValue("height", DimensionUtil.px2dip(page.getPageContext().getActivity(), ((GNBTitleBar) ((GNBWrapTitleBar) ((TriverTitleBar) page.getPageContext().getTitleBar()).getTitleBar()).getRealTitleBar()).getGnbToolbarManager().getPinHeight()));
        }
    }

    /**
     * Forwards scrollY as received to onContentScrollChanged, with no conversion or range check
     * done here.
     */
    @ActionFilter
    @AutoCallback
    @ThreadType(ExecutorType.UI)
    public BridgeResponse gnbOnScrollChange(@BindingParam("scrollY") int scrollY, @BindingNode(Page.class) Page page) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "57833")) {
            return (BridgeResponse) change.ipc$dispatch("57833", new Object[]{this, Integer.valueOf(scrollY), page});
        } else if (!checkTitleBar(page)) {
            return BridgeResponse.FORBIDDEN_ERROR;
        } else {
            GNBTitleBar titleBar = (GNBTitleBar) ((GNBWrapTitleBar) ((TriverTitleBar) page.getPageContext().getTitleBar()).getTitleBar()).getRealTitleBar();
            titleBar.getGnbToolbarManager().onContentScrollChanged(scrollY);
            return BridgeResponse.SUCCESS;
        }
    }

    /**
     * Unlike the other actions, it has no AutoCallback and returns nothing. Every answer,
     * including FORBIDDEN_ERROR, goes through the callback, and with a null callback no answer is
     * sent.
     */
    @ActionFilter
    @ThreadType(ExecutorType.UI)
    public void gnbDisplayDingTips(@BindingRequest JSONObject params, @BindingNode(Page.class) Page page, @BindingCallback final BridgeCallback callback) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "57781")) {
            change.ipc$dispatch("57781", new Object[]{this, params, page, callback});
            return;
        } else if (!checkTitleBar(page)) {
            if (callback != null) {
                callback.sendBridgeResponse(BridgeResponse.FORBIDDEN_ERROR);
            }
            return;
        }
        GNBTitleBar titleBar = (GNBTitleBar) ((GNBWrapTitleBar) ((TriverTitleBar) page.getPageContext().getTitleBar()).getTitleBar()).getRealTitleBar();
        // The answer is sent only when the manager calls result, and it wraps the manager's JSON
        // object as the response; if the manager never calls back, the page gets no reply.
        titleBar.getGnbToolbarManager().queryDingState(params, new GNBToolbarManager.ResultCallback() {
            private static transient IpChange $ipChange;

            @Override // me.ele.globalnavibar.toolbar.GNBToolbarManager.ResultCallback
            public void result(JSONObject result) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "57966")) {
                    change.ipc$dispatch("57966", new Object[]{this, result});
                } else if (callback != null) {
                    callback.sendBridgeResponse(new BridgeResponse(result));
                }
            }
        });
    }

    /**
     * Builds the custom toolbox from the request's menus array and routes each button click to the
     * page's render as customPopMenuClicked.
     */
    @ActionFilter
    @AutoCallback
    @ThreadType(ExecutorType.URGENT)
    public BridgeResponse gnbSetCustomMenus(@BindingRequest JSONObject params, @BindingNode(Page.class) final Page page) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "57866")) {
            return (BridgeResponse) change.ipc$dispatch("57866", new Object[]{this, params, page});
        } else if (!checkTitleBar(page)) {
            return BridgeResponse.FORBIDDEN_ERROR;
        } else {
            GNBTitleBar titleBar = (GNBTitleBar) ((GNBWrapTitleBar) ((TriverTitleBar) page.getPageContext().getTitleBar()).getTitleBar()).getRealTitleBar();
            // The menus array is kept final so the click listener can later look up a clicked
            // item's position in it.
            final JSONArray menus = params.getJSONArray("menus");
            titleBar.getGnbToolbarManager().initToolbox2(menus, new GNBToolboxController.CustomButtonListener() {
                private static transient IpChange $ipChange;

                @Override // me.ele.globalnavibar.toolbox.GNBToolboxController.CustomButtonListener
                public void onCustomButtonClick(@NonNull JSONObject item) {
                    IpChange change = $ipChange;
                    if (AndroidInstantRuntime.support(change, "57989")) {
                        change.ipc$dispatch("57989", new Object[]{this, item});
                        return;
                    }
                    // The app's worker is looked up on every click and passed to sendToRender
                    // together with the page's render.
                    Worker worker = EngineUtils.getWorker(page.getApp().getEngineProxy());
                    JSONObject data = new JSONObject();
                    // The item is placed under data before index is added. This still works
                    // because data holds the same object, so the index added below appears in the
                    // sent payload; the item is changed in place.
                    data.put("data", (Object) item);
                    if (!item.containsKey("index")) {
                        // An item without its own index gets its position in menus, found by
                        // equality, and an item not found gets -1. For example, clicking the
                        // second entry of a two-item array gives index 1.
                        item.put("index", Integer.valueOf(getIndex(menus, item)));
                    }
                    EngineUtils.sendToRender(page.getRender(), worker, "customPopMenuClicked", data, null);
                }

                private int getIndex(JSONArray array, JSONObject item) {
                    IpChange change = $ipChange;
                    if (AndroidInstantRuntime.support(change, "57979")) {
                        return ((Integer) change.ipc$dispatch("57979", new Object[]{this, array, item})).intValue();
                    } else {
                        return array.indexOf(item);
                    }
                }
            });
            return BridgeResponse.SUCCESS;
        }
    }

    /**
     * Encodes the ding state as a number: -1 when the manager has no state or the state is
     * disabled, 1 when it is enabled and dinged, and 0 when it is enabled and not dinged.
     */
    @ActionFilter
    @AutoCallback
    @ThreadType(ExecutorType.URGENT)
    public BridgeResponse gnbGetDingState(@BindingNode(Page.class) Page page) {
        int i;
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "57807")) {
            return (BridgeResponse) change.ipc$dispatch("57807", new Object[]{this, page});
        } else if (!checkTitleBar(page)) {
            return BridgeResponse.FORBIDDEN_ERROR;
        } else {
            DingState dingState = ((GNBTitleBar) ((GNBWrapTitleBar) ((TriverTitleBar) page.getPageContext().getTitleBar()).getTitleBar()).getRealTitleBar()).getGnbToolbarManager().getDingState();
            if (dingState == null || !dingState.isEnable()) {
                i = -1;
            } else {
                i = dingState.isDing() ? 1 : 0;
            }
            return new BridgeResponse.NamedValue("dingState", Integer.valueOf(i));
        }
    }

    /**
     * Returns true only when every link exists and has the right type: page, page context, a
     * TriverTitleBar, an inner GNBWrapTitleBar, and a GNBTitleBar as its real bar. The casts in
     * each action rely on this.
     */
    private boolean checkTitleBar(Page page) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "57768")) {
            return ((Boolean) change.ipc$dispatch("57768", new Object[]{this, page})).booleanValue();
        } else if (page == null || page.getPageContext() == null || page.getPageContext().getTitleBar() == null || !(page.getPageContext().getTitleBar() instanceof TriverTitleBar)) {
            return false;
        } else {
            ITitleBar titleBar = ((TriverTitleBar) page.getPageContext().getTitleBar()).getTitleBar();
            if (!(titleBar instanceof GNBWrapTitleBar)) {
                return false;
            }
            return ((GNBWrapTitleBar) titleBar).getRealTitleBar() instanceof GNBTitleBar;
        }
    }

    /**
     * The lifecycle callbacks do no work beyond the hook check.
     */
    public void onFinalized() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "57908")) {
            change.ipc$dispatch("57908", new Object[]{this});
        }
    }

    public void onInitialized() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "57914")) {
            change.ipc$dispatch("57914", new Object[]{this});
        }
    }

    /**
     * Returns null, so no Permission object is supplied for these actions.
     */
    public Permission permit() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "57920")) {
            return (Permission) change.ipc$dispatch("57920", new Object[]{this});
        } else {
            return null;
        }
    }
}

/*
 * Presents a shop list that can insert a second page of results at the position the user last
 * clicked. setTabData must run first: it creates the view model, ties it to the host fragment's
 * lifecycle, observes its results and registers the "update_shop_info" callback. prepare then
 * records the click position and asks the view model for more data through requestWind. A
 * successful result is only stored in pendingPage. onStart inserts it, or checks once more after a
 * delay. reset returns to the idle state, and onError detaches the observers and the callback.
 */
package me.ele.shopping.agent.shoplist;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.ralrolia.android.lbehavor.LBehavor;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.me.ele.android.datacenter.MessageCallback;

import java.util.Map;

import me.ele.android.agent.core.agent.BaseAgent;
import me.ele.component.magex.agent.tab.TabInfo;
import me.ele.component.magex.agent3.AgentUtils;
import me.ele.component.magex.context.BlockState;
import me.ele.base.log.LogUtil2;
import me.ele.component.magex.model.PageResponse;
import me.ele.shopping.agent.ShopFilterParams;
import me.ele.shopping.agent.ShopListPageAgent;
import me.ele.shopping.viewmodels.LoadResult2;
import me.ele.shopping.viewmodels.MagexResult;
import me.ele.shopping.viewmodels.TransformPageViewModel;

public class WindVanePresenter implements ShoplistContract {
    private static transient /* synthetic */ IpChange $ipChange;
    private static final String LOG_TAG = "WindVanePresenter";
    private static final int MSG_RETRY_LOAD = 1;
    /**
     * Insertion index for the next page. -1 (set by reset) means nothing is waiting, and both
     * handleResult and applyPage ignore results while it is negative. It starts at 0 until the
     * first reset.
     */
    private int lastClickedPos;
    /**
     * Bound to the main looper so the delayed retry runs on the UI thread, where the view can be
     * changed.
     */
    private Handler handler;
    private ShoplistContract.ShopListView view;
    private TransformPageViewModel viewModel;
    private Observer<MagexResult> stateObserver;
    private String windName;
    private String source;
    /**
     * Page received from the view model but not yet shown. It is written by the result observer
     * and read by onStart or the retry message.
     */
    private PageResponse pendingPage;
    private MessageCallback shopInfoCallback;

    public WindVanePresenter(ShoplistContract.ShopListView view) {
        // The handler makes a single delayed attempt, with no reschedule. If pendingPage is still
        // null when the message runs, applyPage only resets.
        this.handler = new Handler(Looper.getMainLooper()) {
            private static transient IpChange $ipChange;

            @Override
            public void handleMessage(Message msg) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "50449")) {
                    change.ipc$dispatch("50449", new Object[]{this, msg});
                    return;
                }
                applyPage(WindVanePresenter.this.pendingPage);
            }
        };
        // Forwards filter updates from the data center to the view model. Other events, or data
        // that is not ShopFilterParams, are ignored, and the callback always returns null.
        this.shopInfoCallback = new MessageCallback() {
            private static transient IpChange $ipChange;

            @Override
            public Object onCalled(String event, Object data) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "50226")) {
                    return change.ipc$dispatch("50226", new Object[]{this, event, data});
                }
                if (event.equals("update_shop_info")) {
                    if (data instanceof ShopFilterParams) {
                        ShopFilterParams params = (ShopFilterParams) data;
                        viewModel.setShopAgent(params);
                    }
                }
                return null;
            }
        };
        this.view = view;
    }

    @Override
    public void onError() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "50418")) {
            change.ipc$dispatch("50418", new Object[]{this});
            return;
        }
        // Teardown is skipped on the fragment side when setTabData never created the view model,
        // because there would be nothing to remove.
        Fragment f = view.getHostFragment();
        if (f != null && viewModel != null) {
            f.getLifecycle().removeObserver(viewModel);
            viewModel.getResultLiveData().removeObserver(stateObserver);
        }
        BaseAgent agent = view.getAgentHost();
        if (agent != null) {
            agent.getDataCenter().unregisterCallback("update_shop_info", shopInfoCallback);
        }
    }

    public void prepare(String name, Map<String, Object> extraParams) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "50422")) {
            change.ipc$dispatch("50422", new Object[]{this, name, extraParams});
            return;
        }
        // Drops any page from an earlier request so a late result is not inserted at the new click
        // position.
        this.pendingPage = null;
        windName = name;
        // The position is updated only when the value is an Integer. Otherwise the previous value,
        // possibly -1, stays.
        if (extraParams != null && extraParams.containsKey("lastClickedRestaurantPos")) {
            Object posObj = extraParams.get("lastClickedRestaurantPos");
            if (posObj instanceof Integer) {
                this.lastClickedPos = (Integer) posObj;
            }
        }

        // Cancels a pending retry from an earlier onStart so it cannot apply or reset state for
        // this new request.
        handler.removeMessages(MSG_RETRY_LOAD);
        BaseAgent agent = view.getAgentHost();
        if (agent != null) {
            // The request is only sent when the agent host sits inside a ShopListPageAgent, whose
            // page key becomes the logic page id. The view model is created in setTabData, so that
            // must have run before this point.
            if (agent.getHost() instanceof ShopListPageAgent) {
                ShopListPageAgent listAgent = (ShopListPageAgent) agent.getHost();
                viewModel.setLogicPageId(listAgent.getPageKey());
                requestWind(windName, extraParams);
            }
        }
    }

    @Override
    public void onStart() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "50433")) {
            change.ipc$dispatch("50433", new Object[]{this});
            return;
        }
        // Apply the loaded page now, or try again once it may have arrived.
        PageResponse pendingPage = this.pendingPage;
        // For example, if the result arrived before onStart, the page is inserted at once. If not,
        // the page gets one second to arrive before a final check.
        if (pendingPage != null) {
            applyPage(pendingPage);
        } else {
            handler.sendEmptyMessageDelayed(MSG_RETRY_LOAD, 1000L);
        }
    }

    @Override
    public void scrollToItem(String source) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "50438")) {
            change.ipc$dispatch("50438", new Object[]{this, source});
            return;
        }
        // Only stored. requestWind later passes it to the view model as the filter, so it must be
        // set before prepare to affect that request.
        this.source = source;
    }

    @Override
    public void setTabData(TabInfo tabInfo) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "50408")) {
            change.ipc$dispatch("50408", new Object[]{this, tabInfo});
            return;
        }
        Fragment f = view.getHostFragment();
        if (f != null) {
            // The view model is keyed by this presenter's toString(), so the fragment's provider
            // returns the same instance for this key across calls.
            String key = toString();
            viewModel = ViewModelProviders.of(f).get(key, TransformPageViewModel.class);
            final String realPageName = tabInfo.pageCode;

            viewModel.bindPageData(realPageName, tabInfo);
            // Registering the view model as a lifecycle observer lets it follow the fragment's
            // lifecycle. onError removes it again.
            f.getLifecycle().addObserver(viewModel);

            stateObserver = new Observer() {
                private static transient IpChange $ipChange;

                @Override
                public void onChanged(@Nullable Object changedObj) {
                    handleResult((MagexResult) changedObj);
                }

                public void handleResult(@Nullable MagexResult result) {
                    IpChange change = $ipChange;
                    if (AndroidInstantRuntime.support(change, "50396")) {
                        change.ipc$dispatch("50396", new Object[]{this, result});
                        return;
                    }
                    // A null result or a non-zero code clears the state. A code of 0 only stores
                    // the page, and it is shown later by onStart or the retry message.
                    if (result == null) {
                        reset();
                    } else if (result.code == 0) {
                        if (lastClickedPos >= 0) {
                            pendingPage = result.agentVo.response;
                        } else {
                            reset();
                        }
                    } else {
                        handleError(result.toLoadResult());
                    }
                }
            };

            // Observing with the fragment as owner limits delivery to while the fragment is
            // active. onError also removes the observer explicitly.
            viewModel.getResultLiveData().observe(f, stateObserver);
            registerShopInfoCallback();
        }
    }

    private void registerShopInfoCallback() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "50434")) {
            change.ipc$dispatch("50434", new Object[]{this});
            return;
        }
        view.getAgentHost().getDataCenter().registerCallback("update_shop_info", shopInfoCallback);
    }

    private void applyPage(PageResponse pendingPage) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "50430")) {
            change.ipc$dispatch("50430", new Object[]{this, pendingPage});
            return;
        }
        // Inserts only when a click position is still pending. reset runs in every case, so each
        // stored page is applied at most once.
        if (lastClickedPos >= 0 && pendingPage != null) {
            replaceList(pendingPage);
        }
        reset();
    }

    private void replaceList(PageResponse pendingPage) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "50411")) {
            change.ipc$dispatch("50411", new Object[]{this, pendingPage});
            return;
        }
        // Looks up the list block meant for this view's agent tag in the page. A block with an
        // empty or null item list inserts nothing and logs nothing.
        BlockState blockState = AgentUtils.findListBlockAgent(pendingPage, view.getAgentTag());
        if (blockState != null) {
            if (blockState.getVoList() != null && blockState.getVoList().size() > 0) {
                // The insert position must be set before insertData so the new items go in at the
                // clicked row.
                view.setInsertPosition(lastClickedPos);
                view.insertData(blockState);
            }
        } else {
            LogUtil2.log(LOG_TAG, "No data in replaceList");
        }
    }

    @Override
    public void onSuccess4() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "50432")) {
            change.ipc$dispatch("50432", new Object[]{this});
        }
    }

    private void handleError(@NonNull LoadResult2 result) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "50428")) {
            change.ipc$dispatch("50428", new Object[]{this, result});
            return;
        }
        LogUtil2.log(LOG_TAG, "onError error=" + result.toString());
        reset();
    }

    public void reset() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "50436")) {
            change.ipc$dispatch("50436", new Object[]{this});
            return;
        }
        // -1 marks that no insertion is pending.
        this.lastClickedPos = -1;
        windName = null;
        pendingPage = null;
    }

    public void requestWind(String name, Map<String, Object> extraParams) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "50435")) {
            change.ipc$dispatch("50435", new Object[]{this, name, extraParams});
            return;
        }
        // The page name comes from the behaviour history under a fixed key. name itself is only
        // used in the log line.
        viewModel.setPageName(LBehavor.instance.getBehavorHistory("a2ogi.11834692.shopList"));
        LogUtil2.log(LOG_TAG, "request wind:" + name);
        if (extraParams != null && extraParams.size() > 0) {
            // Each extra parameter is copied into the view model one by one. The click-position
            // key used by prepare is forwarded as well.
            for (Map.Entry<String, Object> entry : extraParams.entrySet()) {
                viewModel.putExtraParam(entry.getKey(), entry.getValue());
            }
        }
        viewModel.setFilter(source);
        // loadMore starts the request. The answer comes back only through the observer installed
        // in setTabData.
        viewModel.loadMore();
    }

    @Override
    public void scrollToItemAt(String source, int clickedPos) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "50420")) {
            change.ipc$dispatch("50420", new Object[]{this, source, clickedPos});
        }
    }
}

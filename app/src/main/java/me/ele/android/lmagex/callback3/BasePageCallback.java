/*
 * Supplies a do-nothing default for every PageCallback hook, so a subclass overrides only the
 * stages it needs. Each method follows one pattern. It reads the static $ipChange hook into a
 * local and asks AndroidInstantRuntime.support whether that hook handles the method's string key.
 * If it does, the call goes to ipc$dispatch with the receiver and arguments packed into an Object
 * array. Otherwise void methods do nothing, boolean methods return false and object-returning
 * methods return null. No instance state is kept, so the methods can be called in any order and
 * any number of times.
 */
package me.ele.android.lmagex.callback3;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.Map;

import me.ele.android.lmagex.PageContext2;
import me.ele.android.lmagex.container.widget.refresh.EMSwipeRefreshLayout;
import me.ele.android.lmagex.mist.refresh.LoadMoreListener;
import me.ele.android.lmagex.model.ApiResponse;
import me.ele.android.lmagex.model.CardModel;
import me.ele.android.lmagex.model.PageModel2;
import me.ele.android.lmagex.model.PageStateModel;
import me.ele.android.lmagex.model.RefreshItem;

/**
 * The class is abstract though it declares no abstract methods here, so it cannot be instantiated
 * directly and must be subclassed. A subclass override replaces the whole body, hook check
 * included, unless it calls super.
 */
public abstract class BasePageCallback implements PageCallback {
    // Hot-patch hook: when set, calls are redirected to the installed patch.
    private static transient IpChange $ipChange;

    @Override
    public void afterLayoutCard(PageContext2 pageContext, CardModel cardModel) {
        // Reading the static field once into a local means the support check and the dispatch
        // below use the same hook object, even if the field is reassigned between the two steps.
        IpChange change = $ipChange;
        // The string key, not the method name, picks the patch target, so each method and each
        // overload carries its own key. Reusing a key would route two methods to the same patch
        // body.
        if (AndroidInstantRuntime.support(change, "77302")) {
            // The array puts this first, then the parameters in declaration order. A patch reads
            // them by index, so reordering parameters without matching the patch would shift every
            // argument. After dispatch the method has nothing left to run.
            change.ipc$dispatch("77302", new Object[]{this, pageContext, cardModel});
        }
    }

    @Override
    public void beginLayoutCard(PageContext2 pageContext, CardModel cardModel) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "77311")) {
            change.ipc$dispatch("77311", new Object[]{this, pageContext, cardModel});
        }
    }

    @Override
    public boolean checkNeedRequestRecovery(PageContext2 pageContext, Object recovery, Object instance) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "77316")) {
            // The dispatch result is cast to Boolean and unboxed to boolean, so the patch must
            // return a non-null Boolean. Null would throw NullPointerException and any other type
            // would throw ClassCastException.
            return (Boolean) change.ipc$dispatch("77316", new Object[]{this, pageContext, recovery, instance});
        }
        // Without a patch the answer is false, the same default as hideLoading,
        // onInterceptRefreshPage, onPullToRefresh, showLoading and triggerLoadMore.
        return false;
    }

    @Override
    public boolean hideLoading(PageContext2 pageContext) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "77325")) {
            return (Boolean) change.ipc$dispatch("77325", new Object[]{this, pageContext});
        }
        return false;
    }

    @Override
    public void onAllDelayLoadCardsLoadComplete(PageContext2 pageContext) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "77331")) {
            change.ipc$dispatch("77331", new Object[]{this, pageContext});
        }
    }

    @Override
    public void onAssemblePageData(PageModel2 pageModel) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "77335")) {
            change.ipc$dispatch("77335", new Object[]{this, pageModel});
        }
    }

    @Override
    public void onCacheResponse(PageContext2 pageContext, ApiResponse response) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "77341")) {
            change.ipc$dispatch("77341", new Object[]{this, pageContext, response});
        }
    }

    @Override
    public String onCheckSubRequest(RefreshItem refreshItem) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "77347")) {
            // A patch must return a String or null here. A reference cast passes null through
            // unchanged, unlike the Boolean cases, where null fails on unboxing.
            return (String) change.ipc$dispatch("77347", new Object[]{this, refreshItem});
        }
        // Null is the unpatched result, shared by every object-returning hook in this class.
        return null;
    }

    @Override
    public void onContainerDestroy() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "77353")) {
            // Hooks with no arguments still pass an array holding this, so the patch can tell
            // which instance was called.
            change.ipc$dispatch("77353", new Object[]{this});
        }
    }

    @Override
    public void onContainerHidden() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "77358")) {
            change.ipc$dispatch("77358", new Object[]{this});
        }
    }

    @Override
    public void onContainerShow() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "77363")) {
            change.ipc$dispatch("77363", new Object[]{this});
        }
    }

    @Override
    public void onCreateChildContext(PageContext2 pageContext) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "77370")) {
            change.ipc$dispatch("77370", new Object[]{this, pageContext});
        }
    }

    @Override
    public void onCreatePageContext(PageContext2 pageContext) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "77376")) {
            change.ipc$dispatch("77376", new Object[]{this, pageContext});
        }
    }

    @Override
    public String onDecidePartialRefreshMemoryCacheReadKey(PageContext2 pageContext, RefreshItem refreshItem) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "77381")) {
            return (String) change.ipc$dispatch("77381", new Object[]{this, pageContext, refreshItem});
        }
        return null;
    }

    @Override
    public String onDecidePartialRefreshMemoryCacheWriteKey(PageContext2 pageContext, RefreshItem refreshItem, PageStateModel pageStateModel) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "77387")) {
            // The read-key and write-key hooks dispatch under separate keys. The write variant
            // also passes the PageStateModel as the fourth array element.
            return (String) change.ipc$dispatch("77387", new Object[]{this, pageContext, refreshItem, pageStateModel});
        }
        return null;
    }

    @Override
    public void onDestroyChildContext(PageContext2 pageContext) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "77394")) {
            change.ipc$dispatch("77394", new Object[]{this, pageContext});
        }
    }

    @Override
    public void onDestroyPageContext(PageContext2 pageContext) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "77398")) {
            change.ipc$dispatch("77398", new Object[]{this, pageContext});
        }
    }

    @Override
    public void onFirstLayoutComplete() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "77404")) {
            change.ipc$dispatch("77404", new Object[]{this});
        }
    }

    @Override
    public boolean onInterceptRefreshPage(PageContext2 pageContext, boolean isAutoRefresh, boolean isPullRefresh) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "77411")) {
            // isAutoRefresh and isPullRefresh are autoboxed into the array as Boolean at indexes 2
            // and 3, after this and pageContext, so the patch sees objects, not primitives.
            return (Boolean) change.ipc$dispatch("77411", new Object[]{this, pageContext, isAutoRefresh, isPullRefresh});
        }
        return false;
    }

    @Override
    public void onLayoutComplete() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "77418")) {
            change.ipc$dispatch("77418", new Object[]{this});
        }
    }

    @Override
    public void onLoadPageData(PageStateModel pageStateModel) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "77428")) {
            change.ipc$dispatch("77428", new Object[]{this, pageStateModel});
        }
    }

    @Override
    public void onPageError(Throwable exception) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "77432")) {
            // The Throwable is handed to the patch as is. Unpatched, the error goes no further
            // from this method.
            change.ipc$dispatch("77432", new Object[]{this, exception});
        }
    }

    @Override
    public void onPageRenderSuccess(PageStateModel pageStateModel) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "77437")) {
            change.ipc$dispatch("77437", new Object[]{this, pageStateModel});
        }
    }

    @Override
    public void onPartialAssemblePageData(PageModel2 pageModel) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "77445")) {
            change.ipc$dispatch("77445", new Object[]{this, pageModel});
        }
    }

    @Override
    public void onPartialFirstLayoutComplete(PageContext2 pageContext) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "77450")) {
            change.ipc$dispatch("77450", new Object[]{this, pageContext});
        }
    }

    @Override
    public void onPartialLayoutComplete(PageContext2 pageContext) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "77459")) {
            change.ipc$dispatch("77459", new Object[]{this, pageContext});
        }
    }

    @Override
    public void onPartialLoadError(PageStateModel pageStateModel) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "77467")) {
            change.ipc$dispatch("77467", new Object[]{this, pageStateModel});
        }
    }

    /**
     * This overload shares its name with onPartialLoadError(PageStateModel) but dispatches under a
     * different key, so patching one leaves the other on its do-nothing default.
     */
    @Override
    public void onPartialLoadError(PageContext2 pageContext, RefreshItem refreshItem, PageStateModel pageStateModel) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "77471")) {
            change.ipc$dispatch("77471", new Object[]{this, pageContext, refreshItem, pageStateModel});
        }
    }

    @Override
    public void onPartialLoadPageData(PageStateModel pageStateModel) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "77482")) {
            change.ipc$dispatch("77482", new Object[]{this, pageStateModel});
        }
    }

    @Override
    public void onPartialRenderSuccess(PageContext2 pageContext, PageModel2 pageModel) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "77491")) {
            change.ipc$dispatch("77491", new Object[]{this, pageContext, pageModel});
        }
    }

    @Override
    public void onPartialRequestDidFinish(ApiResponse response) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "77508")) {
            change.ipc$dispatch("77508", new Object[]{this, response});
        }
    }

    @Override
    public void onPreparePageParams(Bundle pageArgs, Map<String, Object> apiParams, boolean firstLoad) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "77518")) {
            // firstLoad is boxed to Boolean as the last element. The array holds the caller's own
            // pageArgs and apiParams references, so a patch that changes apiParams changes the
            // caller's map.
            change.ipc$dispatch("77518", new Object[]{this, pageArgs, apiParams, firstLoad});
        }
    }

    @Override
    public void onPrepareRequest(Map<String, Object> apiParams, boolean firstLoad) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "77526")) {
            // Unlike onPreparePageParams, no Bundle is passed, so the array has three elements:
            // this, apiParams and the boxed firstLoad.
            change.ipc$dispatch("77526", new Object[]{this, apiParams, firstLoad});
        }
    }

    @Override
    public boolean onPullToRefresh(PageContext2 pageContext) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "77533")) {
            return (Boolean) change.ipc$dispatch("77533", new Object[]{this, pageContext});
        }
        return false;
    }

    @Override
    public void onRequestResponse(ApiResponse response) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "77538")) {
            change.ipc$dispatch("77538", new Object[]{this, response});
        }
    }

    /**
     * The two onRequestResponse overloads each have their own key. This one puts pageContext at
     * index 1 and the response at index 2.
     */
    @Override
    public void onRequestResponse(PageContext2 pageContext, ApiResponse response) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "77543")) {
            change.ipc$dispatch("77543", new Object[]{this, pageContext, response});
        }
    }

    @Override
    public void onTrack(String eventName, CardModel cardModel, Map<String, Object> extParams) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "77549")) {
            change.ipc$dispatch("77549", new Object[]{this, eventName, cardModel, extParams});
        }
    }

    @Override
    public PageModel2 parsePageModel(PageStateModel pageStateModel, JSONObject jsonObject) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "77562")) {
            // The JSON object reaches the patch unchanged. Unpatched, no PageModel2 is built and
            // the caller receives null.
            return (PageModel2) change.ipc$dispatch("77562", new Object[]{this, pageStateModel, jsonObject});
        }
        return null;
    }

    @Override
    public EMSwipeRefreshLayout.RefreshManager provideCustomRefreshManager(PageContext2 pageContext) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "77574")) {
            return (EMSwipeRefreshLayout.RefreshManager) change.ipc$dispatch("77574", new Object[]{this, pageContext});
        }
        // provideCustomRefreshManager and the three provide*View hooks below return null when
        // unpatched, so this class supplies no custom refresh manager or view.
        return null;
    }

    @Override
    public View provideErrorView(PageContext2 pageContext, ViewGroup parent, Throwable error) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "77586")) {
            return (View) change.ipc$dispatch("77586", new Object[]{this, pageContext, parent, error});
        }
        return null;
    }

    @Override
    public View provideLoadMoreView(PageContext2 pageContext, ViewGroup recyclerView) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "77599")) {
            return (View) change.ipc$dispatch("77599", new Object[]{this, pageContext, recyclerView});
        }
        return null;
    }

    @Override
    public View provideLoadingView(PageContext2 pageContext, ViewGroup parent) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "77623")) {
            return (View) change.ipc$dispatch("77623", new Object[]{this, pageContext, parent});
        }
        return null;
    }

    @Override
    public boolean showLoading(PageContext2 pageContext, String loadingText) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "77631")) {
            return (Boolean) change.ipc$dispatch("77631", new Object[]{this, pageContext, loadingText});
        }
        return false;
    }

    @Override
    public boolean triggerLoadMore(PageContext2 pageContext, CardModel cardModel, LoadMoreListener loadMoreListener) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "77649")) {
            // loadMoreListener only travels inside the dispatch array. The unpatched path never
            // calls it and returns false.
            return (Boolean) change.ipc$dispatch("77649", new Object[]{this, pageContext, cardModel, loadMoreListener});
        }
        return false;
    }
}

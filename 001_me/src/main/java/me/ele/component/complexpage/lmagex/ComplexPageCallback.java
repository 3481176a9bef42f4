/*
 * Lifecycle callbacks for an lmagex page that keep the PageContext2 handed over when the page
 * context is created and, once the page has rendered, tell the hosting ComplexPageActivity's page
 * fragment that rendering succeeded. Every method first asks AndroidInstantRuntime whether
 * $ipChange supports that method's own string key; if it does, the whole call goes to ipc$dispatch
 * and the local body is skipped. Otherwise most hooks do nothing: boolean hooks answer false and
 * hooks that return an object answer null. onCreatePageContext has to run with a non-null host
 * before onPageRenderSuccess can reach the fragment, because pageContext2 starts out null.
 */
package me.ele.component.complexpage.lmagex;

import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.Map;

import me.ele.android.emagex.lifecycle.WeexCardLifeCycle;
import me.ele.android.lmagex.PageContext2;
import me.ele.android.lmagex.container.widget.refresh.EMSwipeRefreshLayout;
import me.ele.android.lmagex.mist.refresh.LoadMoreListener;
import me.ele.android.lmagex.model.ApiResponse;
import me.ele.android.lmagex.model.CardModel;
import me.ele.android.lmagex.model.PageModel2;
import me.ele.android.lmagex.model.PageStateModel;
import me.ele.android.lmagex.model.RefreshItem;
import me.ele.component.complexpage.ComplexPageActivity;

public class ComplexPageCallback extends WeexCardLifeCycle {
    /**
     * Static, so every instance shares it; each method reads it once into a local and passes it
     * with its key to AndroidInstantRuntime.support, which decides between dispatching and the
     * local body.
     */
    private transient static IpChange $ipChange;
    /**
     * Null until onCreatePageContext receives a non-null host. The only reader here is
     * onPageRenderSuccess, and it is protected so subclasses can use the same context.
     */
    protected PageContext2 pageContext2;

    @Override
    public void onCreatePageContext(PageContext2 pageHost) {
        IpChange ipChange = $ipChange;
        // The dispatched argument array always puts this first, followed by the parameters in
        // declaration order; the same layout is used by every method below.
        if (AndroidInstantRuntime.support(ipChange, "31269")) {
            ipChange.ipc$dispatch("31269", new Object[]{this, pageHost});
        } else if (pageHost != null) {
            this.pageContext2 = pageHost;
        }
    }

    @Override
    public void onPageRenderSuccess(PageStateModel pageStateModel) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "31325")) {
            ipChange.ipc$dispatch("31325", new Object[]{this, pageStateModel});
        } else if (this.pageContext2 != null && (this.pageContext2.getContext() instanceof ComplexPageActivity)) {
            ComplexPageActivity complexPageActivity = (ComplexPageActivity) this.pageContext2.getContext();
            // The fragment may not exist yet, so it is checked before onRenderSuccess is called;
            // getPageFragment is called twice and must return the same fragment both times.
            if (complexPageActivity.getPageFragment() != null) {
                complexPageActivity.getPageFragment().onRenderSuccess();
            }
        }
    }

    @Override
    public boolean checkNeedRequestRecovery(PageContext2 pageHost, Object obj, Object obj2) {
        IpChange ipChange = $ipChange;
        // Answers false by default. A dispatched result is cast to Boolean and unboxed, so
        // whatever handles the key must return a Boolean.
        return AndroidInstantRuntime.support(ipChange, "31223") ? ((Boolean) ipChange.ipc$dispatch("31223", new Object[]{this, pageHost, obj, obj2})).booleanValue() : false;
    }

    @Override
    public boolean hideLoading(PageContext2 pageHost) {
        IpChange ipChange = $ipChange;
        // Returns false when not dispatched, with no local handling of the loading state.
        return AndroidInstantRuntime.support(ipChange, "31228") ? ((Boolean) ipChange.ipc$dispatch("31228", new Object[]{this, pageHost})).booleanValue() : false;
    }

    @Override
    public void onAllDelayLoadCardsLoadComplete(PageContext2 pageHost) {
        IpChange ipChange = $ipChange;
        // No local work when the delayed cards finish loading; only a dispatch target can act on
        // this event.
        if (AndroidInstantRuntime.support(ipChange, "31239")) {
            ipChange.ipc$dispatch("31239", new Object[]{this, pageHost});
        }
    }

    @Override
    public void onAssemblePageData(PageModel2 pageModel2) {
        IpChange ipChange = $ipChange;
        // The assembled PageModel2 is passed through untouched unless the call is dispatched.
        if (AndroidInstantRuntime.support(ipChange, "31246")) {
            ipChange.ipc$dispatch("31246", new Object[]{this, pageModel2});
        }
    }

    @Override
    public String onCheckSubRequest(RefreshItem refreshItem) {
        IpChange ipChange = $ipChange;
        // The result is cast to String when dispatched; the local default is null.
        return AndroidInstantRuntime.support(ipChange, "31252") ? (String) ipChange.ipc$dispatch("31252", new Object[]{this, refreshItem}) : null;
    }

    @Override
    public void onContainerDestroy() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "31256")) {
            // onContainerDestroy, onContainerHidden and onContainerShow each have their own key,
            // so each can be dispatched separately.
            ipChange.ipc$dispatch("31256", new Object[]{this});
        }
    }

    @Override
    public void onContainerHidden() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "31258")) {
            ipChange.ipc$dispatch("31258", new Object[]{this});
        }
    }

    @Override
    public void onContainerShow() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "31262")) {
            ipChange.ipc$dispatch("31262", new Object[]{this});
        }
    }

    @Override
    public void onCreateChildContext(PageContext2 pageHost) {
        IpChange ipChange = $ipChange;
        // Child contexts are not stored, unlike the page context kept in onCreatePageContext.
        if (AndroidInstantRuntime.support(ipChange, "31266")) {
            ipChange.ipc$dispatch("31266", new Object[]{this, pageHost});
        }
    }

    @Override
    public String onDecidePartialRefreshMemoryCacheReadKey(PageContext2 pageHost, RefreshItem refreshItem) {
        IpChange ipChange = $ipChange;
        // Read key for the partial-refresh memory cache; defaults to null.
        return AndroidInstantRuntime.support(ipChange, "31273") ? (String) ipChange.ipc$dispatch("31273", new Object[]{this, pageHost, refreshItem}) : null;
    }

    @Override
    public String onDecidePartialRefreshMemoryCacheWriteKey(PageContext2 pageHost, RefreshItem refreshItem, PageStateModel pageStateModel) {
        IpChange ipChange = $ipChange;
        // Write-side counterpart of the read-key hook, which also receives the PageStateModel; it
        // defaults to null as well.
        return AndroidInstantRuntime.support(ipChange, "31279") ? (String) ipChange.ipc$dispatch("31279", new Object[]{this, pageHost, refreshItem, pageStateModel}) : null;
    }

    @Override
    public void onDestroyChildContext(PageContext2 pageHost) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "31285")) {
            ipChange.ipc$dispatch("31285", new Object[]{this, pageHost});
        }
    }

    @Override
    public void onDestroyPageContext(PageContext2 pageHost) {
        IpChange ipChange = $ipChange;
        // pageContext2 is not cleared here, so a destroyed context stays referenced by this
        // instance.
        if (AndroidInstantRuntime.support(ipChange, "31289")) {
            ipChange.ipc$dispatch("31289", new Object[]{this, pageHost});
        }
    }

    @Override
    public void onFirstLayoutComplete() {
        IpChange ipChange = $ipChange;
        // Layout completion hooks, full and partial, do nothing locally.
        if (AndroidInstantRuntime.support(ipChange, "31300")) {
            ipChange.ipc$dispatch("31300", new Object[]{this});
        }
    }

    @Override
    public void onLayoutComplete() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "31305")) {
            ipChange.ipc$dispatch("31305", new Object[]{this});
        }
    }

    @Override
    public void onLoadPageData(PageStateModel pageStateModel) {
        IpChange ipChange = $ipChange;
        // Load, error and partial-data hooks from here on only forward to a dispatch target and
        // otherwise return at once.
        if (AndroidInstantRuntime.support(ipChange, "31310")) {
            ipChange.ipc$dispatch("31310", new Object[]{this, pageStateModel});
        }
    }

    @Override
    public void onPageError(Throwable th) {
        IpChange ipChange = $ipChange;
        // The Throwable is not logged or rethrown locally.
        if (AndroidInstantRuntime.support(ipChange, "31320")) {
            ipChange.ipc$dispatch("31320", new Object[]{this, th});
        }
    }

    @Override
    public void onPartialAssemblePageData(PageModel2 pageModel2) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "31331")) {
            ipChange.ipc$dispatch("31331", new Object[]{this, pageModel2});
        }
    }

    @Override
    public void onPartialFirstLayoutComplete(PageContext2 pageHost) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "31335")) {
            ipChange.ipc$dispatch("31335", new Object[]{this, pageHost});
        }
    }

    @Override
    public void onPartialLayoutComplete(PageContext2 pageHost) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "31337")) {
            ipChange.ipc$dispatch("31337", new Object[]{this, pageHost});
        }
    }

    @Override
    public void onPartialLoadError(PageContext2 pageHost, RefreshItem refreshItem, PageStateModel pageStateModel) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "31346")) {
            ipChange.ipc$dispatch("31346", new Object[]{this, pageHost, refreshItem, pageStateModel});
        }
    }

    @Override
    public void onPartialLoadError(PageStateModel pageStateModel) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "31343")) {
            ipChange.ipc$dispatch("31343", new Object[]{this, pageStateModel});
        }
    }

    @Override
    public void onPartialLoadPageData(PageStateModel pageStateModel) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "31353")) {
            ipChange.ipc$dispatch("31353", new Object[]{this, pageStateModel});
        }
    }

    @Override
    public void onPartialRenderSuccess(PageContext2 pageHost, PageModel2 pageModel2) {
        IpChange ipChange = $ipChange;
        // Unlike onPageRenderSuccess, a partial render success does not notify the
        // ComplexPageActivity fragment.
        if (AndroidInstantRuntime.support(ipChange, "31360")) {
            ipChange.ipc$dispatch("31360", new Object[]{this, pageHost, pageModel2});
        }
    }

    @Override
    public void onPartialRequestDidFinish(ApiResponse apiResponse) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "31368")) {
            ipChange.ipc$dispatch("31368", new Object[]{this, apiResponse});
        }
    }

    @Override
    public void onPrepareRequest(Map<String, Object> map, boolean z) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "31376")) {
            // The primitive flag is boxed with Boolean.valueOf because ipc$dispatch takes an
            // Object array; the request map is not changed locally.
            ipChange.ipc$dispatch("31376", new Object[]{this, map, Boolean.valueOf(z)});
        }
    }

    @Override
    public boolean onPullToRefresh(PageContext2 pageHost) {
        IpChange ipChange = $ipChange;
        // Returns false unless dispatched; the dispatched value is unboxed from Boolean.
        return AndroidInstantRuntime.support(ipChange, "31386") ? ((Boolean) ipChange.ipc$dispatch("31386", new Object[]{this, pageHost})).booleanValue() : false;
    }

    @Override
    public void onRequestResponse(ApiResponse apiResponse) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "31394")) {
            ipChange.ipc$dispatch("31394", new Object[]{this, apiResponse});
        }
    }

    @Override
    public void onTrack(String str, CardModel cardModel, Map<String, Object> map) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "31398")) {
            // Tracking events are not recorded locally; str, cardModel and map reach only a
            // dispatch target.
            ipChange.ipc$dispatch("31398", new Object[]{this, str, cardModel, map});
        }
    }

    @Override
    public PageModel2 parsePageModel(PageStateModel pageStateModel, JSONObject jSONObject) {
        IpChange ipChange = $ipChange;
        // Without dispatch no PageModel2 is built from the JSONObject, and null is returned.
        return AndroidInstantRuntime.support(ipChange, "31401") ? (PageModel2) ipChange.ipc$dispatch("31401", new Object[]{this, pageStateModel, jSONObject}) : null;
    }

    @Override
    public EMSwipeRefreshLayout.RefreshManager provideCustomRefreshManager(PageContext2 pageHost) {
        IpChange ipChange = $ipChange;
        // Returns null when no custom refresh manager is provided through dispatch.
        return AndroidInstantRuntime.support(ipChange, "31409") ? (EMSwipeRefreshLayout.RefreshManager) ipChange.ipc$dispatch("31409", new Object[]{this, pageHost}) : null;
    }

    @Override
    public View provideErrorView(PageContext2 pageHost, ViewGroup viewGroup, Throwable th) {
        IpChange ipChange = $ipChange;
        // The error, load-more and loading view providers all return null unless dispatched; the
        // ViewGroup is not inflated into or changed locally.
        return AndroidInstantRuntime.support(ipChange, "31420") ? (View) ipChange.ipc$dispatch("31420", new Object[]{this, pageHost, viewGroup, th}) : null;
    }

    @Override
    public View provideLoadMoreView(PageContext2 pageHost, ViewGroup viewGroup) {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "31430") ? (View) ipChange.ipc$dispatch("31430", new Object[]{this, pageHost, viewGroup}) : null;
    }

    @Override
    public View provideLoadingView(PageContext2 pageHost, ViewGroup viewGroup) {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "31433") ? (View) ipChange.ipc$dispatch("31433", new Object[]{this, pageHost, viewGroup}) : null;
    }

    @Override
    public boolean showLoading(PageContext2 pageHost, String str) {
        IpChange ipChange = $ipChange;
        // Returns false by default; the string argument is used only when the call is dispatched.
        return AndroidInstantRuntime.support(ipChange, "31438") ? ((Boolean) ipChange.ipc$dispatch("31438", new Object[]{this, pageHost, str})).booleanValue() : false;
    }

    @Override
    public boolean triggerLoadMore(PageContext2 pageHost, CardModel cardModel, LoadMoreListener loadMoreCallback) {
        IpChange ipChange = $ipChange;
        // Returns false by default, and loadMoreCallback is never invoked locally, so any
        // load-more result has to come from a dispatch target.
        return AndroidInstantRuntime.support(ipChange, "31444") ? ((Boolean) ipChange.ipc$dispatch("31444", new Object[]{this, pageHost, cardModel, loadMoreCallback})).booleanValue() : false;
    }
}

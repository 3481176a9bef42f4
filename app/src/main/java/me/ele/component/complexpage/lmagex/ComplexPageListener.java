/*
 * Connects the lmagex page lifecycle to the complex page screen, and does real work in only two
 * callbacks. onCreatePageContext stores the page context in pageContext2. onPageRenderSuccess
 * later reads that context to reach the hosting ComplexPageActivity and asks its page fragment to
 * show its empty view. The context must therefore be created before a render succeeds, or the
 * render callback does nothing. Every other override returns a neutral value (false, null or
 * nothing), and every method first checks whether its call should be routed through the IpChange
 * dispatch instead of running its own body.
 */
package me.ele.component.complexpage.lmagex;

import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.Map;

import me.ele.android.emagex.lifecycle.LmagexPageLifeCycle;
import me.ele.android.lmagex.PageContext2;
import me.ele.android.lmagex.container.widget.refresh.EMSwipeRefreshLayout;
import me.ele.android.lmagex.mist.refresh.LoadMoreListener;
import me.ele.android.lmagex.model.ApiResponse;
import me.ele.android.lmagex.model.CardModel;
import me.ele.android.lmagex.model.PageModel2;
import me.ele.android.lmagex.model.PageStateModel;
import me.ele.android.lmagex.model.RefreshItem;
import me.ele.component.complexpage.ComplexPageActivity;

/**
 * Subclasses can override any of these callbacks and can read pageContext2 once the framework has
 * delivered a context.
 */
public class ComplexPageListener extends LmagexPageLifeCycle {
    /**
     * Read at the start of every method. When AndroidInstantRuntime.support accepts it for that
     * method's key, the local body is skipped and the call goes to ipc$dispatch, with this and the
     * method's arguments packed into an Object array.
     */
    private transient static IpChange $ipChange;
    /**
     * Written only by onCreatePageContext and read by onPageRenderSuccess, so it stays null until
     * a non-null context has been delivered.
     */
    protected PageContext2 pageContext2;

    @Override
    public void onCreatePageContext(PageContext2 pageContext) {
        IpChange change = $ipChange;
        // The string key differs for every method in this class, including the two
        // onPartialLoadError overloads, so each dispatch can tell which callback was invoked.
        if (AndroidInstantRuntime.support(change,"35885")) {
            change.ipc$dispatch("35885",new Object[]{this,pageContext});
        } else {
            // A null context returns early instead of being stored, so a later null call cannot
            // wipe out a context saved earlier.
            if (pageContext == null) {
                return;
            }
            pageContext2 = pageContext;
        }
    }


    @Override
    public void onPageRenderSuccess(PageStateModel pageState) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change,"35928")) {
            change.ipc$dispatch("35928",new Object[]{this,pageState});
        } else {
            // instanceof is false for a null result from getContext, so this one test covers both
            // a missing context and a host that is not a ComplexPageActivity.
            if (pageContext2 != null && pageContext2.getContext() instanceof ComplexPageActivity) {
                ComplexPageActivity activity = (ComplexPageActivity) pageContext2.getContext();
                // getPageFragment is checked for null first because the activity may not have a
                // fragment yet when the render finishes.
                if (activity.getPageFragment() != null) {
                    // The empty view is requested on every successful render, and pageState is not
                    // consulted.
                    activity.getPageFragment().showEmptyView();
                }
            }
        }

    }

    @Override
    public boolean checkNeedRequestRecovery(PageContext2 pageContext, Object error, Object pageObject) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change,"35849")) {
            // The dispatched Object is cast to boolean and unboxed, so a null result from the
            // dispatch would throw a NullPointerException here.
            return (boolean)change.ipc$dispatch("35849",new Object[]{this,pageContext,error,pageObject});
        } else {
            // Without a dispatched override the answer is always false, whatever error or
            // pageObject is passed in.
            return false;
        }
    }

    @Override
    public boolean hideLoading(PageContext2 pageContext) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change,"35856")) {
            return (boolean)change.ipc$dispatch("35856",new Object[]{this,pageContext});
        } else {
            // The default is false, and this class never inspects pageContext.
            return false;
        }
    }

    /**
     * Like the other void callbacks below, the body consists only of the dispatch check, so
     * without an override the notification is ignored.
     */
    @Override
    public void onAllDelayLoadCardsLoadComplete(PageContext2 pageContext) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change,"35860")) {
            change.ipc$dispatch("35860",new Object[]{this,pageContext});
        }
    }

    @Override
    public void onAssemblePageData(PageModel2 pageModel) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change,"35864")) {
            change.ipc$dispatch("35864",new Object[]{this,pageModel});
        }
    }

    @Override
    public String onCheckSubRequest(RefreshItem refreshItem) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change,"35870")) {
            return (String)change.ipc$dispatch("35870",new Object[]{this,refreshItem});
        } else {
            // Returns null for every refreshItem when no dispatch takes over.
            return null;
        }
    }

    @Override
    public void onContainerDestroy() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change,"35874")) {
            change.ipc$dispatch("35874",new Object[]{this});
        }
    }

    @Override
    public void onContainerHidden() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change,"35876")) {
            change.ipc$dispatch("35876",new Object[]{this});
        }
    }

    @Override
    public void onContainerShow() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change,"35878")) {
            change.ipc$dispatch("35878",new Object[]{this});
        }
    }

    @Override
    public void onCreateChildContext(PageContext2 pageContext) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change,"35881")) {
            change.ipc$dispatch("35881",new Object[]{this,pageContext});
        }
    }

    /**
     * Both memory-cache key callbacks return null by default and do not look at the refresh item
     * or the page state.
     */
    @Override
    public String onDecidePartialRefreshMemoryCacheReadKey(PageContext2 pageContext, RefreshItem refreshItem) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change,"35890")) {
            return (String)change.ipc$dispatch("35890",new Object[]{this,pageContext,refreshItem});
        } else {
            return null;
        }
    }

    @Override
    public String onDecidePartialRefreshMemoryCacheWriteKey(PageContext2 pageContext, RefreshItem refreshItem, PageStateModel pageState) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change,"35893")) {
            return (String)change.ipc$dispatch("35893",new Object[]{this,pageContext,refreshItem,pageState});
        } else {
            return null;
        }
    }

    @Override
    public void onDestroyChildContext(PageContext2 pageContext) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change,"35897")) {
            change.ipc$dispatch("35897",new Object[]{this,pageContext});
        }
    }

    /**
     * No cleanup runs here, so pageContext2 keeps the reference given to onCreatePageContext even
     * after this callback fires.
     */
    @Override
    public void onDestroyPageContext(PageContext2 pageContext) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change,"35904")) {
            change.ipc$dispatch("35904",new Object[]{this,pageContext});
        }
    }

    @Override
    public void onFirstLayoutComplete() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change,"35909")) {
            change.ipc$dispatch("35909",new Object[]{this});
        }
    }

    @Override
    public void onLayoutComplete() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change,"35910")) {
            change.ipc$dispatch("35910",new Object[]{this});
        }
    }

    /**
     * The page state passes straight into the dispatch array without being read or changed in this
     * class.
     */
    @Override
    public void onLoadPageData(PageStateModel pageState) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change,"35917")) {
            change.ipc$dispatch("35917",new Object[]{this,pageState});
        }
    }

    /**
     * A page error is not logged or shown here unless a dispatched implementation handles it.
     */
    @Override
    public void onPageError(Throwable e) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change,"35925")) {
            change.ipc$dispatch("35925",new Object[]{this,e});
        }
    }

    @Override
    public void onPartialAssemblePageData(PageModel2 pageModel) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change,"35933")) {
            change.ipc$dispatch("35933",new Object[]{this,pageModel});
        }
    }

    @Override
    public void onPartialFirstLayoutComplete(PageContext2 pageContext) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change,"35940")) {
            change.ipc$dispatch("35940",new Object[]{this,pageContext});
        }
    }

    @Override
    public void onPartialLayoutComplete(PageContext2 pageContext) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change,"35944")) {
            change.ipc$dispatch("35944",new Object[]{this,pageContext});
        }
    }

    /**
     * This three-argument overload uses a different dispatch key from the single-argument form
     * below, so the two can be overridden separately.
     */
    @Override
    public void onPartialLoadError(PageContext2 pageContext, RefreshItem refreshItem, PageStateModel pageState) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change,"35956")) {
            change.ipc$dispatch("35956",new Object[]{this,pageContext,refreshItem,pageState});
        }
    }

    /**
     * The single-argument form carries only the page state, without the context or the refresh
     * item.
     */
    @Override
    public void onPartialLoadError(PageStateModel pageState) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change,"35950")) {
            change.ipc$dispatch("35950",new Object[]{this,pageState});
        }
    }

    @Override
    public void onPartialLoadPageData(PageStateModel pageState) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change,"35966")) {
            change.ipc$dispatch("35966",new Object[]{this,pageState});
        }
    }

    @Override
    public void onPartialRenderSuccess(PageContext2 pageContext, PageModel2 pageModel) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change,"35974")) {
            change.ipc$dispatch("35974",new Object[]{this,pageContext,pageModel});
        }
    }

    @Override
    public void onPartialRequestDidFinish(ApiResponse apiResponse) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change,"35985")) {
            change.ipc$dispatch("35985",new Object[]{this,apiResponse});
        }
    }

    /**
     * The Object array holds the same reqParams map reference, so a dispatched implementation can
     * add or change request parameters in place, and isRecovery is autoboxed to Boolean.
     */
    @Override
    public void onPrepareRequest(Map<String, Object> reqParams, boolean isRecovery) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change,"35993")) {
            change.ipc$dispatch("35993",new Object[]{this,reqParams,isRecovery});
        }
    }

    @Override
    public boolean onPullToRefresh(PageContext2 pageContext) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change,"35999")) {
            return (boolean)change.ipc$dispatch("35999",new Object[]{this,pageContext});
        } else {
            // With no override this handler returns false for every pull-to-refresh.
            return false;
        }
    }

    @Override
    public void onRequestResponse(ApiResponse apiResponse) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change,"36004")) {
            change.ipc$dispatch("36004",new Object[]{this,apiResponse});
        }
    }

    /**
     * Tracking events for a card go nowhere by default; eventType, cardModel and args are only
     * forwarded to the dispatch.
     */
    @Override
    public void onTrack(String eventType, CardModel cardModel, Map<String, Object> args) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change,"36013")) {
            change.ipc$dispatch("36013",new Object[]{this,eventType,cardModel,args});
        }
    }

    /**
     * The raw JSONObject is not parsed here, and the result is null unless a dispatched
     * implementation builds a PageModel2.
     */
    @Override
    public PageModel2 parsePageModel(PageStateModel pageState, JSONObject data) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change,"36019")) {
            return (PageModel2)change.ipc$dispatch("36019",new Object[]{this,pageState,data});
        } else {
            // Null is returned no matter what data holds.
            return null;
        }
    }

    /**
     * A null refresh manager is returned when no dispatch takes over.
     */
    @Override
    public EMSwipeRefreshLayout.RefreshManager provideCustomRefreshManager(PageContext2 pageContext) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change,"36028")) {
            return (EMSwipeRefreshLayout.RefreshManager)change.ipc$dispatch("36028",new Object[]{this,pageContext});
        } else {
            return null;
        }
    }

    /**
     * All three view providers below return null by default and never inflate anything into the
     * given container.
     */
    @Override
    public View provideErrorView(PageContext2 pageContext, ViewGroup container, Throwable e) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change,"36037")) {
            return (View)change.ipc$dispatch("36037",new Object[]{this,pageContext,container,e});
        } else {
            return null;
        }
    }

    /**
     * The container is passed along unchanged, and no view is added to it here.
     */
    @Override
    public View provideLoadMoreView(PageContext2 pageContext, ViewGroup container) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change,"36049")) {
            return (View)change.ipc$dispatch("36049",new Object[]{this,pageContext,container});
        } else {
            return null;
        }
    }

    @Override
    public View provideLoadingView(PageContext2 pageContext, ViewGroup container) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change,"36057")) {
            return (View)change.ipc$dispatch("36057",new Object[]{this,pageContext,container});
        } else {
            return null;
        }
    }

    /**
     * loadingTip is not used in this class, and the result is false unless the dispatch supplies
     * another value.
     */
    @Override
    public boolean showLoading(PageContext2 pageContext, String loadingTip) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change,"36063")) {
            return (boolean)change.ipc$dispatch("36063",new Object[]{this,pageContext,loadingTip});
        } else {
            return false;
        }
    }

    /**
     * The default is false, and the LoadMoreListener is neither called nor stored by this class.
     */
    @Override
    public boolean triggerLoadMore(PageContext2 pageContext, CardModel cardModel, LoadMoreListener listener) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change,"36068")) {
            return (boolean)change.ipc$dispatch("36068",new Object[]{this,pageContext,cardModel,listener});
        } else {
            // False is returned for every card when no dispatched implementation handles the
            // load-more request.
            return false;
        }
    }
}

/*
 * Acts as a page lifecycle hook set for a page container. Each callback is an empty no-op or
 * returns false or null, except provideErrorView, which builds the error screen. The class holds
 * no fields, so nothing is shared between callbacks and they can run in any order the container
 * chooses.
 */
package me.ele.paysuccesspage;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.Map;

import me.ele.android.lmagex.container.widget.refresh.EMSwipeRefreshLayout;
import me.ele.android.lmagex.PageContext2;
import me.ele.android.lmagex.lifecycle2.PageLifecycleAdapter;
import me.ele.android.lmagex.model.CardModel;
import me.ele.android.lmagex.model.PageStateModel;
import me.ele.android.lmagex.model.MagexResponse;
import me.ele.android.lmagex.model.PageModel2;
import me.ele.android.lmagex.model.RefreshItem;
import me.ele.base.utils.SchemeDispatcher;
import me.ele.component.errorview.EleErrorView;

public class PaySuccessPageHandler extends PageLifecycleAdapter {

    static {
        // Runs once when the class is first loaded, before any instance exists; the numeric
        // argument is passed through as is.
        ReportUtil.addClassCallTime(-2136971613);
    }

    @Override
    public boolean hideLoading(PageContext2 pageContext) {
        return false;
    }

    /**
     * Empty overrides like this one leave the page model exactly as the container assembled it.
     */
    @Override
    public void onAssemblePageData(PageModel2 pageModel) {

    }

    @Override
    public String onCheckSubRequest(RefreshItem refreshItem) {
        return null;
    }

    @Override
    public void onContainerDestroy() {

    }

    @Override
    public void onContainerHidden() {

    }

    @Override
    public void onContainerShow() {

    }

    @Override
    public void onCreateChildContext(PageContext2 pageContext) {

    }

    @Override
    public void onCreatePageContext(PageContext2 pageContext) {

    }

    @Override
    public void onDestroyChildContext(PageContext2 pageContext) {

    }

    @Override
    public void onDestroyPageContext(PageContext2 pageContext) {

    }

    @Override
    public void onFirstLayoutComplete() {

    }

    @Override
    public void onLayoutComplete() {

    }

    @Override
    public void onLoadPageData(PageStateModel loadTask) {

    }

    @Override
    public void onPageError(Throwable throwable) {

    }

    @Override
    public void onPageRenderSuccess(PageStateModel loadTask) {

    }

    @Override
    public void onPartialAssemblePageData(PageModel2 pageModel) {

    }

    @Override
    public void onPartialFirstLayoutComplete(PageContext2 pageContext) {

    }

    @Override
    public void onPartialLayoutComplete(PageContext2 pageContext) {

    }

    @Override
    public void onPartialLoadError(PageStateModel loadTask) {

    }

    @Override
    public void onPartialLoadError(PageContext2 pageContext, RefreshItem refreshItem, PageStateModel loadTask) {

    }

    @Override
    public void onPartialLoadPageData(PageStateModel loadTask) {

    }

    @Override
    public void onPartialRenderSuccess(PageContext2 pageContext, PageModel2 pageModel) {

    }

    @Override
    public void onPartialRequestDidFinish(MagexResponse magexResponse) {

    }

    /**
     * Both the params map and isFirstLoad are ignored, so requests go out with whatever the
     * container already put in the map.
     */
    @Override
    public void onPrepareRequest(Map<String, Object> params, boolean isFirstLoad) {

    }

    @Override
    public boolean onPullToRefresh(PageContext2 pageContext) {
        return false;
    }

    @Override
    public void onRequestResponse(MagexResponse magexResponse) {

    }

    @Override
    public void onTrack(String eventType, CardModel card, Map<String, Object> map) {

    }

    /**
     * Returns null here, as onCheckSubRequest does, leaving the choice to whatever the container
     * does with a null result.
     */
    @Override
    public EMSwipeRefreshLayout.RefreshManager provideCustomRefreshManager(PageContext2 pageContext) {
        return null;
    }

    /**
     * Builds a new view tree on every call; the error argument is not read, so every failure shows
     * the same screen.
     */
    @Override
    public View provideErrorView(PageContext2 pageContext, ViewGroup parent, Throwable error) {
        // The white, clickable, full-size frame covers the page and consumes touches so they do
        // not reach views beneath it.
        FrameLayout fm = new FrameLayout(parent.getContext());
        fm.setBackgroundColor(Color.WHITE);
        fm.setClickable(true);
        fm.setLayoutParams(new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        // Uses the parent's context so the error view inflates with the host's theme and
        // resources.
        EleErrorView view = new EleErrorView(parent.getContext());
        view.setErrorType(0);
        view.setPositiveButtonEnable(true);
        view.setPositiveButtonText("回到首页");
        view.setNegativeButtonEnable(true);
        view.setNegativeButtonText("重新加载");

        // The positive button dispatches the home scheme URL using the clicked view's context
        // rather than the parent captured earlier.
        view.setOnPositiveClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SchemeDispatcher.dispatchUrl(v.getContext(), "eleme://home");
            }
        });

        // Captures pageContext from the method parameter, so the listener stays tied to the page
        // context that produced this error view.
        view.setOnNegativeClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pageContext.getRefreshDisposable();
            }
        });

        // WRAP_CONTENT with CENTER gravity keeps the error view at its own size in the middle of
        // the full-screen frame.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;

        fm.addView(view, params);
        // Returns the frame, not the error view, so the caller receives the white backdrop with
        // the error view inside it.
        return fm;
    }

    @Override
    public View provideLoadMoreView(PageContext2 pageContext, ViewGroup parent) {
        return null;
    }

    /**
     * Returning null here and false from showLoading and hideLoading adds no custom loading UI.
     */
    @Override
    public View provideLoadingView(PageContext2 pageContext, ViewGroup parent) {
        return null;
    }

    @Override
    public boolean showLoading(PageContext2 pageContext, String message) {
        return false;
    }
}

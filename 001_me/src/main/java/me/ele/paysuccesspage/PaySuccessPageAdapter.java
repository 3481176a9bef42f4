/*
 * Hooks one page container's callbacks: before each request it adds an "isShowSlip" flag from
 * FatigueControlManager to the request's "data" object and to the "bizInfos" object nested in it.
 * When the page fails it builds a full-screen error view whose type and buttons depend on the
 * exception: a login-required error offers only a login button, while network and other errors get
 * reload and back-to-home buttons through setupErrorButtons. On context creation it sets
 * "autoZoomInForElder" in the host's extras. The remaining overrides are empty or return false or
 * null.
 */
package me.ele.paysuccesspage;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.alibaba.fastjson.JSONObject;

import java.util.Map;

import me.ele.android.lmagex.PageContext2;
import me.ele.android.lmagex.container.widget.refresh.EMSwipeRefreshLayout;
import me.ele.android.lmagex.error.LoginRequiredException;
import me.ele.android.lmagex.error.NetworkException;
import me.ele.android.lmagex.lifecycle.PageCallbackAdapter;
import me.ele.android.lmagex.model.ApiResponse;
import me.ele.android.lmagex.model.CardModel;
import me.ele.android.lmagex.model.PageModel2;
import me.ele.android.lmagex.model.PageStateModel;
import me.ele.android.lmagex.model.RefreshItem;
import me.ele.base.BaseApplication;
import me.ele.base.utils.SchemeDispatcher;
import me.ele.component.errorview.EleErrorView;
import me.ele.message.config.FatigueControlManager;

public class PaySuccessPageAdapter extends PageCallbackAdapter {
    @Override
    public void onCreatePageContext(PageContext2 host) {
        // Writes the flag into the host's extras; nothing else in this class reads it.
        host.getExtras().putBoolean("autoZoomInForElder", true);
    }

    /**
     * Changes the request parameters in place before handing them to the superclass; the
     * superclass call at the end runs even when map is null, so a null map only skips the
     * injection.
     */
    @Override
    public void onPrepareRequest(Map<String,Object> map,boolean isLoadMore){
        if(map != null){
            // The cast throws ClassCastException if "data" holds something other than a
            // JSONObject; a missing key yields null and skips the injection.
            JSONObject pageMetaObj = (JSONObject)map.get("data");
            // The guide flag is fetched with the argument 16 before the null check, so it is
            // queried even when there is no data object.
            String isShowStr = FatigueControlManager.isShowPushSlipGuide(BaseApplication.get(),16);
            if(pageMetaObj != null){
                pageMetaObj.put("isShowSlip",isShowStr);
                JSONObject bizInfosObj = pageMetaObj.getJSONObject("bizInfos");
                if(bizInfosObj != null){
                    // The flag is added to bizInfos before bizInfos is serialized, so the string
                    // stored back under "bizInfos" already carries isShowSlip; swapping this line
                    // with the next would drop it. After this step "bizInfos" holds a JSON string
                    // rather than an object.
                    bizInfosObj.put("isShowSlip",isShowStr);
                    pageMetaObj.put("bizInfos",bizInfosObj.toJSONString());
                }
                // Puts the same object back under "data"; pageMetaObj was changed in place, so the
                // entry keeps pointing at it.
                map.put("data",pageMetaObj);
            }
        }
        super.onPrepareRequest(map,isLoadMore);
    }

    /**
     * Both loading hooks do nothing, ignore their arguments and return false.
     */
    @Override
    public boolean showLoading(PageContext2 pageHost, String s) {
        return false;
    }

    @Override
    public boolean hideLoading(PageContext2 pageHost) {
        return false;
    }

    @Override
    public void onAssemblePageData(PageModel2 pageModel) {
    }

    @Override
    public void onPartialAssemblePageData(PageModel2 pageModel) {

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
    public void onCreateChildContext(PageContext2 host) {
    }

    @Override
    public void onDestroyChildContext(PageContext2 host) {
    }

    @Override
    public void onDestroyPageContext(PageContext2 host) {
    }

    @Override
    public void onFirstLayoutComplete() {

    }

    @Override
    public void onLayoutComplete() {

    }

    @Override
    public void onLoadPageData(PageStateModel pageStateModel) {
    }

    @Override
    public void onPageError(Throwable throwable) {
    }

    @Override
    public void onPageRenderSuccess(PageStateModel pageStateModel) {
    }

    @Override
    public void onPartialFirstLayoutComplete(PageContext2 pageHost) {
    }

    @Override
    public void onPartialLayoutComplete(PageContext2 pageHost) {

    }

    @Override
    public void onPartialLoadError(PageContext2 host, RefreshItem item, PageStateModel model) {
    }

    @Override
    public void onPartialLoadError(PageStateModel model) {
    }

    @Override
    public void onPartialLoadPageData(PageStateModel pageStateModel) {
    }

    @Override
    public void onPartialRenderSuccess(PageContext2 pageHost, PageModel2 pageModel) {
    }

    @Override
    public void onPartialRequestDidFinish(ApiResponse apiResponse) {
    }

    /**
     * Does nothing on pull-to-refresh and returns false.
     */
    @Override
    public boolean onPullToRefresh(PageContext2 pageHost) {
        return false;
    }

    @Override
    public void onRequestResponse(ApiResponse apiResponse) {
    }

    @Override
    public void onTrack(String value,CardModel model,Map<String,Object> map) {
    }

    @Override
    public EMSwipeRefreshLayout.SwipeManager provideCustomRefreshManager(PageContext2 pageHost) {
        return null;
    }

    /**
     * Builds a clickable full-screen FrameLayout, so it consumes touches meant for views behind
     * it, then centres the EleErrorView inside it at its wrapped size.
     */
    @Override
    public View provideErrorView(final PageContext2 host, ViewGroup parent, Throwable throwable) {
        FrameLayout frameLayout = new FrameLayout(parent.getContext());
        frameLayout.setBackgroundColor(0xfff3f8fb);
        frameLayout.setClickable(true);
        frameLayout.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        EleErrorView view = new EleErrorView(parent.getContext());
        // Login-required errors get error type 2, no subtitle, no negative button, and a single
        // positive button that dispatches the login scheme.
        if (throwable instanceof LoginRequiredException) {
            view.setErrorType(2);
            view.setErrorTitle("登录后查看");
            view.setErrorSubtitle(null);
            view.setNegativeButtonEnable(false);
            view.setPositiveButtonEnable(true);
            view.setPositiveButtonText("去登录");
            view.setOnPositiveClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SchemeDispatcher.dispatch(v.getContext(), "eleme://login");
                }
            });

        }else if(throwable instanceof NetworkException){
            NetworkException mNetworkException = (NetworkException)(throwable);
            // Network errors are split by the response status code: "420" gives type 12, "-200"
            // gives type 1, and anything else gives type 0, including a missing response or a null
            // code. All three branches share setupErrorButtons. For example, a response with code
            // "500" fails both string comparisons and lands in the final else with type 0.
            if(mNetworkException != null && mNetworkException.getResponse() != null && "420".equals(mNetworkException.getResponse().getStatusCode())){
                view.setErrorType(12);
                setupErrorButtons(view,host);
            }else if(mNetworkException != null && mNetworkException.getResponse() != null && "-200".equals(mNetworkException.getResponse().getStatusCode())){
                view.setErrorType(1);
                setupErrorButtons(view,host);
            }else{
                view.setErrorType(0);
                setupErrorButtons(view,host);
            }
        }else {
            view.setErrorType(0);
            setupErrorButtons(view,host);
        }
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        frameLayout.addView(view, params);
        return frameLayout;
    }

    /**
     * Runs after setErrorType in every branch except the login one. The negative button dispatches
     * the home scheme, and the positive button calls getSubscription on the page context captured
     * here.
     */
    private void setupErrorButtons(EleErrorView view,PageContext2 host) {
        view.setPositiveButtonEnable(true);
        view.setPositiveButtonText("重新加载");
        view.setNegativeButtonEnable(true);
        view.setNegativeButtonText("返回首页");
        view.setOnNegativeClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SchemeDispatcher.dispatch(v.getContext(), "eleme://home");
            }
        });
        view.setOnPositiveClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                host.getSubscription();
            }
        });
    }

    /**
     * Like provideCustomRefreshManager, this method and provideLoadMoreView return null, so this
     * adapter supplies no loading or load-more view of its own.
     */
    @Override
    public View provideLoadingView(PageContext2 host,ViewGroup parent) {
        return null;
    }

    @Override
    public View provideLoadMoreView(PageContext2 host,ViewGroup parent) {
        return null;
    }
}

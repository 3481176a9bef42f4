/*
 * Shows one page whose content comes from a single mtop request described by the fragment
 * arguments. onCreate turns the arguments into a PageRequestItem. onFragmentViewCreated then binds
 * the body, loading and error views, starts the rendering engine with a DataCenter, creates a
 * PageStateManager and fetches. fetchPageData shows loading and passes either the loaded page or
 * the error to setPageData, which chooses the error, exception or normal state. The fragment is
 * also the ComplexPageHost that supplies those views to the state manager.
 */
package me.ele.android.wm_framework;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.me.ele.android.datacenter.DataCenter;

import java.util.HashMap;
import java.util.Iterator;

import me.ele.R;
import me.ele.android.wmskeleton.MistLauncher;
import me.ele.base.ServiceLocator;
import me.ele.base.utils.StringUtils2;
import me.ele.component.ContentLoadingFragment;
import me.ele.component.complexpage.fragment.ComplexPageHost;
import me.ele.component.complexpage.fragment.PageStateManager;
import me.ele.component.complexpage.magex.SimpleMagexPageView;
import me.ele.component.complexpage.model.PageItem;
import me.ele.component.complexpage.request.MtopPageLoader;
import me.ele.component.complexpage.request.PageRequestCallback;
import me.ele.component.complexpage.request.PageRequestItem;
import me.ele.component.errorview.EleErrorView;
import me.ele.components.refresh.EleLoadingView;
import me.ele.design.loading.AlscLoadingView;
import me.ele.wm.utils.AddressInfoManager;

/**
 * 通用单页面Fragment
 *
 */
public class SinglePageFragment extends ContentLoadingFragment implements ComplexPageHost  {
    /**
     * Kept even when set before the view exists, so getPageData returns it although nothing is
     * drawn yet.
     */
    private PageItem pageData;
    private SimpleMagexPageView magexPageView;

    private FrameLayout loadingContainer;
    private EleLoadingView loadingView;
    private AlscLoadingView alscLoadingView;
    private FrameLayout errorContainer;
    private EleErrorView errorView;
    private ViewGroup contentContainer;

    private PageRequestItem request;
    private PageStateManager pageStateManager;
    /**
     * May be injected through setDataCenter; otherwise it is created when the view is built.
     */
    private DataCenter dataCenter;

    private MistLauncher.MistViewBuilder skeletonListener;

    /**
     * Read from the arguments; a non-empty value selects the skeleton placeholder instead of the
     * plain layout mode.
     */
    private String pageId;

    public SinglePageFragment(){

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_single_page);
        buildRequestFromArguments();
    }


    @Override
    protected void onFragmentViewCreated(View view, Bundle savedInstanceState) {
        super.onFragmentViewCreated(view, savedInstanceState);

        // A root that is not a ViewGroup ends setup here, leaving magexPageView null, so
        // refreshPage and setPageData never render.
        if(view instanceof ViewGroup) {
            contentContainer = (ViewGroup) view;
        }else {
            return;
        }

        magexPageView = contentContainer.findViewById(R.id.magex_page_fragment_body_container);
        loadingContainer = contentContainer.findViewById(R.id.magex_page_fragment_loading_container);
        loadingView = contentContainer.findViewById(R.id.magex_page_fragment_loading_view);
        alscLoadingView = contentContainer.findViewById(R.id.loading_view);
        errorContainer = contentContainer.findViewById(R.id.magex_page_fragment_error_container);
        errorView = contentContainer.findViewById(R.id.magex_page_fragment_error_view);

        magexPageView.setType(SimpleMagexPageView.ViewType.RECYCLER_VIEW);
        // An injected DataCenter is kept, so it must be set before the view is created to reach
        // the engine.
        if (dataCenter == null){
            dataCenter = new DataCenter();
        }
        // Written before createMagexEngine, so the engine is built with this flag already present.
        dataCenter.putBoolean("MAGEX_KEY_USE_ZOOM_IN_MODE", true, false);
        magexPageView.createMagexEngine(getContext(),getLifecycle(),dataCenter);

        pageStateManager = new PageStateManager(this);
        if(!TextUtils.isEmpty(pageId)){
            pageStateManager.configureSkeleton("wm_skeleton", pageId);
        }else{
            pageStateManager.setLayoutMode(1);
        }
        // The first fetch runs only after pageStateManager exists, because fetchPageData calls
        // showLoading on it.
        refreshPage();
    }

    /**
     * Builds the request from the string arguments pageId, mainRequest and requestParams;
     * mainRequest is parsed as a JSON object carrying apiName, bizName and version. Without
     * arguments no request is set, and fetches do nothing.
     */
    public void buildRequestFromArguments() {
        Bundle bundle = getArguments();
        if(bundle != null){
            pageId = bundle.getString("pageId");
            String mainRequestString = bundle.getString("mainRequest");
            String requestParamsString = bundle.getString("requestParams");

            JSONObject mainRequestJsonObject = JSONObject.parseObject(mainRequestString);
            String apiName = mainRequestJsonObject.getString("apiName");
            String bizName = mainRequestJsonObject.getString("bizName");
            String version = mainRequestJsonObject.getString("version");

            HashMap<String,String> params = new HashMap<>();
            // Index 0 is sent as latitude and index 1 as longitude.
            double [] location = AddressInfoManager.getLocationWithFallback(ServiceLocator.getCommonService());
            params.put("latitude",String.valueOf(location[0]));
            params.put("longitude",String.valueOf(location[1]));

            // Extra parameters are copied after the location, so a key with the same name replaces
            // it; for example {"latitude":"1"} sends latitude "1". Values are read with getString,
            // so numbers are sent as strings.
            if(!StringUtils2.isEmpty(requestParamsString)){
                JSONObject requestParamsJsonObject = JSON.parseObject(requestParamsString);
                Iterator keys = requestParamsJsonObject.keySet().iterator();
                while(keys.hasNext()){
                    String key = (String) keys.next();
                    params.put(key,requestParamsJsonObject.getString(key));
                }
            }
            // Every request built here is a POST of type mtop.
            PageRequestItem pageRequestItem = new PageRequestItem();
            pageRequestItem.apiName = apiName;
            pageRequestItem.bizName = bizName;
            pageRequestItem.method = "post";
            pageRequestItem.type = "mtop";
            pageRequestItem.version = version;
            pageRequestItem.params = params;
            setRequest(pageRequestItem);
        }
    }

    /**
     * Does nothing until the body view is bound in onFragmentViewCreated.
     */
    public void refreshPage() {
        if(magexPageView != null) {
            fetchPageData();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        loadingView.stop();
    }

    public void setDataCenter(DataCenter dataCenter) {
        this.dataCenter = dataCenter;
    }

    public void setRequest(PageRequestItem request) {
        this.request = request;
    }

    /**
     * A null page shows the generic error. A page carrying an error shows the exception view,
     * whose click runs fetchPageData again. Any other page is rendered and the normal state shown.
     */
    public void setPageData(PageItem pageData) {
        this.pageData = pageData;
        if(magexPageView == null) {
            return;
        }
        if(this.pageData == null) {
            pageStateManager.showError();
        }else if(this.pageData.error != null) {
            pageStateManager.showException(this.pageData.error, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    fetchPageData();
                }
            });
        }else {
            magexPageView.setData(pageData);
            pageStateManager.showNormal();
        }
    }

    public PageItem getPageData() {
        return pageData;
    }

    public void fetchPageData() {
        // With no request the loading state is not shown, and the current view stays as it is.
        if(request == null) {
            return;
        }
        pageStateManager.showLoading();
        final MtopPageLoader loader = new MtopPageLoader(request);
        final PageRequestCallback callback = new PageRequestCallback() {
            @Override
            public void onPageLoaded(PageRequestItem request, PageItem data) {
                setPageData(data);
            }

            @Override
            public void onPageError(PageRequestItem request, Exception error) {
                // Failures are wrapped in a PageItem with the error set, so they go through the
                // same exception path and offer a retry.
                setPageData(new PageItem(error));
            }
        };
        loader.executeItem(callback);
    }

    /**
     * The host getters return the views bound in onFragmentViewCreated and are null before then.
     */
    @Override
    public ViewGroup getPageView() {
        return magexPageView;
    }

    @Override
    public FrameLayout getLoadingContainer() {
        return loadingContainer;
    }

    @Override
    public EleLoadingView getLoadingView() {
        return loadingView;
    }

    @NonNull
    @Override
    public AlscLoadingView getAlscLoadingView() {
        return alscLoadingView;
    }

    @Override
    public FrameLayout getErrorContainer() {
        return errorContainer;
    }

    @Override
    public EleErrorView getErrorView() {
        return errorView;
    }
   
    @Override
    public boolean isPageTrackEnable() { // 不启用页面监控
        return false;
    }
}

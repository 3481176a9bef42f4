/*
 * Hosts one Lmagex page inside a shop-detail tab, lazily loading it the first time the tab is both
 * resumed and visible. onCreate turns the fragment arguments into an mtop PageRequestItem;
 * onViewCreated binds the loading and error containers and a PageStateManager, which reaches them
 * back through the ComplexPageHost getters. With requestType "1" the page data is fetched here and
 * a LmagexSinglePageFragment child is added on success, or an error with retry is shown; any other
 * requestType adds the child at once without data. The child is tagged, so it is added at most
 * once per child FragmentManager.
 */
package me.ele.shopdetailv2.fragments;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;

import me.ele.R;
import me.ele.base.ServiceLocator;
import me.ele.base.utils.CollectionUtils2;
import me.ele.base.utils.StringUtils2;
import me.ele.component.complexpage.container.TabItem;
import me.ele.component.complexpage.fragment.ComplexPageHost;
import me.ele.component.complexpage.fragment.LmagexSinglePageFragment;
import me.ele.component.complexpage.fragment.PageStateManager;
import me.ele.component.complexpage.model.PageItem;
import me.ele.component.complexpage.request.MtopPageLoader;
import me.ele.component.complexpage.request.PageRequestCallback;
import me.ele.component.complexpage.request.PageRequestItem;
import me.ele.component.errorview.EleErrorView;
import me.ele.components.refresh.EleLoadingView;
import me.ele.design.loading.AlscLoadingView;
import me.ele.wm.utils.AddressInfoManager;

public class ShopLmagexTabFragment extends Fragment implements ComplexPageHost {
    private ViewGroup rootView;

    private FrameLayout container;

    private FrameLayout loadingContainer;

    private FrameLayout errorContainer;

    private EleLoadingView loadingView;

    private EleErrorView errorView;

    private AlscLoadingView alscLoadingView;

    private PageStateManager stateManager;

    private String pageId;

    private String sceneName;

    private PageRequestItem request;

    private boolean loaded = false;

    /**
     * "1" means this fragment fetches the page data itself; it is overwritten from the
     * "requestType" argument when arguments exist.
     */
    private String requestType = "1";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        parseArguments();
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.spd2_fragment_lmagex, container, false);
    }

    /**
     * Fields stay null if the inflated view is not a ViewGroup, which later makes onDataLoaded
     * ignore results.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (!(view instanceof ViewGroup)) {
            return;
        }

        rootView = (ViewGroup) view;
        container = rootView.findViewById(R.id.container);

        loadingContainer = rootView.findViewById(R.id.fragment_loading_container);
        loadingView = rootView.findViewById(R.id.fragment_loading_view);
        alscLoadingView = rootView.findViewById(R.id.loading_view);

        errorContainer = rootView.findViewById(R.id.fragment_error_container);
        errorView = rootView.findViewById(R.id.fragment_error_view);

        stateManager = new PageStateManager(this);
        // A page id enables the skeleton placeholder keyed by it; without one the state manager
        // uses layout mode 1 instead.
        if (!TextUtils.isEmpty(pageId)) {
            stateManager.configureSkeleton("wm_skeleton", pageId);
        } else {
            stateManager.setLayoutMode(1);
        }
    }


    /**
     * Runs in onCreate, before any view exists; request stays null when there are no arguments or
     * the "mainRequest" JSON yields an empty map, and loadMainData then does nothing.
     */
    public void parseArguments() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            pageId = bundle.getString("pageId");
            requestType = bundle.getString("requestType", "1");
            sceneName = bundle.getString("sceneName");

            String mainRequestObj = bundle.getString("mainRequest");
            String sessionParamsJson = bundle.getString("requestParams");

            JSONObject mainRequestJson = JSONObject.parseObject(mainRequestObj);
            if (CollectionUtils2.isMapEmpty(mainRequestJson)) {
                return;
            }

            String apiName = mainRequestJson.getString("apiName");
            String bizName = mainRequestJson.getString("bizName");
            String version = mainRequestJson.getString("version");
            HashMap<String, String> params = new HashMap<>();
            double[] locations = AddressInfoManager.getLocationWithFallback(ServiceLocator.getCommonService());
            // getLocationWithFallback returns latitude at index 0 and longitude at index 1.
            params.put("latitude", String.valueOf(locations[0]));
            params.put("longitude", String.valueOf(locations[1]));
            params.put("bizExt", com.alibaba.fastjson.JSON.toJSONString(AddressInfoManager.getAddressParams()));

            // Session parameters are copied after the location entries, so a key such as
            // "latitude" in them replaces the computed value; for example {"latitude":"1.5"}
            // overrides the first entry.
            if (!StringUtils2.isEmpty(sessionParamsJson)) {
                JSONObject jsonObject = com.alibaba.fastjson.JSON.parseObject(sessionParamsJson);
                for (String property : jsonObject.keySet()) {
                    params.put(property, jsonObject.getString(property));
                }
            }

            PageRequestItem item = new PageRequestItem();
            item.apiName = apiName;
            item.bizName = bizName;
            item.method = "post";
            item.type = "mtop";
            item.version = version;
            item.params = params;

            request = item;
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        loadIfVisible();
    }


    /**
     * Both this and onResume trigger loading, so the page loads whichever of visibility or resume
     * happens last.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            loadIfVisible();
        }
    }

    private void loadIfVisible() {
        // The flag makes loading happen once per fragment instance, even when the tab is shown
        // again later.
        if (loaded) {
            return;
        }

        // isVisible also requires the view to be attached, so views used by loadPage are already
        // bound.
        if (isAdded() && isVisible() && getUserVisibleHint()) {
            loadPage();
            loaded = true;
        }
    }

    private void loadPage() {
        FragmentManager fragmentManager = getChildFragmentManager();
        Fragment fragment = fragmentManager.findFragmentByTag("LmagexPageFragment");
        // A child with this tag already exists, for example one restored by the child
        // FragmentManager, so nothing more is added.
        if (fragment != null) {
            return;
        }

        if ("1".equals(requestType)) {
            loadMainData();
        } else {
            // In this mode the child page requests its own data, so this fragment's loading and
            // error views are hidden.
            loadingView.setVisibility(View.GONE);
            errorContainer.setVisibility(View.GONE);
            addLmagexPage(null);
        }
    }

    public void loadMainData() {
        if (request == null) {
            return;
        }
        stateManager.showLoading();
        // Both outcomes go through onDataLoaded; an exception is wrapped in a PageItem so it
        // arrives as item.error.
        new MtopPageLoader(request).executeItem(new PageRequestCallback() {
            @Override
            public void onPageLoaded(PageRequestItem request, PageItem pageItem) {
                onDataLoaded(pageItem);
            }

            @Override
            public void onPageError(PageRequestItem request, Exception e) {
                onDataLoaded(new PageItem(e));
            }
        });
    }

    /**
     * Public so it can also be called directly; the container check drops results arriving when
     * views were never bound.
     */
    public void onDataLoaded(PageItem item) {
        if (container == null) {
            return;
        }
        if (item == null) {
            stateManager.showError();
            return;
        }

        if (item.error != null) {
            // The retry listener repeats the same request with the same parameters.
            stateManager.showException(item.error, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    loadMainData();
                }
            });
        } else {
            addLmagexPage(item);
            stateManager.showNormal();
        }
    }

    private void addLmagexPage(PageItem item) {
        FragmentManager fragmentManager = getChildFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        LmagexSinglePageFragment lmagexPageFragment = new LmagexSinglePageFragment();
        // The fragment's own arguments Bundle is reused, so the keys added below also appear in
        // this fragment's arguments.
        Bundle bundle = getArguments() != null ? getArguments() : new Bundle();
        String isMist = bundle.getString("isMistP");
        if ("1".equals(isMist)) {
            bundle.putString("containerVersion", "v2");
            // needRequest tells the child to fetch for itself, which is true only for requestType
            // "2".
            bundle.putBoolean("needRequest", "2".equals(requestType));
            bundle.putString("is_mist_page", "1");
        }
        lmagexPageFragment.setArguments(bundle);
        // An empty request is created so the TabItem always carries a scene name, even when the
        // arguments had no main request.
        if (request == null) {
            request = new PageRequestItem();
        }
        request.sceneName = TextUtils.isEmpty(sceneName) ? "wm_spd_tab_container" : sceneName;
        TabItem tabItem = new TabItem(request, item);
        lmagexPageFragment.prepareArguments(tabItem);
        fragmentTransaction.add(R.id.container, lmagexPageFragment, "LmagexPageFragment");
        // Allows commit when the network callback arrives after the state was saved, at the cost
        // of losing this transaction on restore.
        fragmentTransaction.commitAllowingStateLoss();
    }

    /**
     * These getters hand PageStateManager the views bound in onViewCreated; they return null if
     * called before that.
     */
    @NonNull
    @Override
    public ViewGroup getPageView() {
        return container;
    }

    @NonNull
    @Override
    public FrameLayout getLoadingContainer() {
        return loadingContainer;
    }

    @NonNull
    @Override
    public FrameLayout getErrorContainer() {
        return errorContainer;
    }

    @NonNull
    @Override
    public EleErrorView getErrorView() {
        return errorView;
    }

    @NonNull
    @Override
    public AlscLoadingView getAlscLoadingView() {
        return alscLoadingView;
    }

    @NonNull
    @Override
    public EleLoadingView getLoadingView() {
        return loadingView;
    }
}

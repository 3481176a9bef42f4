/*
 * Connects a Fragment to a Magex engine: it binds the layout's RecyclerView to a lazily built
 * engine and requests page data through a PageViewModel whose LiveData results are pushed into the
 * engine as page items. The view model is created, registered as a lifecycle observer and observed
 * only on the first request; later requests reuse it and just call loadPage again. The engine is
 * built once, cached, and given this delegate as the extra named "Fragment".
 */
package me.ele.havana.fragment.magex;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;

import me.ele.R;
import me.ele.component.magex.DefaultMagexHost;
import me.ele.component.magex.MagexEngine;
import me.ele.component.magex.MagexEngineFactory;
import me.ele.havana.fragment.magex.model.PageVO;
import me.ele.havana.fragment.magex.vm.PageViewModel;

/**
 * fragment magex 代理类
 */
public class MagexPageDelegate {
    private static final String TAG = "Magex Havana";

    private static final boolean DEBUG = false;

    /**
     * Owner used for the view model scope, lifecycle and context; when it is null, getEngine
     * returns null and bindRecyclerView does nothing.
     */
    private Fragment fragment;
    private PageViewModel viewModel;
    private MagexEngine engine;

    public MagexPageDelegate(Fragment fragment) {
        this.fragment = fragment;
    }

    public void loadPage(View rootView, String bizId, String bizType) {
        loadPageWithParams(rootView, bizId, bizType, null);
    }

    /**
     * Binds first, then requests; params only take effect on the first request, because setData is
     * called only when the view model is created.
     */
    public void loadPageWithParams(View rootView, String bizId, String bizType, JSONObject params) {
        bindRecyclerView(rootView);
        requestPage(bizId, bizType, params);
    }

    public void bindRecyclerView(View rootView) {
        if (fragment != null && rootView != null) {
            // Only a RecyclerView with id id_recyclerview is bound; if the layout lacks it,
            // nothing is bound and no engine is built here.
            RecyclerView recyclerView = rootView.findViewById(R.id.id_recyclerview);
            if (recyclerView != null) {
                getEngine().bindRecyclerView(recyclerView);
            }
        }
    }

    public void requestPage(String bizId, String bizType, JSONObject params) {
        // 只在首次请求时创建并观察 vm
        if (viewModel == null) {
            // Each emitted PageVO has its items handed to the engine as the page data.
            Observer<PageVO> magexResultObserver = new Observer<PageVO>() {
                @Override
                public void onChanged(@Nullable PageVO pageVO) {
                    onPageChanged(pageVO);
                }

                public void onPageChanged(@Nullable PageVO data) {
                    getEngine().setPageData(data.items);
                }
            };

            // Scoped to the fragment, so the same view model instance is returned for that
            // fragment.
            viewModel = ViewModelProviders.of(fragment).get(PageViewModel.class);
            fragment.getLifecycle().addObserver(viewModel);
            // With the fragment as LifecycleOwner, LiveData delivers results only while the
            // fragment is active.
            viewModel.getPageState().observe(fragment, magexResultObserver);
            viewModel.setData(params);
        }

        // Runs on every call, so repeated requests reuse the one view model and observer.
        viewModel.loadPage(bizId, bizType);
    }

    private MagexEngine getEngine() {
        if (this.engine != null) {
            return this.engine;
        }
        if (fragment == null) {
            return null;
        }
        // The engine is tied to the fragment's context and lifecycle.
        this.engine = MagexEngineFactory.create(fragment.getContext(), fragment.getLifecycle())
                .withHost(new DefaultMagexHost())
                .withExtra("Fragment", this)
                .build();
        return this.engine;
    }


}

/*
 * Drives a Magex-rendered page inside a Fragment. A lazily built MagexEngine renders the pages
 * into the fragment's recycler view, and a PageViewModel, created on the first loadData, supplies
 * the data. initPageWithParams binds the recycler view first and then loads. Every page state the
 * view model publishes is fed to the engine's setPages while the fragment's lifecycle allows
 * delivery. The engine and view model are held for the controller's lifetime and reused across
 * later loadData calls.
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
import me.ele.component.magex.MagexEngine;
import me.ele.component.magex.MagexEngineFactory;
import me.ele.component.magex.PageContext2;
import me.ele.havana.fragment.magex.model.PageVO;
import me.ele.havana.fragment.magex.vm.PageViewModel;

/**
 * 额外封装一层viewModel
 */
public class MagexFragmentController {
    private static final String TAG = "Magex Havana";
    private static final boolean DEBUG = false;

    private Fragment fragment;
    private PageViewModel viewModel;
    private MagexEngine engine;

    public MagexFragmentController(Fragment fragment) {
        this.fragment = fragment;
    }

    public void initPage(View view, String activityCode, String pointId) {
        initPageWithParams(view, activityCode, pointId, null);
    }

    public void initPageWithParams(View view, String activityCode, String pointId, JSONObject extra) {
        bindRecyclerView(view);
        loadData(activityCode, pointId, extra);
    }

    /**
     * A null fragment or view, or a layout without R.id.id_recyclerview, leaves nothing bound and
     * nothing thrown.
     */
    public void bindRecyclerView(View view) {
        if (fragment == null || view == null) {
            return;
        }
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.id_recyclerview);
        if (recyclerView != null) {
            getEngine().bindRecyclerView(recyclerView);
        }
    }

    /**
     * Only the first call sets up the view model, its lifecycle hookup and the observer. Later
     * calls reuse them, so their extra argument is ignored and only loadPageData runs again.
     */
    public void loadData(String activityCode, String pointId, JSONObject extra) {
        if (viewModel == null) {
            //所有数据回到此处
            Observer<Object> observer = new Observer<Object>() {
                @Override
                public void onChanged(@Nullable Object o) {
                    // Every page state is cast to PageVO, and its pages replace the engine's
                    // current pages.
                    updatePage((PageVO) o);
                }

                public void updatePage(@Nullable PageVO pageVO) {
                    getEngine().setPages(pageVO.pages);
                }
            };
            viewModel = ViewModelProviders.of(fragment).get(PageViewModel.class);
            // Adding the view model as a lifecycle observer lets it receive the fragment's
            // lifecycle callbacks. Observing with the fragment as owner limits delivery to times
            // when the fragment is active.
            fragment.getLifecycle().addObserver(viewModel);

            viewModel.getPageState().observe(fragment, observer);
            viewModel.setExtras(extra);
        }

        viewModel.loadPageData(activityCode, pointId);
    }

    /**
     * Builds the engine once and caches it, with the fragment's context and lifecycle. This
     * controller, not the fragment, is passed under the "Fragment" extra. Returns null only while
     * no fragment is set.
     */
    private MagexEngine getEngine() {
        if (this.engine != null) {
            return this.engine;
        }
        if (fragment == null) {
            return null;
        }
        this.engine = MagexEngineFactory.newBuilder(fragment.getContext(), fragment.getLifecycle())
                .setPageContext(new PageContext2())
                .withExtra("Fragment", this)
                .build();

        return this.engine;
    }

}

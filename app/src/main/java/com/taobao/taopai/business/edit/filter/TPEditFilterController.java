/*
 * Sets up the horizontal filter picker in the video editor, turns taps into filter-change
 * callbacks plus a tracking report, and logs item exposure. The constructor registers the material
 * callback with the FilterManager and then builds the list, so every later FilterManager update
 * refreshes the same adapter. The exposure helper starts out marked as not data-prepared. It is
 * marked prepared only when onFilterUpdate arrives, and it reports exposure each time scrolling
 * comes to rest.
 */
package com.taobao.taopai.business.edit.filter;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.taobao.taopai.business.beautyfilter.FilterBeautyAdapter;
import com.taobao.taopai.business.beautyfilter.FilterManager;
import com.taobao.taopai.business.beautysticker.json.FilterRes1;
import com.taobao.taopai.business.filter.FilterItemDecoration;
import com.taobao.taopai.business.util.TPUTUtil;
import com.taobao.taopai.business.util.TrackRecyclerViewHelper;

import java.util.ArrayList;

import me.ele.R;

public class TPEditFilterController {
    private Context mContext;
    private LinearLayout mContainer;

    private int mFilterIndex = 0;
    private FilterRes1 filterRes;
    private RecyclerView mFilterList;
    private FilterBeautyAdapter filterBeautyAdapter;
    private LinearLayoutManager layoutManager;
    private TrackRecyclerViewHelper helper;

    /**
     * initView replaces this with the list returned by initBeautyFilterRes, and the adapter is
     * built on that list, so an index chosen in the adapter is an index into this list.
     */
    private ArrayList<FilterRes1> resArrayList = new ArrayList();
    private final FilterManager filterManager;

    public TPEditFilterController(Context context, int index, FilterRes1 item, LinearLayout container, FilterManager filterManager) {
        mContext = context;
        mFilterIndex = index;
        filterRes = item;
        mContainer = container;
        this.filterManager = filterManager;
        // materialCallback is set by a field initializer, which runs before the constructor body,
        // so it is already non-null when it is registered here.
        this.filterManager.setMaterialCallback(materialCallback);

        initView();
    }

    /**
     * Each call builds a new helper over the current adapter and list. From initView,
     * layoutManager already holds the horizontal manager, so the fallback is only used when none
     * was set.
     */
    public void trackExposure() {
        if (mContext == null) {
            return;
        }

        if (layoutManager == null) {
            layoutManager = new LinearLayoutManager(mContext);
        }

        helper = new TrackRecyclerViewHelper(filterBeautyAdapter, layoutManager, mFilterList);
    }

    public interface IFilterChangedListener {
        void filterChanged(final FilterRes1 item, int pos);
        void changed(int pos);
    }

    private IFilterChangedListener mFilterChangedListener;

    public void setIFilterChangedListener(IFilterChangedListener listener) {
        mFilterChangedListener = listener;
    }

    public void show() {
        mContainer.setVisibility(View.VISIBLE);
    }

    public void hide() {
        mContainer.setVisibility(View.GONE);
    }

    private void initView() {
        mFilterList = (RecyclerView) mContainer.findViewById(R.id.tp_edit_video_filter);
        mFilterList.addItemDecoration(new FilterItemDecoration(mContext));
        resArrayList = filterManager.initBeautyFilterRes(resArrayList);

        filterBeautyAdapter = new FilterBeautyAdapter(mContext,
                filterManager,
                resArrayList,
                mFilterIndex,
                filterRes,
                FilterBeautyAdapter.TYPE_EDIT);
        filterBeautyAdapter.setFilterInterface(new FilterBeautyAdapter.FilterInterface() {
            @Override
            public void onItemChoosed(int index) {
                if (mFilterChangedListener != null) {
                    // The listener and the tracking report both read the same entry, so they
                    // always agree on the chosen filter.
                    mFilterChangedListener.filterChanged(resArrayList.get(index), index);
                }

                /**
                 * 视频编辑-上报选中的具体滤镜
                 */
                TPUTUtil.VideoEdit.specificFilterSelected(resArrayList.get(index).name);
            }
        });
        mFilterList.setAdapter(filterBeautyAdapter);
        layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mFilterList.setLayoutManager(layoutManager);
        // Exposure is counted only when scrolling comes to rest, not on every scroll frame.
        mFilterList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE
                        && helper != null) {
                    helper.trackExposureOfItemWhenIDLE();
                }
            }
        });
        trackExposure();
        // Holds exposure tracking back until the first onFilterUpdate sets the data as prepared.
        if (helper != null) {
            helper.setDataPrepared(false);
        }
    }

    private final FilterManager.MaterialCallback materialCallback = new FilterManager.MaterialCallback() {
        @Override
        public void onFilterUpdate(ArrayList<FilterRes1> result) {
            if (filterBeautyAdapter != null) {
                filterBeautyAdapter.updateChooseStatus();
                filterBeautyAdapter.setChoosedV2(mFilterIndex);
                filterBeautyAdapter.notifyDataSetChanged();
            }
            if (helper != null) {
                helper.setDataPrepared(true);
            }
        }

        @Override
        public void updateFilterItemStatus(String id) {
            if (filterBeautyAdapter != null) {
                filterBeautyAdapter.updateFilterItemStatus(id);
            }
        }

        @Override
        public void onItemOnClick(FilterRes1 item, int pos) {
            if (filterBeautyAdapter != null) {
                filterBeautyAdapter.onItemOnClick(item, pos);
            }
        }

        @Override
        public void onFaceUpdate() {

        }
    };
}

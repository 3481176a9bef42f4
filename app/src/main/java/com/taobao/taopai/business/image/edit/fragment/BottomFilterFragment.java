/*
 * Drives the image editor's bottom filter panel: a horizontal list of filter resources obtained
 * from the editor component's FilterManager and shown through a FilterBeautyAdapter. The adapter
 * can be built early by prefetchFilterRes, before any view exists, or later in onViewCreated;
 * either way it is created only once. Choosing an item passes the resource and position to
 * OnFilterChangedListener and logs the filter name, while the manager pushes list and status
 * changes back through materialCallback. setSelected lets the host select and scroll to an entry
 * from outside.
 */
package com.taobao.taopai.business.image.edit.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.taobao.taopai.business.EditorComponent;
import com.taobao.taopai.business.beautyfilter.FilterBeautyAdapter;
import com.taobao.taopai.business.beautyfilter.FilterManager;
import com.taobao.taopai.business.beautysticker.json.FilterRes1;
import com.taobao.taopai.business.filter.FilterItemDecoration;
import com.taobao.taopai.business.util.TPUTUtil;
import com.taobao.taopai.business.util.TrackRecyclerViewHelper;

import java.util.ArrayList;

import me.ele.R;

public class BottomFilterFragment extends BaseFragment {
    private RecyclerView mRecyclerView;
    /**
     * Initial selected position handed to the adapter when it is built; nothing shown here changes
     * it afterwards.
     */
    private int mFilterIndex = 0;
    private OnFilterChangedListener mOnFilterChangedListener;
    private View.OnClickListener mOnCloseClickListener;
    public FilterBeautyAdapter filterBeautyAdapter;
    private TrackRecyclerViewHelper helper;

    public BottomFilterFragment() {
    }

    public void setOnCloseClickListener(View.OnClickListener listener) {
        this.mOnCloseClickListener = listener;
    }

    public void setOnFilterChangedListener(OnFilterChangedListener listener) {
        this.mOnFilterChangedListener = listener;
    }

    public int getLayoutResId() {
        return R.layout.taopai_bottom_filter_fragment;
    }

    /**
     * Set in onCreate from getComponent(), or earlier by prefetchFilterRes from the component
     * passed to it; it stays null until one of them runs.
     */
    FilterManager filterManager;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Takes the manager from getComponent() even if prefetchFilterRes already set one, then
        // registers materialCallback and replaces resArrayList with the list the manager returns.
        filterManager = getComponent().getFilterManager();
        filterManager.setMaterialCallback(materialCallback);
        resArrayList = filterManager.initBeautyFilterRes(this.resArrayList);
    }

    /**
     * Lets the host fill the resource list and build the adapter before the fragment is attached,
     * using the supplied component only when no manager has been set yet.
     */
    public void prefetchFilterRes(Context context, EditorComponent component) {

        if (filterManager == null) {
            filterManager = component.getFilterManager();
        }
        resArrayList = filterManager.initBeautyFilterRes(this.resArrayList);
        initAdapter(context);
    }

    /**
     * Builds the adapter at most once; a second call, for example from onViewCreated after a
     * prefetch, returns at once and keeps the existing adapter and its selection.
     */
    private void initAdapter(Context context) {
        if (filterBeautyAdapter != null) {
            return;
        }
        filterBeautyAdapter = new FilterBeautyAdapter(context, filterManager, resArrayList, mFilterIndex, filterRes, FilterBeautyAdapter.TYPE_EDIT);
        filterBeautyAdapter.setFilterInterface(new FilterBeautyAdapter.FilterInterface() {
            @Override
            public void onItemChoosed(int position) {
                if (mOnFilterChangedListener != null) {
                    mOnFilterChangedListener.onFilterChanged(resArrayList.get(position), position);
                }

                TPUTUtil.VideoEdit.specificFilterSelected(resArrayList.get(position).name);
            }
        });

    }

    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        View close = view.findViewById(R.id.close);
        close.setOnClickListener(this.mOnCloseClickListener);
        ((TextView) view.findViewById(R.id.tv_title)).setText(R.string.taopai_pissarro_filter);

        mRecyclerView = view.findViewById(R.id.list);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecyclerView.setLayoutManager(linearLayoutManager);

        mRecyclerView.addItemDecoration(new FilterItemDecoration(getContext()));

        initAdapter(getContext());

        // Exposure tracking runs only when scrolling comes to rest. The null check is needed
        // because helper is assigned only after this listener is registered.
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int state) {
                if (state == RecyclerView.SCROLL_STATE_IDLE) {
                    if (helper != null) {
                        helper.trackExposureOfItemWhenIDLE();
                    }
                }
            }
        });
        mRecyclerView.setAdapter(filterBeautyAdapter);

        helper = new TrackRecyclerViewHelper(filterBeautyAdapter, linearLayoutManager, mRecyclerView);
    }


    /**
     * Does nothing when no adapter has been built. The bound check lets an index equal to the item
     * count through: with 10 items, index 10 proceeds and index 11 returns. A null resource at
     * index 0 is replaced by the manager's first entry, so passing (null, 0) selects the first
     * filter.
     */
    public void setSelected(FilterRes1 filterRes1, int index) {
        if (filterBeautyAdapter == null) {
            return;
        }
        int size = filterBeautyAdapter.getItemCount();

        if (size < index) {
            return;
        }

        if (filterRes1 == null && index == 0) {
            filterRes1 = filterManager.getResArrayList().get(0);
        }

        filterBeautyAdapter.onItemOnClick(filterRes1, index);

        if (mRecyclerView != null) {
            mRecyclerView.smoothScrollToPosition(index);
        }
    }

    private FilterRes1 filterRes;
    private ArrayList<FilterRes1> resArrayList = new ArrayList<>();

    /**
     * Returns -1 while the manager is not available yet, that is, before either onCreate or
     * prefetchFilterRes has run.
     */
    public int getIndexByName(String name) {
        if (filterManager == null) {
            return -1;
        }
        return filterManager.getIndexByName(name);
    }

    /**
     * Relays FilterManager events to the adapter. Events that arrive before the adapter exists are
     * dropped, not queued.
     */
    private final FilterManager.MaterialCallback materialCallback = new FilterManager.MaterialCallback() {
        @Override
        public void onFilterUpdate(ArrayList<FilterRes1> list) {
            if (filterBeautyAdapter != null) {
                filterBeautyAdapter.updateChooseStatus();
                filterBeautyAdapter.notifyDataSetChanged();
            }
        }

        @Override
        public void updateFilterItemStatus(String source) {
            if (filterBeautyAdapter != null) {
                filterBeautyAdapter.updateFilterItemStatus(source);
            }
        }

        @Override
        public void onItemOnClick(FilterRes1 filterRes1, int position) {
            if (filterBeautyAdapter != null) {
                filterBeautyAdapter.onItemOnClick(filterRes1, position);
            }
        }

        @Override
        public void onFaceUpdate() {
        }
    };

    public interface OnFilterChangedListener {
        void onFilterChanged(FilterRes1 filterRes, int index);
    }

}

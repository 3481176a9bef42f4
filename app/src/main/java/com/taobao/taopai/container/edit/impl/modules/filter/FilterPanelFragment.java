/*
 * Shows a horizontal list of filters and applies the picked one as a "type_filter" effect through
 * the editor session's effect editor. onViewCreated does the wiring in order: it fetches the
 * effect editor and filter manager, registers the material callback, loads the filter list, notes
 * and clears the preselected flag, builds the adapter, restores the selection from an existing
 * filter effect, and sets up exposure tracking. The material callback later refreshes the adapter
 * and marks tracking data ready. rollback puts back the chosen flags that this panel changed.
 */
package com.taobao.taopai.container.edit.impl.modules.filter;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.taobao.taopai.business.EditorComponent;
import com.taobao.taopai.business.beautyfilter.FilterBeautyAdapter;
import com.taobao.taopai.business.beautyfilter.FilterManager;
import com.taobao.taopai.business.beautysticker.json.FilterRes1;
import com.taobao.taopai.business.common.ObjectLocator;
import com.taobao.taopai.business.filter.FilterItemDecoration;
import com.taobao.taopai.business.util.TPUTUtil;
import com.taobao.taopai.business.util.TrackRecyclerViewHelper;
import com.taobao.taopai.container.edit.mediaeditor.EffectEditor;
import com.taobao.taopai.container.module.fragment.CustomFragment;
import com.taobao.taopai.container.plugin.PluginCompat;
import com.taobao.taopai.custom.CustomManager;

import java.util.ArrayList;
import java.util.List;

import me.ele.R;

public final class FilterPanelFragment extends CustomFragment<FilterPanelFragmentEditorModule> {
    private RecyclerView mFilterRecyclerView;
    private EffectEditor mEffectEditor;
    private FilterManager mFilterManager;
    private FilterBeautyAdapter filterBeautyAdapter;
    /**
     * Shared by the adapter, the selection listener and rollback; onViewCreated replaces it with
     * whatever initBeautyFilterRes returns.
     */
    private ArrayList<FilterRes1> resArrayList = new ArrayList<>();
    /**
     * Index picked in this panel, or -1 until the user picks one; rollback clears the chosen flag
     * at this index.
     */
    private int mCurrentPosition = -1;
    /**
     * Index that was flagged as chosen when the list loaded, or -1 if none was; rollback sets the
     * flag again.
     */
    private int mPrePosition = -1;
    private String from = "video";
    /**
     * Assigned only near the end of onViewCreated, so the scroll listener and the material
     * callback check it for null.
     */
    private TrackRecyclerViewHelper helper;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            // Bundle.getString returns null when the key is absent, so from may become null; every
            // later comparison tests for null first.
            from = getArguments().getString("from");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Only "image" selects the image layout, whose close views are wired at the end of
        // onViewCreated; null or any other value uses the video layout.
        if (from != null && from.equals("image")) {
            return inflater.inflate(R.layout.ly_filter_image_panel, null);
        } else {
            return inflater.inflate(R.layout.ly_filter_panel, null);
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mEffectEditor = getModule().getEditorSession().getEffectEditor();
        mFilterManager = getComponent().getFilterManager();
        // The callback is registered before the adapter exists, so each of its handlers checks the
        // adapter for null and does nothing with it until then.
        mFilterManager.setMaterialCallback(materialCallback);
        mFilterRecyclerView = view.findViewById(R.id.tp_edit_video_filter);
        mFilterRecyclerView.addItemDecoration(new FilterItemDecoration(getContext()));
        resArrayList = mFilterManager.initBeautyFilterRes(resArrayList);

        // Keeps the last flagged index, e.g. flags at 2 and 5 give mPrePosition 5, and clears
        // every flag before the adapter is built.
        for (int i = 0; i < resArrayList.size(); i++) {
            if (resArrayList.get(i).choosed) {
                mPrePosition = i;
            }
            resArrayList.get(i).choosed = false;
        }

        filterBeautyAdapter = new FilterBeautyAdapter(getContext(), mFilterManager, resArrayList, 0, null,
                FilterBeautyAdapter.TYPE_EDIT_NEW);
        // Read before the listener is set and used after setAdapter to restore the earlier choice.
        List<EffectEditor.Effect> effects = mEffectEditor.getEffects("type_filter");

        if (null != getArguments()) {
            String titleColor = getArguments().getString("key_filterTitleColor");
            String choosedBackground = getArguments().getString("key_filterChoosedBackground");
            int tc = CustomManager.getInstance().getResourceId(titleColor);
            int cb = CustomManager.getInstance().getResourceId(choosedBackground);
            filterBeautyAdapter.setCustomRes(tc, cb);

            String moduleBgcolor = getArguments().getString("key_module_bgcolor");
            // The background is applied only for a non-empty name whose lookup does not return
            // Integer.MIN_VALUE.
            if (moduleBgcolor != null && !"".equals(moduleBgcolor)) {
                int rId = CustomManager.getInstance().getResourceId(moduleBgcolor);
                if (rId != Integer.MIN_VALUE) {
                    view.setBackgroundColor(ContextCompat.getColor(getContext(), rId));
                }
            }
        }

        filterBeautyAdapter.setFilterInterfaceV2(new FilterBeautyAdapter.FilterInterfaceV2() {
            @Override
            public void onItemChoosed(int old, int newPos) {
                // Each pick adds a new effect. The position is stored in the FilterRes1 so that a
                // later opening of the panel can restore the selection from effects.get(0).
                EffectEditor.Effect effect = new EffectEditor.Effect();
                effect.type = "type_filter";
                FilterRes1 filterRes1 = resArrayList.get(newPos);
                filterRes1.position = newPos;
                effect.data = filterRes1;
                mEffectEditor.addEffect(effect);
                // Recorded so that rollback can clear this item's chosen flag.
                mCurrentPosition = newPos;

                TPUTUtil.VideoPreview.filterSelected(getModule().getTaopaiParams(), resArrayList.get(newPos).name);
            }
        });
        mFilterRecyclerView.setAdapter(filterBeautyAdapter);
        // Only the first filter effect is considered. A stored position of -1 falls back to index
        // 0, and with no effect nothing is preselected.
        if (effects != null && effects.size() > 0) {
            FilterRes1 data = (FilterRes1) effects.get(0).data;
            if (-1 != data.position) {
                filterBeautyAdapter.setChoosedV2(data.position);
            } else {
                filterBeautyAdapter.setChoosedV2(0);
            }
        }

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mFilterRecyclerView.setLayoutManager(layoutManager);
        mFilterRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Exposure is tracked only once scrolling stops. The null check covers the short
                // window before the helper is assigned below.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && helper != null) {
                    helper.trackExposureOfItemWhenIDLE();
                }
            }
        });
        helper = new TrackRecyclerViewHelper(filterBeautyAdapter, layoutManager, mFilterRecyclerView);
        // Stays false until onFilterUpdate reports loaded filters and sets it to true.
        helper.setDataPrepared(false);

        if (from != null && from.equals("image")) {
            View layClose = view.findViewById(R.id.close);
            FrameLayout layFilterPanel = (FrameLayout) view.findViewById(R.id.tp_edit_filter_layout);

            layClose.setOnClickListener(clickListener);
            layFilterPanel.setOnClickListener(clickListener);
        }
    }

    /**
     * The close view and the panel background both close the "Filter" image module through
     * PluginCompat.
     */
    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            PluginCompat compat = new PluginCompat(getModule().getEditorSession());
            compat.closeImageModule("Filter");
        }
    };

    private final FilterManager.MaterialCallback materialCallback = new FilterManager.MaterialCallback() {

        @Override
        public void onFilterUpdate(ArrayList<FilterRes1> filterList) {
            if (filterBeautyAdapter != null) {
                // The chosen state is synced before the redraw, so the list shows current
                // selection flags.
                filterBeautyAdapter.updateChooseStatus();
                filterBeautyAdapter.notifyDataSetChanged();
            }

            if (helper != null) {
                helper.setDataPrepared(true);
            }
        }

        @Override
        public void onFaceUpdate() {

        }

        @Override
        public void updateFilterItemStatus(String filterName) {
            // Forwarded by filter name, so the adapter locates the matching item itself.
            if (filterBeautyAdapter != null) {
                filterBeautyAdapter.updateFilterItemStatus(filterName);
            }
        }

        @Override
        public void onItemOnClick(FilterRes1 filterItem, int position) {
            if (filterBeautyAdapter != null) {
                filterBeautyAdapter.onItemOnClick(filterItem, position);
            }
        }
    };

    @Override
    public void rollback() {
        super.rollback();

        /**回滚**/
        if (resArrayList != null) {
            // The preselected flag is restored first and the current pick is cleared after it.
            if (mPrePosition != -1) {
                resArrayList.get(mPrePosition).choosed = true;
            }

            if (mCurrentPosition != -1) {
                resArrayList.get(mCurrentPosition).choosed = false;
            }
        }
    }

    protected final EditorComponent getComponent() {
        // The hosting activity must implement ObjectLocator; otherwise the cast throws
        // ClassCastException.
        ObjectLocator locator = (ObjectLocator) getActivity();
        return (EditorComponent) locator.locate(null, EditorComponent.class);
    }
}

/*
 * Shows the sticker picker, a RecyclerView of group tabs kept in step with a ViewPager of sticker
 * pages. Groups come from PasterGroupLoader using the configured sticker ids, and on success both
 * adapters receive the same list, so a tab index equals a page index. Clicking a sticker forwards
 * it through the module group to the overlay and closes the "Paster" panel, as the close button
 * also does.
 */
package com.taobao.taopai.container.image.impl.module.paster;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.taobao.taopai.business.image.Pissarro;
import com.taobao.taopai.business.image.edit.adapter.PasterPagerAdapter;
import com.taobao.taopai.business.image.edit.adapter.StickerGroupAdapter;
import com.taobao.taopai.business.image.edit.entities.Paster;
import com.taobao.taopai.business.image.edit.entities.PasterGroup;
import com.taobao.taopai.business.image.util.PasterGroupLoader;
import com.taobao.taopai.container.module.fragment.CustomFragment;
import com.taobao.taopai.container.plugin.PluginCompat;

import java.util.List;

import me.ele.R;

public class PasterPanelFragment extends CustomFragment<PasterPanelModule> {
    private ViewPager mViewPager;
    private PasterPagerAdapter mAdapter;

    private RecyclerView mRecyclerView;
    private StickerGroupAdapter mGroupAdapter;
    private PluginCompat mPluginCompat;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Built in onCreate so the click listeners set in onViewCreated can already use it.
        mPluginCompat = new PluginCompat(getModule().getEditorSession());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.ly_paster_panel, null);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPluginCompat.closeImagePanelModule("Paster");
            }
        });
        mViewPager = view.findViewById(R.id.paster_viewpager);
        mViewPager.addOnPageChangeListener(onPageChangeListener);

        mRecyclerView = view.findViewById(R.id.sticker_group);
        mRecyclerView.setHasFixedSize(true);
        mGroupAdapter = new StickerGroupAdapter(getContext());
        mGroupAdapter.setOnGroupSelectedListener(onGroupSelectedListener);
        mRecyclerView.setAdapter(mGroupAdapter);

        // The loader is given the application context together with the Taopai params.
        PasterGroupLoader
                .getInstance(getActivity().getApplicationContext(), getModule().getTaopaiParams())
                .start(Pissarro.instance().getConfig().getStickerIds(), new PasterGroupLoader.OnPasterLoaderListener() {
                    @Override
                    public void onLoaderSuccess(List<PasterGroup> data) {
                        // The pager adapter exists only after a successful load; onLoaderFail
                        // leaves the pager and the tabs empty.
                        mAdapter = new PasterPagerAdapter(getContext(), data);
                        mViewPager.setAdapter(mAdapter);
                        mAdapter.setOnPasterClickListener(new PasterPagerAdapter.OnPasterClickListener() {
                            @Override
                            public void onPasterClick(Paster paster) {
                                // The paster is handed to the overlay before the panel closes.
                                getModule().getModuleGroup().addPaster(paster);
                                mPluginCompat.closeImagePanelModule("Paster");
                            }
                        });
                        // Giving both adapters the same list keeps tab positions aligned with
                        // pager pages.
                        mGroupAdapter.replace(data);
                    }

                    @Override
                    public void onLoaderFail(String msg) {
                    }
                });
    }

    StickerGroupAdapter.OnGroupSelectedListener onGroupSelectedListener = new StickerGroupAdapter.OnGroupSelectedListener() {
        @Override
        public void onGroupSelected(int pos) {
            // Choosing a tab moves the pager to the page with the same index.
            mViewPager.setCurrentItem(pos);
        }
    };

    private ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int i, float v, int i1) {
        }

        @Override
        public void onPageSelected(int i) {
            // Swiping the pager highlights the matching tab, so the two views stay in sync in both
            // directions.
            mGroupAdapter.setSelected(i);
        }

        @Override
        public void onPageScrollStateChanged(int i) {

        }
    };
}

/*
 * Shows a bottom sticker panel: a ViewPager with one page per sticker group and a RecyclerView
 * strip of group tabs. Both adapters get the same list from PasterGroupLoader, and the pager and
 * strip are kept in step in both directions. Swiping a page selects its tab, and tapping a tab
 * moves the pager. The two listener setters must be called before the view is created or the
 * stickers finish loading, because those are the only moments their values are read.
 */
package com.taobao.taopai.business.image.edit.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.taobao.taopai.business.common.model.TaopaiParams;
import com.taobao.taopai.business.image.Pissarro;
import com.taobao.taopai.business.image.edit.adapter.PasterPagerAdapter;
import com.taobao.taopai.business.image.edit.adapter.StickerGroupAdapter;
import com.taobao.taopai.business.image.edit.entities.PasterGroup;
import com.taobao.taopai.business.image.util.PasterGroupLoader;

import java.util.List;

import me.ele.R;

public class BottomPasterFragment extends BaseFragment
        implements ViewPager.OnPageChangeListener, StickerGroupAdapter.OnGroupSelectedListener {

    private ViewPager mViewPager;
    private PasterPagerAdapter mAdapter;
    /**
     * Read once in onViewCreated and attached to the close button, so setting it after the view
     * exists does not reach that button.
     */
    private View.OnClickListener mOnCloseClickListener;
    /**
     * Read only inside the loader's success callback, where it is passed to the newly built pager
     * adapter, so it must be set before loading finishes.
     */
    private PasterPagerAdapter.OnPasterClickListener mOnPasterClickListener;
    private StickerGroupAdapter mGroupAdapter;
    private RecyclerView mRecyclerView;
    private TaopaiParams params;

    public void setOnCloseClickListener(View.OnClickListener onCloseClickListener) {
        mOnCloseClickListener = onCloseClickListener;
    }

    public void setOnPasterClickListener(PasterPagerAdapter.OnPasterClickListener onClickListener) {
        mOnPasterClickListener = onClickListener;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.taopai_bottom_paster_fragment;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The arguments must hold the params under this key; they are passed to the loader below.
        params = (TaopaiParams)getArguments().getSerializable("pissaro_taopai_param");
        view.findViewById(R.id.close).setOnClickListener(mOnCloseClickListener);
        mViewPager = (ViewPager) view.findViewById(R.id.paster_viewpager);
        // Registering this fragment routes page changes to onPageSelected, which updates the tab
        // strip.
        mViewPager.addOnPageChangeListener(this);

        mRecyclerView = (RecyclerView) view.findViewById(R.id.sticker_group);
        mRecyclerView.setHasFixedSize(true);
        mGroupAdapter = new StickerGroupAdapter(getContext());
        mGroupAdapter.setOnGroupSelectedListener(this);
        mRecyclerView.setAdapter(mGroupAdapter);

        // Both adapters are filled from the same list, so index i means the same group in the
        // pager and in the strip. The two-way sync by position depends on that.
        PasterGroupLoader.getInstance(getActivity().getApplicationContext(),params).start(Pissarro.instance().getConfig().getStickerIds(), new PasterGroupLoader.OnPasterLoaderListener() {
            @Override
            public void onLoaderSuccess(List<PasterGroup> pasterGroups) {
                mAdapter = new PasterPagerAdapter(getContext(), pasterGroups);
                mViewPager.setAdapter(mAdapter);
                mAdapter.setOnPasterClickListener(mOnPasterClickListener);

                mGroupAdapter.replace(pasterGroups);
            }

            @Override
            public void onLoaderFail(String error) {
            }
        });
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Pager to strip: a swipe to page i highlights tab i.
        mGroupAdapter.setSelected(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onGroupSelected(int position) {
        // Strip to pager. When the position changes, the pager reports it back through
        // onPageSelected, which selects the same tab again.
        mViewPager.setCurrentItem(position);
    }
}

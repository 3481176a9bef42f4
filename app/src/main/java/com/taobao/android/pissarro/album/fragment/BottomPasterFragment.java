/*
 * Shows the sticker panel: a horizontal strip of sticker groups and a pager with one page per
 * group, each keeping the other in step. The groups load asynchronously through PasterGroupLoader,
 * using the sticker ids from the config. When loading succeeds, the same list fills both the pager
 * adapter and the group strip. The close and paster-click listeners are only stored by their
 * setters and are applied later, at view creation and at load success.
 */
package com.taobao.android.pissarro.album.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.taobao.android.pissarro.Pissarro;
import com.taobao.android.pissarro.album.PasterGroupLoader;
import com.taobao.android.pissarro.album.adapter.PasterPagerAdapter;
import com.taobao.android.pissarro.album.adapter.StickerGroupAdapter;
import com.taobao.android.pissarro.album.entities.PasterGroup;

import java.util.List;

import me.ele.R;

public class BottomPasterFragment extends BaseFragment
        implements ViewPager.OnPageChangeListener, StickerGroupAdapter.OnGroupSelectedListener{

    private View.OnClickListener mOnCloseClickListener;

    private PasterPagerAdapter.OnPasterClickListener mOnPasterClickListener;

    private ViewPager mViewPager;

    private RecyclerView mRecyclerView;

    private StickerGroupAdapter mGroupAdapter;

    private PasterPagerAdapter mAdapter;

    public BottomPasterFragment() {

    }

    public void setOnCloseClickListener(View.OnClickListener onCloseClickListener) {
        mOnCloseClickListener = onCloseClickListener;
    }

    public void setOnPasterClickListener(PasterPagerAdapter.OnPasterClickListener onPasterClickListener) {
        mOnPasterClickListener = onPasterClickListener;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.pissarro_bottom_paster_fragment;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The close listener is read here, when the view is created, so it has to be set
        // beforehand.
        view.findViewById(R.id.close).setOnClickListener(mOnCloseClickListener);
        mViewPager = (ViewPager)view.findViewById(R.id.paster_viewpager);
        mViewPager.addOnPageChangeListener(this);
        mRecyclerView = (RecyclerView)view.findViewById(R.id.sticker_group);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.HORIZONTAL, false));
        mGroupAdapter = new StickerGroupAdapter(getContext());
        mGroupAdapter.setOnGroupSelectedListener(this);
        mRecyclerView.setAdapter(mGroupAdapter);
        // If loading fails, nothing happens: the pager gets no adapter and the group strip stays
        // empty.
        PasterGroupLoader.getInstance(getContext()).start(Pissarro.instance().getConfig().getStickerIds(), new PasterGroupLoader.OnPasterLoaderListener() {
            @Override
            public void onLoaderSuccess(List<PasterGroup> groupList) {
                mAdapter = new PasterPagerAdapter(getContext(), groupList);
                mViewPager.setAdapter(mAdapter);
                // The paster listener is taken when loading succeeds, so one set after that point
                // never reaches the adapter.
                mAdapter.setOnPasterClickListener(mOnPasterClickListener);
                // Because both adapters share one list, pager page i matches group i, and the two
                // sync callbacks below depend on that.
                mGroupAdapter.replace(groupList);
            }

            @Override
            public void onLoaderFail(String msg) {

            }
        });
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Swiping the pager highlights the group at the same index.
        mGroupAdapter.setSelected(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onGroupSelected(int position) {
        // Tapping a group in the strip moves the pager to that group's page.
        mViewPager.setCurrentItem(position);
    }
}

/*
 * Pages a list of sticker groups in a ViewPager and gives each page its own four-column
 * RecyclerView grid of that group's stickers. A tap on a grid cell is resolved to the Paster at
 * that position and passed to the single OnPasterClickListener set on this adapter.
 */
package com.taobao.android.pissarro.album.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;

import com.taobao.android.pissarro.album.entities.Paster;
import com.taobao.android.pissarro.album.entities.PasterGroup;
import com.taobao.android.pissarro.album.view.GridItemDecoration;

import java.util.List;

import me.ele.R;

public class PasterPagerAdapter extends PagerAdapter {
    private Context mContext;
    private List<PasterGroup> mData;
    private OnPasterClickListener mOnPasterClickListener;

    public PasterPagerAdapter(Context context, List<PasterGroup> data) {
        mContext = context;
        mData = data;
    }

    public void setOnPasterClickListener(OnPasterClickListener onPasterClickListener) {
        this.mOnPasterClickListener = onPasterClickListener;
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        PasterGroup data = mData.get(position);
        // A new grid is inflated each time this is called; nothing is cached, so a page that
        // leaves and re-enters range is rebuilt with a fresh StickerAdapter.
        View view = LayoutInflater.from(mContext).inflate(R.layout.pissarro_paster_grid, container, false);
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recycler);
        recyclerView.setHasFixedSize(true);
        // The grid has four columns; the spacing between cells comes from the two dimension
        // resources through GridItemDecoration.
        recyclerView.setLayoutManager(new GridLayoutManager(mContext, 4));
        Resources resources = mContext.getResources();
        recyclerView.addItemDecoration(new GridItemDecoration(
                resources.getDimensionPixelSize(R.dimen.pissarro_paster_grid_horizontal_spacing),
                resources.getDimensionPixelSize(R.dimen.pissarro_paster_grid_vertical_spacing)
        ));
        // The adapter is final so that the click listener below can capture it and look up the
        // tapped item.
        final StickerAdapter adapter = new StickerAdapter(mContext, data.getList());
        recyclerView.setAdapter(adapter);
        // The listener field is read at tap time, so a listener set after a page was built still
        // gets its clicks; when none is set, taps are ignored.
        adapter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (mOnPasterClickListener != null) {
                    mOnPasterClickListener.onPasterClick(adapter.getItem(position));
                }
            }
        });
        // The view is both added to the container and returned as the page key, which
        // isViewFromObject compares by identity.
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        View view = (View) object;
        // Only detaches the page's view; a later instantiateItem for this position inflates a new
        // one.
        container.removeView(view);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }


    public interface OnPasterClickListener {
        void onPasterClick(Paster paster);
    }
}

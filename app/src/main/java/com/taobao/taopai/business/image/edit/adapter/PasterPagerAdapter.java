/*
 * Supplies one pager page per sticker group, each page a four-column grid of that group's
 * stickers. Every page inflates its own grid layout with a new StickerAdapter, and item clicks in
 * any grid are forwarded as the clicked Paster to the single OnPasterClickListener set here.
 */
package com.taobao.taopai.business.image.edit.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;

import com.taobao.taopai.business.image.edit.entities.Paster;
import com.taobao.taopai.business.image.edit.entities.PasterGroup;
import com.taobao.taopai.business.image.edit.view.GridItemDecoration;

import java.util.List;

import me.ele.R;

/**
 * 贴纸选择页的pageradapter
 * Package：com.taobao.taopai.business.image.edit.adapter
 */
public class PasterPagerAdapter extends PagerAdapter {
    private Context mContext;
    private List<PasterGroup> mData;

    public interface OnPasterClickListener {
        void onPasterClick(Paster paster);
    }

    /**
     * Read at click time, so a listener set after pages exist still receives their clicks; clicks
     * are dropped while it is null.
     */
    private OnPasterClickListener mOnPasterClickListener;

    /**
     * 构造函数
     */
    public PasterPagerAdapter(Context mContext, List<PasterGroup> mData) {
        this.mContext = mContext;
        this.mData = mData;
    }

    public void setOnPasterClickListener(OnPasterClickListener onPasterClickListener) {
        mOnPasterClickListener = onPasterClickListener;
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        PasterGroup pasterGroup = mData.get(position);
        // Inflated without attaching, since the view is added to the container below and returned
        // as the page key.
        View view = LayoutInflater.from(mContext).inflate(R.layout.taopai_paster_grid, container, false);
        RecyclerView recyclerView = view.findViewById(R.id.recycler);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new GridLayoutManager(mContext, 4));
        Resources res = mContext.getResources();
        // Spacing between grid cells comes from the two paster grid dimension resources, converted
        // to pixels.
        recyclerView.addItemDecoration(new GridItemDecoration(
                res.getDimensionPixelSize(R.dimen.taopai_pissarro_paster_grid_horizontal_spacing),
                res.getDimensionPixelSize(R.dimen.taopai_pissarro_paster_grid_vertical_spacing)));
        // The sticker adapter gets the group's list as is; the click handler asks that same
        // adapter for the Paster at the clicked position.
        final StickerAdapter adapter = new StickerAdapter(mContext, pasterGroup.getList());
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (mOnPasterClickListener != null) {
                    mOnPasterClickListener.onPasterClick(adapter.getItem(position));
                }
            }
        });
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Pages are not cached; a page removed here is inflated anew by instantiateItem when it
        // comes back.
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}

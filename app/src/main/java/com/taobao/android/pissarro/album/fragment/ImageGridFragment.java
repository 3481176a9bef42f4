/*
 * Shows local images in a three-column RecyclerView grid and exposes the adapter's items and
 * checked set to a parent fragment. onViewCreated builds the grid and adapter, passes on the
 * listeners stored earlier through the setters, and starts an ImageCursorHelper with the fragment
 * arguments. The helper reports loaded images to onLoadFinished, which replaces the adapter data
 * and scrolls to the top; restart reloads with new arguments and onDestroy releases the helper.
 * The query and update methods delegate to the adapter, which exists only after onViewCreated.
 */
package com.taobao.android.pissarro.album.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.taobao.android.pissarro.album.adapter.MediaImageAdapter;
import com.taobao.android.pissarro.album.entities.MediaImage;
import com.taobao.android.pissarro.album.loader.ImageCursorHelper;
import com.taobao.android.pissarro.album.view.GridItemDecoration;

import java.util.List;

import me.ele.R;

public class ImageGridFragment extends BaseFragment implements ImageCursorHelper.LoaderCallback {

    public static final int GRID_SPAN_COUNT = 3;

    private RecyclerView mRecyclerView;

    private MediaImageAdapter mMediaImageAdapter;

    private ImageCursorHelper mImageCursorHelper;

    private MediaImageAdapter.OnCheckedChangeListener mOnCheckedChangeListener;

    private AdapterView.OnItemClickListener mOnItemClickListener;

    @Override
    public int getLayoutResId() {
        return R.layout.pissarro_image_grid_fragment;
    }

    /**
     * The stored listener is read only in onViewCreated; setting it later does not reach the
     * adapter.
     */
    public void setOnCheckedChangeListener(MediaImageAdapter.OnCheckedChangeListener listener) {
        mOnCheckedChangeListener = listener;
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    /**
     * Delegates to the adapter, which is null until the view has been created.
     */
    public List<MediaImage> getChecked() {
        return mMediaImageAdapter.getChecked();
    }

    public void setChecked(List<MediaImage> checked) {
        mMediaImageAdapter.setChecked(checked);
    }

    public List<MediaImage> getAll() {
        return mMediaImageAdapter.getAll();
    }

    /**
     * Used by the parent to apply edited items, while loads from the cursor helper go through
     * replace instead.
     */
    public void replaceWithDiff(List<MediaImage> newData) {
        mMediaImageAdapter.replaceWithDiff(newData);
    }

    public MediaImage getItem(int pos) {
        return mMediaImageAdapter.getItem(pos);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mRecyclerView = (RecyclerView) view.findViewById(R.id.grid);

        // Item changes do not alter the RecyclerView's own size.
        mRecyclerView.setHasFixedSize(true);
        //设置3列
        mRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), GRID_SPAN_COUNT));
        int spacingPx = getResources().getDimensionPixelSize(R.dimen.pissarro_grid_spacing);
        //添加条目间距
        mRecyclerView.addItemDecoration(new GridItemDecoration(spacingPx));
        //创建Adapter
        mMediaImageAdapter = new MediaImageAdapter(getActivity(), mRecyclerView);
        //设置adapter
        mRecyclerView.setAdapter(mMediaImageAdapter);

        //设置条目点击
        mMediaImageAdapter.setOnItemClickListener(mOnItemClickListener);
        //设置选中监听
        mMediaImageAdapter.setOnCheckedChangeListener(mOnCheckedChangeListener);

        //获取多媒体Cursor管理器
        mImageCursorHelper = new ImageCursorHelper(getActivity(), this);
        // Loading starts with the fragment arguments, which may be null if none were set.
        mImageCursorHelper.start(getArguments());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        //释放
        mImageCursorHelper.destory();
    }

    @Override
    public void onLoadFinished(List<MediaImage> dataSet) {
        //获取本地多媒体存储的图片，刷新数据，并设置初始滑动位置
        mMediaImageAdapter.replace(dataSet);
        // Every completed load, including one started by restart, puts the grid back at the first
        // item.
        mRecyclerView.scrollToPosition(0);
    }

    /**
     * Needs the helper created in onViewCreated; the new arguments replace those passed at start.
     */
    public void restart(Bundle args) {
        //重启图片获取器
        mImageCursorHelper.restart(args);
    }

    @Override
    public void onLoaderReset() {
    }
}

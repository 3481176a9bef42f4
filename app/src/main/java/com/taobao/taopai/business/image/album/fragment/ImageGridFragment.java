/*
 * Shows a grid of media images that an ImageCursorHelper loads, or a "no image" text when the load
 * returns nothing. Listeners set before onViewCreated are handed to the adapter there, and setters
 * called later do not reach it. The adapter accessors and restart need onViewCreated to have run
 * first, since the adapter and helper are built there. The load starts from the fragment
 * arguments, and restart reloads with new ones. Each result arrives in onLoadFinished.
 */
package com.taobao.taopai.business.image.album.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.taobao.taopai.business.image.album.adapter.MediaImageAdapter;
import com.taobao.taopai.business.image.album.loader.ImageCursorHelper;
import com.taobao.taopai.business.image.edit.entities.MediaImage;
import com.taobao.taopai.business.image.edit.fragment.BaseFragment;
import com.taobao.taopai.business.image.edit.view.GridItemDecoration;
import com.taobao.taopai.business.util.OrangeUtil;

import java.util.List;

import me.ele.R;

public class ImageGridFragment extends BaseFragment implements ImageCursorHelper.LoaderCallback {
    
    private ImageCursorHelper mImageCursorHelper;

    private RecyclerView mRecyclerView;

    private TextView mNoImageView;

    private MediaImageAdapter mMediaImageAdapter;

    /**
     * Read only in onViewCreated, where it is passed to the adapter.
     */
    private MediaImageAdapter.OnCheckedChangeListener mOnCheckedChangeListener;

    private AdapterView.OnItemClickListener mOnItemClickListener;

    @Override
    public int getLayoutResId() {
        return R.layout.taopai_image_grid_fragment;
    }

    public void setOnCheckedChangeListener(MediaImageAdapter.OnCheckedChangeListener onCheckedChangeListener) {
        mOnCheckedChangeListener = onCheckedChangeListener;
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    public List<MediaImage> getChecked() {
        return mMediaImageAdapter.getChecked();
    }

    public void setChecked(List<MediaImage> list) {
        mMediaImageAdapter.setChecked(list);
    }

    public List<MediaImage> getAll() {
        return mMediaImageAdapter.getAll();
    }

    public void replaceWithDiff(List<MediaImage> list) {
        mMediaImageAdapter.replaceWithDiff(list);
    }

    public MediaImage getItem(int position) {
        return mMediaImageAdapter.getItem(position);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mRecyclerView = (RecyclerView) view.findViewById(R.id.grid);
        mNoImageView = (TextView) view.findViewById(R.id.no_image_textview);

        // Item changes do not change the RecyclerView's own size, so it can skip re-measuring
        // itself.
        mRecyclerView.setHasFixedSize(true);
        int spacing = getResources().getDimensionPixelSize(R.dimen.taopai_pissarro_grid_spacing);
        mRecyclerView.addItemDecoration(new GridItemDecoration(spacing));

        // Flag read through OrangeUtil and passed unchanged into the adapter's constructor.
        boolean isPreferFilePath = OrangeUtil.getImageGalleryPreferFilePath();
        mMediaImageAdapter = new MediaImageAdapter(getActivity(), mRecyclerView, isPreferFilePath);
        mRecyclerView.setAdapter(mMediaImageAdapter);
        mMediaImageAdapter.setOnItemClickListener(mOnItemClickListener);
        mMediaImageAdapter.setOnCheckedChangeListener(mOnCheckedChangeListener);

        // This fragment is the callback, so finished loads come back through onLoadFinished.
        mImageCursorHelper = new ImageCursorHelper(getActivity(), this);
        mImageCursorHelper.start(getArguments());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the helper. It assumes onViewCreated ran, or the helper field is still null.
        mImageCursorHelper.destory();
    }

    @Override
    public void onLoadFinished(List<MediaImage> images) {
        // An empty result does not clear the adapter. The grid is only hidden, so earlier items
        // stay in it.
        if (images.size() > 0) {
            mMediaImageAdapter.replace(images);
            // Returns to the top so a new list does not open at the old scroll offset.
            mRecyclerView.scrollToPosition(0);
            mRecyclerView.setVisibility(View.VISIBLE);
            mNoImageView.setVisibility(View.GONE);
        } else {
            mRecyclerView.setVisibility(View.GONE);
            mNoImageView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Reloads with new arguments. The results come back through onLoadFinished as before.
     */
    public void restart(Bundle args) {
        mImageCursorHelper.restart(args);
    }

    @Override
    public void onLoaderReset() {

    }
}

/*
 * Builds a horizontal strip of filter previews. On creation it thumbnails the source bitmap,
 * renders every default filter onto that thumbnail in a background AsyncTask, and hands the
 * finished list to the adapter. Tapping an item reports that item's filter type to
 * OnFilterChangedListener, and setSelected works the other way, highlighting and scrolling to a
 * type chosen elsewhere. setOriginalBitmap must be called before onCreate, because the thumbnail
 * is cut there. The close listener must be set before onViewCreated, because it is bound there.
 */
package com.taobao.android.pissarro.album.fragment;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.taobao.android.pissarro.album.adapter.BottomFilterAdapter;
import com.taobao.android.pissarro.album.entities.FilterEffect;
import com.taobao.android.pissarro.album.view.LinearItemDecoration;
import com.taobao.android.pissarro.util.GPUImageFilterTools;

import java.lang.ref.WeakReference;
import java.util.List;

import jp.co.cyberagent.android.gpuimage.GPUImage;

import me.ele.R;

public class BottomFilterFragment extends BaseFragment {

    private BottomFilterAdapter mAdapter;
    private OnFilterChangedListener mOnFilterChangedListener;
    private View.OnClickListener mOnCloseClickListener;
    private RecyclerView mRecyclerView;

    public void setOnCloseClickListener(View.OnClickListener listener) {
        this.mOnCloseClickListener = listener;
    }

    public void setOnFilterChangedListener(OnFilterChangedListener listener) {
        this.mOnFilterChangedListener = listener;
    }

    /**
     * Read only once, in onCreate; setting it later does not regenerate the previews.
     */
    private Bitmap mOriginalBitmap;

    public void setOriginalBitmap(Bitmap bitmap) {
        // A repeat call with the same reference is a no-op.
        if (this.mOriginalBitmap == bitmap) {
            return;
        }
        this.mOriginalBitmap = bitmap;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The adapter is created in onCreate rather than with the view, so task results and
        // setSelected have an adapter to update even if the list view is not built yet.
        mAdapter = new BottomFilterAdapter(getActivity());
        mAdapter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                FilterEffect effect = mAdapter.getItem(position);
                if (mOnFilterChangedListener != null) {
                    mOnFilterChangedListener.onFilterChanged(effect.getType());
                }
            }
        });
        // The dimension is in pixels and truncated to int; extractThumbnail center-crops the
        // source to a square of that size.
        int size = (int) getResources().getDimension(R.dimen.pissarro_filter_item_size);
        Bitmap bitmap = ThumbnailUtils.extractThumbnail(mOriginalBitmap, size, size);
        // Preview rendering runs off the main thread; results arrive through the task's
        // onPostExecute.
        new FilterAppliedTask(this, bitmap, FilterEffect.getDefaultFilters()).execute();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.findViewById(R.id.close).setOnClickListener(mOnCloseClickListener);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.list);
        mRecyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(),
                LinearLayoutManager.HORIZONTAL, false);
        LinearItemDecoration decoration =
                new LinearItemDecoration(getResources().getDimensionPixelSize(R.dimen.pissarro_filter_horizontal_spacing),
                getResources().getDimensionPixelSize(R.dimen.pissarro_vertical_spacing));
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.addItemDecoration(decoration);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.pissarro_bottom_filter_fragment;
    }

    /**
     * Static, holding the fragment only weakly and keeping the application context, so a pending
     * task does not keep the fragment alive.
     */
    public static class FilterAppliedTask extends AsyncTask<Void, Void, List<FilterEffect>> {
        private final WeakReference<BottomFilterFragment> mWeakFragment;
        private final @Nullable Context mContext;
        private Bitmap mBitmap;
        private List<FilterEffect> mFilterEffects;
        public FilterAppliedTask(@NonNull BottomFilterFragment fragment, Bitmap bitmap, List<FilterEffect> effects) {
            Context context = fragment.getContext();
            // The context is null if the fragment is not attached, and in that case doInBackground
            // skips rendering.
            mContext = context != null ? context.getApplicationContext() : null;
            mBitmap = bitmap;
            mWeakFragment = new WeakReference<>(fragment);
            mFilterEffects = effects;
        }

        @Override
        protected List<FilterEffect> doInBackground(Void... params) {
            // When the fragment is gone or there is no context, the list comes back unchanged,
            // with no preview bitmaps.
            BottomFilterFragment fragment = mWeakFragment.get();
            if (fragment == null || mContext == null) {
                return mFilterEffects;
            }
            GPUImage gpuImage = new GPUImage(mContext);
            gpuImage.setImage(mBitmap);
            // A null thumbnail also returns the effects without preview bitmaps.
            if (mBitmap == null) {
                return mFilterEffects;
            }
            // One GPUImage is reused and its filter swapped per effect; each FilterEffect in the
            // given list is updated in place, and that same list is returned.
            for (FilterEffect effect: mFilterEffects) {
                gpuImage.setFilter(GPUImageFilterTools.createFilterForType(mContext, effect.getType()));
                Bitmap bitmap = gpuImage.getBitmapWithFilterApplied();
                effect.setEffectBitmap(bitmap);
            }
            return mFilterEffects;
        }

        @Override
        protected void onPostExecute(List<FilterEffect> result) {
            super.onPostExecute(result);
            // Runs on the main thread; the result is dropped if the fragment has been collected.
            BottomFilterFragment fragment = mWeakFragment.get();
            if (fragment == null) {
                return;
            }
            fragment.onPostExecute(result);
        }
    }

    public void onPostExecute(List<FilterEffect> filterEffects) {
        mAdapter.replace(filterEffects);
    }

    /**
     * A null type is ignored; without an adapter the list scrolls to position 0.
     */
    public void setSelected(GPUImageFilterTools.FilterType type) {
        if (type == null) {
            return;
        }
        int position = 0;
        if (mAdapter != null) {
            mAdapter.setSelected(type);
            position = mAdapter.getPosition(type);
        }
        if (mRecyclerView != null) {
            mRecyclerView.smoothScrollToPosition(position);
        }
    }

    public interface OnFilterChangedListener {
        void onFilterChanged(GPUImageFilterTools.FilterType type);
    }
}

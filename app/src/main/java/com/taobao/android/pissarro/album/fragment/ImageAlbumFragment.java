/*
 * Lists media albums in a ListView through a cursor-backed adapter. AlbumLoaderHelper is started
 * in onViewCreated with this fragment as its callback, and its results swap a cursor into or out
 * of the adapter.
 */
package com.taobao.android.pissarro.album.fragment;

import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.annotation.Nullable;

import com.taobao.android.pissarro.album.adapter.AlbumAdapter;
import com.taobao.android.pissarro.album.loader.AlbumLoaderHelper;

import me.ele.R;

public class ImageAlbumFragment extends BaseFragment implements AlbumLoaderHelper.LoaderCallback {
    private ListView mListView;
    private AlbumAdapter mAlbumAdapter;
    private AlbumLoaderHelper mAlbumLoaderHelper;
    private AdapterView.OnItemClickListener mOnItemClickListener;

    @Override
    public int getLayoutResId() {
        return R.layout.pissarro_album_fragment;
    }

    /**
     * Must be called before onViewCreated, because the listener is copied to the ListView only
     * once there.
     */
    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mListView = (ListView) view.findViewById(R.id.list);
        // Starts with no cursor, so the list stays empty until onLoadFinished delivers one.
        mAlbumAdapter = new AlbumAdapter(getContext(), null, false);
        mListView.setAdapter(mAlbumAdapter);
        mListView.setOnItemClickListener(mOnItemClickListener);
        mAlbumLoaderHelper = new AlbumLoaderHelper(getActivity());
        mAlbumLoaderHelper.start(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The helper is only created in onViewCreated, so this assumes the view was created.
        mAlbumLoaderHelper.destory();
    }

    @Override
    public void onLoadFinished(Cursor cursor) {
        mAlbumAdapter.swapCursor(cursor);
    }

    @Override
    public void onLoaderReset() {
        // Swapping in null makes the adapter drop its reference to the old cursor.
        mAlbumAdapter.swapCursor(null);
    }

    public AlbumAdapter getAdapter() {
        return mAlbumAdapter;
    }
}

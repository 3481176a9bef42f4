/*
 * Binds each row of an album cursor to a list item that shows the album's display name, its item
 * count and a cover thumbnail. newView only inflates the item layout. bindView turns the current
 * cursor row into a MediaAlbums value, fills both text views and passes the cover path to the
 * shared image loader.
 */
package com.taobao.taopai.business.image.album.adapter;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.taobao.taopai.business.image.Pissarro;
import com.taobao.taopai.business.image.adaptive.image.ImageOptions;
import com.taobao.taopai.business.image.album.entities.MediaAlbums;

import me.ele.R;

public class AlbumAdapter extends CursorAdapter {
    private Context mContext;
    /**
     * Built once per adapter and reused for every cover load, so each thumbnail request asks for
     * the same 300x300 size.
     */
    private ImageOptions mOptions = new ImageOptions.Builder().asThembnail().override(300, 300).build();


    public AlbumAdapter(Context context, Cursor c, int flags) {
        super(context, c, flags);
        mContext = context;
    }

    public AlbumAdapter(Context context, Cursor c, boolean autoRequery) {
        super(context, c, autoRequery);
        mContext = context;
    }


    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        return LayoutInflater.from(context).inflate(R.layout.taopai_album_item, parent, false);
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        MediaAlbums albums = MediaAlbums.valueOf(cursor);
        ((TextView) view.findViewById(R.id.album_display_name)).setText(albums.getBucketDisplayName(mContext));
        ((TextView) view.findViewById(R.id.album_total)).setText(String.format(mContext.getString(R.string.taopai_pissarro_album_total), albums.getCount()));
        ImageView cover = (ImageView) view.findViewById(R.id.album_cover);
        Pissarro.getImageLoader().display(albums.getCoverPath(), mOptions, cover);
    }
}

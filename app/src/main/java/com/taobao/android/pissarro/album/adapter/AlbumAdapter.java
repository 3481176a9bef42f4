/*
 * Shows one row per media album from a cursor, with the album's display name, an item count and a
 * cover thumbnail. CursorAdapter drives the flow: newView inflates an empty row layout, and
 * bindView fills it from the cursor's current row after turning that row into a MediaAlbums value.
 */
package com.taobao.android.pissarro.album.adapter;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.taobao.android.pissarro.Pissarro;
import com.taobao.android.pissarro.adaptive.image.ImageOptions;
import com.taobao.android.pissarro.album.entities.MediaAlbums;

import me.ele.R;

public class AlbumAdapter extends CursorAdapter {

    private Context mContext;
    /**
     * Built in each constructor with a 300 by 300 override, so every row's cover is requested at
     * the same thumbnail size.
     */
    private ImageOptions mOptions;

    public AlbumAdapter(Context context, Cursor c, int flags) {
        super(context, c, flags);
        mOptions = new ImageOptions.Builder().asThembnail().override(300, 300).build();
        mContext = context;
    }

    public AlbumAdapter(Context context, Cursor c, boolean autoRequery) {
        super(context, c, autoRequery);
        mOptions = new ImageOptions.Builder().asThembnail().override(300, 300).build();
        mContext = context;
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        // attachToRoot is false because the list attaches the row itself; parent is passed only so
        // the row layout's layout params are applied.
        View view = LayoutInflater.from(context).inflate(R.layout.pissarro_album_item, parent, false);
        return view;
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        // CursorAdapter has already moved the cursor to this row's position before calling
        // bindView, so valueOf reads the matching album.
        MediaAlbums mediaAlbums = MediaAlbums.valueOf(cursor);

        TextView textName = (TextView) view.findViewById(R.id.album_display_name);
        textName.setText(mediaAlbums.getBucketDisplayName(mContext));

        TextView textTotal = (TextView) view.findViewById(R.id.album_total);
        // The album count is put into the localized pattern from resources with String.format.
        textTotal.setText(String.format(mContext.getString(R.string.pissarro_album_total), mediaAlbums.getCount()));


        ImageView imageView = (ImageView) view.findViewById(R.id.album_cover);

        Pissarro.getImageLoader().display(mediaAlbums.getCoverPath(), mOptions, imageView);
    }

}

/*
 * View holder for a title row in a sticker list, whose whole item view is the title text.
 */
package com.taobao.taolive.room.ui.input;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class StickerTitleVH extends RecyclerView.ViewHolder {
    public TextView mTVTitle;

    static {
        // Runs once when the class loads, before any holder is built.
        ReportUtil.addClassCallTime(-830984435);
    }

    public StickerTitleVH(View itemView) {
        super(itemView);
        // The item view must itself be a TextView, or this cast throws ClassCastException.
        this.mTVTitle = (TextView) itemView;
    }
}

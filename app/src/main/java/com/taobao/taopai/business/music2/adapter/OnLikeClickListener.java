package com.taobao.taopai.business.music2.adapter;

import com.taobao.taopai.business.music2.request.list.MusicInfo;

/** Told when the like button of a music row is tapped. */
public interface OnLikeClickListener {

    void onLikeClick(int position, MusicInfo music);
}

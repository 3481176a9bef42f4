package com.taobao.taopai.business.music2.adapter;

import com.taobao.taopai.business.music2.request.list.MusicInfo;

/** Told when a row of a music list is tapped, and when its music is chosen for use. */
public interface OnMusicSelectListener {

    void itemSelected(int position, MusicInfo music);

    void musicSelected(int position, MusicInfo music);
}

/*
 * Inflates the static layout for the no-music tab; the selection behaviour for this tab is handled
 * in MusicSourceFragment's TabChange.
 */
package com.taobao.taopai.container.edit.impl.modules.music;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import me.ele.R;

public class NoneSourceFragment extends MusicBaseFragment {


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_music_source_none, container, false);
    }

}

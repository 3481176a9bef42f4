/*
 * Music source tab that only inflates the music source layout. It adds no list, download or
 * selection handling of its own, so its sole extra behavior comes from MusicBaseFragment, which
 * creates the play report presenter once the view exists.
 */
package com.taobao.taopai.container.edit.impl.modules.music;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import me.ele.R;

public class ChinoiserieSourceFragment extends MusicBaseFragment {

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_music_source, container, false);
        return view;
    }
}

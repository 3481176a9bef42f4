package com.taobao.taopai.container.edit.impl.modules.music;

import android.content.Context;
import android.util.AttributeSet;

import androidx.fragment.app.FragmentTabHost;

/**
 * The tab host of the music panel, whose tabs are fragments made from their classes.
 */
public class MusicFragmentTabHost extends FragmentTabHost {

    public MusicFragmentTabHost(Context context) {
        super(context);
    }

    public MusicFragmentTabHost(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

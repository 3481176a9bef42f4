// Stand-in for the Taobao AV SDK's video view (com.taobao.taobaoavsdk.widget.media): the player engine is not had here,
// so the view shows no frames; only the members that the program uses.
package com.taobao.taobaoavsdk.widget.media;

import android.content.Context;
import android.widget.FrameLayout;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public class TaoLiveVideoView extends FrameLayout {

    public TaoLiveVideoView(Context context) {
        super(context);
    }

    public interface OnStartListener {
        void onStart(IMediaPlayer player);
    }

    public interface OnPauseListener {
        void onPause(IMediaPlayer player);
    }
}

// Stand-in for the media player SDK's loop listener (com.taobao.mediaplay.player.IMediaLoopCompleteListener):
// MediaPlayCenter calls it each time a looping video reaches its end and starts over.
package com.taobao.mediaplay.player;

public interface IMediaLoopCompleteListener {
    void onLoopCompletion();
}

/*
 * Implements each video lifecycle callback as an empty method, so registering an instance ignores
 * every event. The class is not final, so a subclass can override only the callbacks it needs and
 * inherit no-ops for the rest.
 */
package com.taobao.avplayer;

public class DWSampleVideoLifecycleListener implements IDWVideoLifecycleListener2 {
    @Override
    public void onVideoClose() {

    }

    @Override
    public void onVideoStart() {

    }

    @Override
    public void onVideoPlay() {

    }

    @Override
    public void onVideoPause(boolean isUserPause) {

    }

    @Override
    public void onVideoComplete() {

    }

    @Override
    public void onVideoProgressChanged(int progress, int bufProgress, int total) {

    }

    @Override
    public void onVideoPrepared(Object player) {

    }

    @Override
    public void onVideoScreenChanged(DWVideoScreenType dwVideoScreenType) {

    }

    @Override
    public void onVideoError(Object player, int errType, int errCode) {

    }

    @Override
    public void onVideoInfo(Object player, long infoType, long extraInfo, long width, Object extra) {

    }

    @Override
    public void onVideoSeekTo(int position) {

    }

}

/*
 * Callbacks through which SimpleVideoView reports preparation, start, pause, completion, errors,
 * progress and loop end to its owner.
 */
package me.ele.homepage.view.component.video;

public interface SimpleVideoListener {

    public void onPrepare();

    public void onStart();

    public void onPause();

    public void onComplete();

    public void onError();

    public void onProgressChanged(int position, int duration);

    public void onPlayEnd();
}

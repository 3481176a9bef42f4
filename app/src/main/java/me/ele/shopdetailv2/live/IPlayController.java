/*
 * Contract for an embeddable player: create builds the MediaPlayCenter, getView exposes its view,
 * and the remaining methods control playback. Extending LifecycleObserver lets implementations
 * receive annotated lifecycle events.
 */
package me.ele.shopdetailv2.live;

import android.content.Context;
import android.view.View;

import androidx.lifecycle.LifecycleObserver;

import com.taobao.mediaplay.MediaPlayCenter;

public interface IPlayController extends LifecycleObserver {
    MediaPlayCenter create(Context context);

    void destroy();

    View getView();

    void mini();

    void mute(boolean z);

    void origin();

    void pause();

    void play();

    void prepare();

    void prepare(String url);

    void stop();
}

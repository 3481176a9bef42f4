/*
 * Extends the Weex video view so stop() pauses the adapter instead of stopping, and binds or
 * unbinds a MuiseVideoNode on the VideoAdapter across mount cycles. The adapter is read from the
 * base class's private videoAdapter field by reflection on every call. The VideoAdapter-specific
 * methods act only when that field holds a VideoAdapter. onUnmount saves the playback position
 * into the node and onMount restores it before rebinding.
 */
package me.ele.muise.video;

import android.content.Context;

import com.taobao.android.weex_uikit.widget.video.IMUSVideoAdapter;
import com.taobao.android.weex_uikit.widget.video.IMUSVideoCalback;
import com.taobao.android.weex_uikit.widget.video.MUSVideoView;

import java.lang.reflect.Field;

public class WeexVideoView extends MUSVideoView {

    private MuiseVideoNode mEleVideoUINode;

    public WeexVideoView(Context context) {
        super(context);
    }

    // 有适配器时只暂停，不真正停止
    @Override
    public void stop() {
        IMUSVideoAdapter adapter = getVideoAdapter();
        if (adapter != null) {
            adapter.pause();
        } else {
            // Falls back to the base stop only when reflection finds no adapter.
            super.stop();
        }
    }

    public void play() {
        IMUSVideoAdapter adapter = getVideoAdapter();
        if (adapter != null) {
            adapter.play();
        }
    }

    public void reallyStop() {
        // Bypasses the pause override and runs the base class stop.
        super.stop();
    }

    public void setCallback(IMUSVideoCalback calback) {
        IMUSVideoAdapter muiseVideoAdapter = getVideoAdapter();
        if (muiseVideoAdapter instanceof VideoAdapter) {
            VideoAdapter adapter = (VideoAdapter) muiseVideoAdapter;

            adapter.setVideoCallback(calback);
            // Binding after setting lets the node's useExtCallback attribute wrap the callback
            // that was just set.
            adapter.bindVideoUINode(mEleVideoUINode);
        }
    }

    public void onUnmount(final MuiseVideoNode node) {
        IMUSVideoAdapter muiseVideoAdapter = getVideoAdapter();
        if (muiseVideoAdapter instanceof VideoAdapter) {
            VideoAdapter adapter = (VideoAdapter) muiseVideoAdapter;
            // Position is saved before the node is unbound, while the adapter still holds the
            // playback state.
            node.saveVideoState(
                    adapter.getCurrentPosition(),
                    adapter.isControlShown());
            mEleVideoUINode = null;
            adapter.bindVideoUINode(null);
        }
    }

    public void onMount(final MuiseVideoNode node) {
        IMUSVideoAdapter muiseVideoAdapter = getVideoAdapter();
        if (muiseVideoAdapter instanceof VideoAdapter) {
            VideoAdapter adapter = (VideoAdapter) muiseVideoAdapter;
            adapter.setProgressPosition(node.getCurrentPosition());
            mEleVideoUINode = node;
            adapter.bindVideoUINode(node);
        }
    }

    public boolean isPlaying() {
        IMUSVideoAdapter muiseVideoAdapter = getVideoAdapter();
        if (muiseVideoAdapter instanceof VideoAdapter) {
            return ((VideoAdapter) muiseVideoAdapter).isPlaying();
        }

        return false;
    }

    public MuiseVideoNode getEleVideoUINode() {
        return mEleVideoUINode;
    }

    // 直接通过反射了
    private IMUSVideoAdapter getVideoAdapter() {
        try {
            // The field is looked up on every call; if it is missing or unreadable, the stack
            // trace is printed and null is returned, which callers treat as no adapter.
            Field videoAdapter = MUSVideoView.class.getDeclaredField("videoAdapter");
            videoAdapter.setAccessible(true);
            return (IMUSVideoAdapter) videoAdapter.get(this);
        } catch (IllegalAccessException | NoSuchFieldException e) {
            e.printStackTrace();
        }

        return null;
    }
}

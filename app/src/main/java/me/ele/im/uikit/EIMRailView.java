/*
 * Mirrors EIMBannerView: it is attached with a container, arguments and a listener, then detached
 * from that container.
 */
package me.ele.im.uikit;

import android.os.Bundle;
import android.view.ViewGroup;

/**
 * 聊天页里宿主提供的侧边条（如推送引导）。
 */
public interface EIMRailView {

    void onAttach(ViewGroup parent, Bundle arguments, EIMRailListener listener);

    void onDetach(ViewGroup parent);
}

/*
 * The page calls onAttach with a container, its settings and a listener, and later calls onDetach
 * with that same container.
 */
package me.ele.im.uikit;

import android.os.Bundle;
import android.view.ViewGroup;

/**
 * 聊天页顶部的 Banner：页面把容器交给它显示，离开时再收回。
 */
public interface EIMBannerView {

    void onAttach(ViewGroup parent, Bundle setting, EIMBannerListener listener);

    void onDetach(ViewGroup parent);
}

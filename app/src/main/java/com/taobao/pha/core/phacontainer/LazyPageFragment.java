package com.taobao.pha.core.phacontainer;

import android.view.ViewGroup;

import com.taobao.pha.core.utils.CommonUtils;

/**
 * A tab page under a floating tab header: it keeps its content below the header, whose height
 * the header reports in rpx.
 */
public class LazyPageFragment extends PageFragment {

    public void setTabHeaderHeight(int heightRpx) {
        ViewGroup root = getRootView();
        if (root != null) {
            root.setPadding(root.getPaddingLeft(), CommonUtils.rpxToPx(heightRpx), root.getPaddingRight(), root.getPaddingBottom());
        }
    }
}

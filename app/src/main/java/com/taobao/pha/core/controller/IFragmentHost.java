package com.taobao.pha.core.controller;

import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

/**
 * The activity or fragment that shows a PHA container: it takes the container's fragment and reports its bars.
 */
public interface IFragmentHost {

    boolean attachToHost(Fragment fragment);

    long getNavStartTime();

    boolean isImmersiveStatus();

    boolean isNavigationBarHidden();

    int getStatusBarHeight();

    int getNavigationBarHeight();

    int getNotchHeight();

    boolean isFragment();

    boolean downgrade(@NonNull Uri uri, Boolean onShow, DowngradeType downgradeType);

    boolean back();

    boolean isTrustedUrl(@NonNull String url);
}

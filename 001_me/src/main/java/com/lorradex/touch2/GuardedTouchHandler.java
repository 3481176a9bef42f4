/*
 * Drops taps on ads whose clicks are blocked before the superclass tap handling runs.
 */
package com.lorradex.touch2;

import android.content.Context;
import android.view.View;

import com.lorradex.autotest.AdInfo;
import com.lorradex.autotest.ItemViewState;
import com.lorradex.zs.VersionInfo;

/**
 * 广告不允许点击时忽略点击事件
 */
@VersionInfo(version = {0, 1, 603, 67})
public abstract class GuardedTouchHandler extends AdListener {

    public GuardedTouchHandler(Context context, final AdInfo m,String token, int position) {
        super(context, m, token, position);


    }

    @Override
    public void onTap(View sender, ItemViewState touch) {
        if(AdInfo.isClickBlocked(adModel)){
            return;
        }
        super.onTap(sender, touch);
    }

}

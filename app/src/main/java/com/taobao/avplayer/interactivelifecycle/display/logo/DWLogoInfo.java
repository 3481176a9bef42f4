/*
 * Holds one logo's state: a status from NONE to SHOWN, its order index, whether it was collected,
 * its image views and animations.
 */
package com.taobao.avplayer.interactivelifecycle.display.logo;

import android.animation.AnimatorSet;
import android.widget.ImageView;

import com.taobao.avplayer.core.IDWObject;

public class DWLogoInfo implements IDWObject {
    public static final int NONE = 0;
    public static final int CREATED = 1;
    public static final int ADDED = 2;
    public static final int SHOWING = 3;
    public static final int SHOWN = 4;
    public int status;//状态
    public int index;//排序
    public boolean hasCollected;//是否被收藏，false未收藏，true已收藏
    public ImageView logoImg;
    public ImageView maskImg;
    /**
     * 标签动效
     */
    public AnimatorSet animatorSet;
    public AnimatorSet maskSet;

    /**
     * Clears only the collected flag and the status; views, index and animations are kept.
     */
    public void reset(){
        hasCollected = false;
        status = NONE;
    }
}

package me.ele.im.limoo.member;

import android.graphics.Bitmap;

/**
 * Receives a loaded avatar together with the id the request was made under, so a recycled view
 * can tell whether the bitmap is still its own.
 */
public interface EIMAvatorLoadCallBack {

    void onLoad(Bitmap bitmap, Object avatorId);
}

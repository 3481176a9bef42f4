/*
 * Holds animation state for a floating item: whether an animation is running, whether animation is
 * enabled (true initially), and the show and hide animators.
 */
package me.ele.homepage.view.component.floating;

import android.animation.ObjectAnimator;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class FloatingAnimState {

    boolean animating = false;
    boolean enabled = true;

    ObjectAnimator showAnimator;
    ObjectAnimator hideAnimator;


    static {
        ReportUtil.addClassCallTime(1845990735);
    }
}

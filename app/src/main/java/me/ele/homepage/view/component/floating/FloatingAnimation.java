/*
 * Animation trigger returning success, plus a transparency-distance ratio; NONE is -1.
 */
package me.ele.homepage.view.component.floating;

public interface FloatingAnimation {
    int NONE = -1;

    /**
     * 执行动画
     */
    boolean doAnimation();

    /**
     * 透明距离比
     */
    float getTransRatio();
}

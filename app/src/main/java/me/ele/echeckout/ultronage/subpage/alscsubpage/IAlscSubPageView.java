/*
 * Adds top and bottom scrolling of the subpage body to the UltronView contract.
 */
package me.ele.echeckout.ultronage.subpage.alscsubpage;

import me.ele.echeckout.ultronage.entrypoint.UltronView;

/**
 * 二级页面的view
 */
public interface IAlscSubPageView extends UltronView {

    void scrollBottom();

    void scrollTop();
}

/*
 * Empty class whose static block passes a fixed id to ReportUtil.addClassCallTime when loaded.
 */
package me.ele.warlock.o2olifecircle.video.core;

import com.taobao.codetrack.sdk.util.ReportUtil;

class PlayerFactory$1 {
    static {
        ReportUtil.addClassCallTime(1354149141);
    }

    PlayerFactory$1() {
    }
}

/*
 * Groups the two interfaces that pair a button-panel presenter with its view; SharesBtnFrame
 * implements the presenter side and SharesBtnView the view side.
 */
package com.taobao.taolive.room.ui.screenrecord.sharesbtn;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class ISharesBtnContract {
    public static transient volatile IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(970719791);
    }

    public interface ISharesBtnPresent {
        void startJianbao();

        void startLinkLive();

        void startReport();
    }

    public interface ISharesBtnView {
        void enableJianbao(boolean z);

        void enableLinkLive(boolean z);

        void onCloseSharesBtn();

        void onDestroy();

        void onShowSharesBtn();
    }
}

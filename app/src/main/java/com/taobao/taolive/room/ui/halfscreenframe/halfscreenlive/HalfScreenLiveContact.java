/*
 * Declares the contract between a half-screen live presenter and its view: the presenter only
 * offers a share-frame action, while the view exposes view lookup, ViewStubs for lazy inflation,
 * frame insertion and show/destroy callbacks.
 */
package com.taobao.taolive.room.ui.halfscreenframe.halfscreenlive;

import android.view.View;
import android.view.ViewStub;

import com.taobao.alilive.aliliveframework.frame.BaseFrame;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class HalfScreenLiveContact {

    public interface INoticePresent {
        void showShareFrame();
    }

    public interface INoticeView {
        View findViewById(int id);

        ViewStub getChatBarStub();

        ViewStub getFavorAnimStub();

        ViewStub getInputStub();

        ViewStub getLogoStub();

        ViewStub getNoticeWeexStub();

        ViewStub getShowcaseStub();

        boolean onAddFrameView(BaseFrame baseFrame, int index);

        void onDestory();

        void onShowEnd();

        void onShowLive(long count);

        void onShowTag();
    }

    static {
        // Runs once, when the class is first initialized, passing this fixed identifier to
        // ReportUtil.
        ReportUtil.addClassCallTime(1225250861);
    }
}

/*
 * Declares the callbacks a view implements to be shown, hidden, destroyed, given a cover image and
 * switched to full screen.
 */
package com.taobao.taolive.room.ui.halfscreenframe.prelive;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class PreliveContact {

    public interface IPreliveView {
        void hide();

        void onDestory();

        void onShowCoverImg(int i, String str);

        void onShowFullScreen(boolean z);

        void show();
    }

    static {
        // Runs once, when the class is first initialized.
        ReportUtil.addClassCallTime(1510409773);
    }
}

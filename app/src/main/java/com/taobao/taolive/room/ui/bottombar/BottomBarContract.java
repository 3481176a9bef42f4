/*
 * Groups the two interfaces of the bottom bar's view–presenter split. IChatBottomBarPresent lists
 * presenter operations such as opening input, shares, the product list or a report.
 * IChatBottomBarView lists what can be done to the bar: show or hide it, bind new data, update
 * counts, icons and skin, animate showcase views and re-check time-play state. BaseBottomBar
 * implements part of the view side and keeps a presenter reference.
 */
package com.taobao.taolive.room.ui.bottombar;

import android.view.View;
import android.view.ViewStub;

import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.taolive.sdk.model.TBLiveDataModel;

import java.util.HashMap;
import java.util.Map;

public class BottomBarContract {

    public interface IChatBottomBarPresent {
        void closeShares();

        void showInputMethod();

        void showInputMethod(String str);

        void showProductList();

        void showReport();

        void showShare(Map<String, String> map);

        void showShares();
    }

    public interface IChatBottomBarView {
        void checkTimePlayMode();

        ViewStub getFavorCountStub();

        View getViewByName(String str);

        void hide();

        void onBindData(TBLiveDataModel tBLiveDataModel);

        void onHideCaseAnim(View view);

        void onResetShares();

        void onShowCaseAnim(View view);

        void onShowEnd();

        void onShowReplay();

        void onShowShares();

        void onUpdateProductNum(int i);

        void setHint(String str);

        void setUpSkin(HashMap<String, String> hashMap);

        void show();

        void updatePanelBtnIcon(String str);

        void updateShareIcon(String str);

        void updateTimeshiftStataus();
    }

    static {
        ReportUtil.addClassCallTime(1895863128);
    }
}

/*
 * Declares the contract between a time-shift list view and its presenter. The view holds
 * LiveTimemovingModel items added in batches and can show, hide, seek to or hit-test positions.
 * The presenter loads or refreshes by live id. Both sides accept StageCDNData updates.
 */
package com.taobao.taolive.room.ui.timeshift;

import com.taobao.taolive.room.business.stagegroup.StageCDNData;
import com.taobao.taolive.room.ui.timeshift.model.LiveTimemovingModel;
import com.taobao.taolive.sdk.model.TBLiveDataModel;

import java.util.List;

public class TimeShiftContract {

    public interface View {
        void setPresenter(Presenter presenter);

        void loadFinish();

        void show();

        void hide();

        void addData(List<LiveTimemovingModel> list);

        LiveTimemovingModel getData(int position);

        int getItemCount();

        void seekTo(int position, boolean exact);

        int hitTesting(int position);

        void updateStageInfo(StageCDNData stageInfo);
    }

    /**
     * refreshData takes the current TBLiveDataModel along with the live id, while loadData takes
     * the id alone.
     */
    public interface Presenter {
        void loadData(String liveId);

        void refreshData(String liveId, TBLiveDataModel liveDataModel);

        void updateStageInfo(StageCDNData stageInfo);
    }
}

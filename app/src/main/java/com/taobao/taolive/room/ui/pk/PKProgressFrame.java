/*
 * Hosts the PK progress display as a room frame by handing every call to a PkProgressController.
 * The controller is built in the constructor, inflates the frame's view from the stub, and then
 * receives the progress, countdown, status, type and topic updates passed through here. Destroying
 * the frame destroys the controller too.
 */
package com.taobao.taolive.room.ui.pk;

import android.content.Context;
import android.view.ViewStub;

import com.taobao.alilive.aliliveframework.frame.BaseFrame;
import com.taobao.taolive.room.business.pk.PKGameModel;

public class PKProgressFrame extends BaseFrame {

    private PkProgressController progressController;

    public PKProgressFrame(Context context) {
        super(context);
        progressController = new PkProgressController(context);
    }

    @Override
    public void onCreateView(ViewStub viewStub) {
        // mContainer, inherited from BaseFrame, becomes the view the controller inflates from the
        // stub.
        mContainer = progressController.initView(viewStub);
    }

    @Override
    public void onDestroy() {
        // The base frame is torn down first, then the controller releases its own resources.
        super.onDestroy();
        if (progressController != null) {
            progressController.onDestroy();
        }
    }

    /**
     * Passes the timestamp and score through unchanged; how they are drawn is left to the
     * controller.
     */
    public void updateProgress(long timestamp, long currentScore) {
        if (progressController != null) {
            progressController.updateProgress(timestamp, currentScore);
        }
    }

    public void updateCountView(long timestamp) {
        if (progressController != null) {
            progressController.updateCountView(timestamp);
        }
    }

    public void setPKStatus(String pkId, String bizType, String tipsTitle,
                             PKGameModel gameModel,
                            String chatTopicSbrUrl, String accountId) {
        if (progressController != null) {
            progressController.setPKStatus(pkId, bizType, tipsTitle, gameModel, chatTopicSbrUrl, accountId);
        }
    }

    public void setPkType(String pkType) {
        if (progressController != null) {
            progressController.setPkType(pkType);
        }
    }

    /**
     * The topic reaches the controller through setPKTopic.
     */
    public void setTopicName(String topicName) {
        if (progressController != null) {
            progressController.setPKTopic(topicName);
        }
    }

}

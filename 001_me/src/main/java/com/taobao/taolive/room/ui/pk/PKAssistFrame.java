/*
 * Frame that hosts a PKAssistStyleController: the controller inflates the stub into the frame's
 * container, gets its PK id and connection model through setPkDatas, and is torn down in onDestroy
 * after the base frame. Status 5 hides the frame.
 */
package com.taobao.taolive.room.ui.pk;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewStub;

import com.taobao.alilive.aliliveframework.frame.BaseFrame;
import com.taobao.taolive.room.business.linklive.BBConnectingModel;

public class PKAssistFrame extends BaseFrame {

    private PKAssistStyleController pkController;

    public PKAssistFrame(Context context) {
        super(context);
        pkController = new PKAssistStyleController(context);
    }

    @Override
    public void onCreateView(ViewStub viewStub) {
        mContainer = pkController.initView(viewStub);
    }

    @Override
    public void onVideoStatusChanged(int status) {
        if (status == 5) {
            hide();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (pkController != null) {
            pkController.onDestroy();
        }
    }

    public void setPkDatas(String pkId, BBConnectingModel bbConnectingModel) {
        if (pkController != null) {
            if (!TextUtils.isEmpty(pkId)) {
                // A non-empty id is parsed as a long, for example "12345" becomes 12345;
                // Long.valueOf throws NumberFormatException for text that is not a number. A null
                // or empty id becomes 0.
                long pkIdLong = Long.valueOf(pkId);
                pkController.setPkDatas(pkIdLong, bbConnectingModel);
            } else {
                pkController.setPkDatas(0, bbConnectingModel);
            }

        }
    }
}

/*
 * Owns a BulkController built with the frame's context and orientation. It inflates the
 * controller's view into the given stub as the frame's container and passes hide and destroy on to
 * it.
 */
package com.taobao.taolive.room.ui.bulk;

import android.content.Context;
import android.view.ViewStub;

import com.taobao.alilive.aliliveframework.frame.BaseFrame;

public class BulkFrame extends BaseFrame {

    private BulkController mBulkController;

    public BulkFrame(Context context) {
        super(context);
        init();
    }

    public BulkFrame(Context context, boolean isLandscape) {
        super(context, isLandscape);
        init();
    }

    private void init() {
        mBulkController = new BulkController(mContext, mLandscape);
    }

    public void onCreateView(ViewStub viewStub) {
        if (viewStub != null && mBulkController != null) {
            mContainer = mBulkController.initView(viewStub);
        }
    }

    public void hide() {
        super.hide();
        if (mBulkController != null) {
            mBulkController.hide();
        }
    }

    public void onDestroy() {
        if (mBulkController != null) {
            mBulkController.destroy();
        }
    }

    public void onVideoStatusChanged(int status) {
        super.onVideoStatusChanged(status);

        switch (status) {
        // Status 5 hides both the frame and the showcase; every other status goes only to the base
        // class.
        case 5:
            hide();
            break;
        }

    }

}

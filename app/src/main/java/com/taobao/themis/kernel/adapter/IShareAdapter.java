package com.taobao.themis.kernel.adapter;

import android.app.Activity;

import com.taobao.themis.kernel.basic.TMSAdapter;
import com.taobao.themis.kernel.page.ITMSPage;

/**
 * Adapter through which the kernel hands a page's share to the host's share panel.
 */
public interface IShareAdapter extends TMSAdapter {

    /** Shares the page with its share config; the listener hears how the share ended. */
    void share(Activity activity, ITMSPage page, ShareConfig config, IShareListener listener);

    /** The share information a page set for itself. */
    class ShareConfig {
    }

    /** How a share ended. */
    interface IShareListener {
        void onSuccess(String msg);

        void onFail(String msg);

        void onCancel(String msg);
    }
}

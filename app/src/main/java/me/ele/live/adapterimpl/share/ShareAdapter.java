/*
 * Carries out the live SDK's share action by asking LiveShareApi for share info with only the
 * liveId, then either opening the returned link through the router or showing a failure toast.
 * None of the other share arguments is read.
 */
package me.ele.live.adapterimpl.share;

import android.app.Activity;
import android.widget.Toast;

import com.taobao.taolive.sdk.adapter.share.IShareAdapter;

import java.util.Map;

import me.ele.base.utils.MainHandler;
import me.ele.router.UriRequest;

public class ShareAdapter implements IShareAdapter {

    @Override
    public void share(final Activity activity, String title, String text, String url, String liveId, String imageUrl,
        boolean imageOnly, Map<String, String> props) {
        LiveShareApi.getInstance().requestShareInfo(liveId, new LiveShareApi.ShareCallback() {
            @Override
            public void onMessage(String message) {
                // The server answers with a link that is opened directly
                UriRequest.builder(activity, message).open();
            }

            @Override
            public void onFailure() {
                // The toast is posted through the main handler, so it is shown on the main thread
                // whichever thread calls onFailure.
                MainHandler.handler.post(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(activity, "分享失败！", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
    }
}

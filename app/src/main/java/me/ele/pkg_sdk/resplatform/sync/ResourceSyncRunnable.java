/*
 * Handles one sync message on a background thread. It parses the JSON payload, skips the message
 * if its msg_id was already seen in this process, then branches on the operate field. A publish
 * message goes whole to ManifestPrefetcher.syncManifestAccs. For an offline message, its url_list
 * goes to handleOffline, which clears each URL's cached manifest, deletes it through PkgSdkApiImpl
 * and notifies the configured listener. The static handledMsgIds list, shared by all instances, is
 * the only state kept between messages.
 */
package me.ele.pkg_sdk.resplatform.sync;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.RestrictTo;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import me.ele.pkg_sdk.PkgSdk;
import me.ele.pkg_sdk.adapter.MessageListener;
import me.ele.pkg_sdk.api.PkgSdkApiImpl;
import me.ele.pkg_sdk.cache.ManifestPrefetcher;
import me.ele.pkg_sdk.cache.PkgManifestCacheManager;
import me.ele.pkg_sdk.util.PkgLog;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public class ResourceSyncRunnable implements Runnable {
    private static final String TAG = "AccsSync";
    private String payload;
    /**
     * Shared across all runnables and threads, hence the synchronized wrapper; this code adds
     * entries and never removes them.
     */
    public static final List<String> handledMsgIds = Collections.synchronizedList(new ArrayList<>());
    private static transient IpChange $ipChange;

    public ResourceSyncRunnable(String payload) {
        this.payload = payload;
    }

    @Override
    public void run() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "113452")) {
            change.ipc$dispatch("113452", new Object[]{this});
        } else {
            try {
                // Malformed JSON throws here and is caught below, so no msg_id is recorded for it.
                JSONObject jsonObject = JSON.parseObject(this.payload);
                String msgId = jsonObject.getString("msg_id");
                // Skip messages that were already handled
                if (!TextUtils.isEmpty(msgId)) {
                    if (handledMsgIds.contains(msgId)) {
                        PkgLog.logDebug("AccsSync", "has handle msgId：" + msgId);
                        return;
                    }

                    // The id is recorded before the operation runs, so a message whose handling
                    // later fails is still skipped if it arrives again; a message with no msg_id
                    // bypasses this check and is processed every time.
                    handledMsgIds.add(msgId);
                }

                // Any other operate value, or a missing one, is ignored after its msg_id has been
                // recorded.
                String operate = jsonObject.getString("operate");
                if ("publish".equals(operate)) {
                    this.handlePublish(jsonObject);
                    PkgLog.logVerbose("AccsSync", "handlePublish:" + this.payload);
                } else if ("offline".equals(operate)) {
                    // A missing url_list yields null, which handleOffline treats as a no-op.
                    handleOffline(jsonObject.getJSONArray("url_list"));
                    PkgLog.logVerbose("AccsSync", "handleOffline:" + this.payload);
                }
            } catch (Throwable e) {
                PkgLog.logDebug("AccsSync", "ResourceSyncRunnable error:" + Log.getStackTraceString(e));
            }

        }
    }

    private void handlePublish(JSONObject jsonObject) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "113447")) {
            change.ipc$dispatch("113447", new Object[]{this, jsonObject});
        } else {
            // The whole message object is passed on, so the prefetcher reads whatever fields it
            // needs from it.
            ManifestPrefetcher.getInstance().syncManifestAccs(jsonObject);
        }
    }

    /**
     * For each non-empty URL: clear the manifest cache, delete through PkgSdkApiImpl, then evict
     * from the configured MessageListener. A null array does nothing, and empty entries are skipped.
     */
    public static void handleOffline(JSONArray jsonArray) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "113440")) {
            change.ipc$dispatch("113440", new Object[]{jsonArray});
        } else if (jsonArray != null) {
            int i = 0;

            for(int len = jsonArray.size(); i < len; ++i) {
                String url = jsonArray.getString(i);
                if (!TextUtils.isEmpty(url)) {
                    // The parsed Uri is only the cache key; delete and the listener receive the
                    // raw string.
                    Uri manifestUri = Uri.parse(url);
                    PkgManifestCacheManager.getInstance().clearCache(manifestUri);
                    PkgSdkApiImpl.getInstance().delete(url);
                    // The listener is looked up for every URL, so a null listener skips only the
                    // notification, not the cache clear and delete.
                    MessageListener cache = PkgSdk.getConfig().getListener();
                    if (cache != null) {
                        cache.onEvent(url);
                    }
                }
            }

        }
    }
}

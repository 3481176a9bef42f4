/*
 * Times an asset download as one mission action, named by the fetcher's fetch type. onStart opens
 * the action, and onSuccess or onFailure closes it with an optional tid taken from the extra
 * object. Every callback does nothing when the fetch type is empty or no mission could be created.
 */
package com.taobao.taopai.tracking.impl;

import android.text.TextUtils;

import com.taobao.taopai.business.music.helper.FileFetcher;
import com.taobao.taopai.business.session.SessionClient;
import com.taobao.taopai.tracking.DownloadTracker;
import com.taobao.taopai.tracking.TixelMission;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class DownloadTrackerImpl implements DownloadTracker {

    private FileFetcher mFileFetcher;
    private Object mExtraObject;
    private TixelMission mTixelMission;

    public static final String PREFIX = "download";
    public static final String KEY_TID = "tid";

    /**
     * The extra object is kept as given; it is read only on completion and adds a tid only if it
     * implements GetTidListener.
     */
    public DownloadTrackerImpl(FileFetcher fileFetcher, Object extra) {
        mFileFetcher = fileFetcher;
        mExtraObject = extra;

        SessionClient sessionClient = fileFetcher.getSessionClient();
        // Without a session client the mission stays null, and all three callbacks then do
        // nothing.
        if (sessionClient != null) {
            mTixelMission = sessionClient.getBootstrap().createMission(sessionClient);
        }
    }

    @Override
    public void onStart() {
        // The action name is PREFIX plus this type, for example "download" plus "x" gives
        // "downloadx"; start and end must compute the same name to pair up.
        String assetType = mFileFetcher.getFetchType();
        if (TextUtils.isEmpty(assetType)) {
            return;
        }
        if (mTixelMission != null) {
            mTixelMission.functionStart(PREFIX + assetType);
        }
    }

    @Override
    public void onSuccess() {
        String assetType = mFileFetcher.getFetchType();
        if (TextUtils.isEmpty(assetType)) {
            return;
        }
        if (mTixelMission != null) {
            // A new map is built on each call, so an extra without a tid yields an empty parameter
            // map, not null.
            Map<String, Object> paramMap = new HashMap<>();
            Object extra = mExtraObject;
            if (extra != null) {
                if (extra instanceof GetTidListener) {
                    paramMap.put(KEY_TID, ((GetTidListener) extra).getTid());
                }
            }
            mTixelMission.functionEnd(PREFIX + assetType, paramMap);
        }
    }

    @Override
    public void onFailure(String message) {
        if (TextUtils.isEmpty(mFileFetcher.getFetchType())) {
            return;
        }
        if (mTixelMission != null) {
            Map<String, Object> paramMap = new HashMap<>();
            Object extra = mExtraObject;
            if (extra != null) {
                if (extra instanceof GetTidListener) {
                    paramMap.put(KEY_TID, ((GetTidListener) extra).getTid());
                }
            }
            // The message is wrapped in an IOException with success set to false, so failures
            // carry an exception even when only text is known.
            mTixelMission.functionEnd(PREFIX + mFileFetcher.getFetchType(), false, new IOException(message), paramMap);
        }
    }

    /**
     * Lets the extra object passed to the constructor supply a tid attached to the end of the
     * download action.
     */
    public interface GetTidListener {
        String getTid();
    }
}

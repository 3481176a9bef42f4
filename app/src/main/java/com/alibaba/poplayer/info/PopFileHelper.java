/*
 * Holds two JSON documents in memory, one for page info (domain 2) and one for view info (domain
 * 3), and loads or stores them as files named by a subclass's getFileName. readAndSetup fills both
 * fields from disk and sets mLoaded, moving the read off the main thread when called on it.
 * getJsonObject hands package code the live object for a domain, creating an empty one if needed,
 * and saveToFile writes that object back as JSON text. Both directions go through getFilePath, so
 * the subclass file name decides where the data lives.
 */
package com.alibaba.poplayer.info;

import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.poplayer.PopLayer;
import com.alibaba.poplayer.utils.PopLayerLog;
import com.alibaba.poplayer.utils.Utils;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.io.File;

/**
 * 页面的文件Helper
 */
public abstract class PopFileHelper {
    /**
     * Checked at the top of each implemented method and lambda; an accepted id sends the call to
     * ipc$dispatch and skips the body.
     */
    private static transient IpChange $ipChange;
    /**
     * the page info from pop_page file
     */
    JSONObject mPageInfoObject;
    /**
     * the view info from pop_view file
     */
    JSONObject mViewInfoObject;

    /**
     * Becomes true only after readFile finishes without throwing; an empty string from either file
     * still counts as loaded and leaves that field as it was.
     */
    boolean mLoaded = false;

    public void readAndSetup() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "153958")) {
            change.ipc$dispatch("153958", new Object[] {this});
            return;
        }
        try {
            // On the main thread the read is passed to Utils.runNewRunnable, so the method returns
            // before the fields are set; on any other thread the read is done inline.
            if (Looper.getMainLooper() == Looper.myLooper()) {
                Utils.runNewRunnable(() -> {
                    IpChange lambdaChange = $ipChange;
                    if (AndroidInstantRuntime.support(lambdaChange, "153950")) {
                        lambdaChange.ipc$dispatch("153950", new Object[] {this});
                        return;
                    }
                    readFile();
                });
            } else {
                readFile();
            }
        } catch (Throwable e) {
            PopLayerLog.dealException("PopMiscInfoFileHelper.readAndSetup.error.", e);
        }
    }
    
    private void readFile() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "153964")) {
            change.ipc$dispatch("153964", new Object[] {this});
            return;
        }
        try {
            String pageStr = Utils.getStringFromFile(getFilePath(2));
            String viewStr = Utils.getStringFromFile(getFilePath(3));
            // Empty content leaves the field unchanged, so it stays null until getJsonObject
            // creates it.
            if (!TextUtils.isEmpty(pageStr)) {
                mPageInfoObject = JSON.parseObject(pageStr);
            }
            if (!TextUtils.isEmpty(viewStr)) {
                mViewInfoObject = JSON.parseObject(viewStr);
            }
            mLoaded = true;
        } catch (Throwable e) {
            PopLayerLog.dealException("PopMiscInfoFileHelper.readFile.error.", e);
        }
    }

    void saveToFile(final int domain) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "153969")) {
            change.ipc$dispatch("153969", new Object[] {this, domain});
            return;
        }
        try {
            // The write is always passed to Utils.runNewRunnable, and the object is serialised
            // inside that runnable, so edits made before it runs are included.
            Utils.runNewRunnable(() -> {
                IpChange lambdaChange = $ipChange;
                if (AndroidInstantRuntime.support(lambdaChange, "153953")) {
                    lambdaChange.ipc$dispatch("153953", new Object[] {this, domain});
                    return;
                }
                try {
                    JSONObject stringContent = getJsonObject(domain);
                    // Only a domain other than 2 or 3 gives null here, and then nothing is
                    // written.
                    if (stringContent == null) {
                        return;
                    }
                    Utils.saveStringToFile(getFilePath(domain), JSON.toJSONString(stringContent));
                } catch (Throwable ex) {
                    PopLayerLog.dealException("WriteJsonFileTask.saveStringToFile.error.", ex);
                }
            });
        } catch (Throwable e) {
            PopLayerLog.dealException("PopMiscInfoFileHelper.readAndSetup.error.", e);
        }
    }

    public String getFilePath(final int domain) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "153935")) {
            return (String) change.ipc$dispatch("153935", new Object[] {this, domain});
        }
        if (domain == 2) {
            // Example: with getFileName() returning "x", the page path is <filesDir>/pop/x_page
            // and the view path is <filesDir>/pop/x_view.
            return PopLayer.getReference().getApp().getFilesDir().getAbsolutePath() + File.separator + "pop" + File.separator + getFileName() + "_page";
        } else if (domain == 3) {
            return PopLayer.getReference().getApp().getFilesDir().getAbsolutePath() + File.separator + "pop" + File.separator + getFileName() + "_view";
        }
        return "";
    }

    JSONObject getJsonObject(final int domain) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "153947")) {
            return (JSONObject) change.ipc$dispatch("153947", new Object[] {this, domain});
        }
        // Creates the object lazily so callers can always write into it for a known domain; the
        // same instance is kept and is the one saveToFile later writes.
        if (domain == 2) {
            if (mPageInfoObject == null) {
                mPageInfoObject = new JSONObject();
            }
            return mPageInfoObject;
        } else if (domain == 3) {
            if (mViewInfoObject == null) {
                mViewInfoObject = new JSONObject();
            }
            return mViewInfoObject;
        }
        return null;
    }

    protected abstract String getFileName();

    /**
     * Appends "_incremental" when isIncremental is true, keeping separate keys for incremental
     * data.
     */
    static String getInfoKey(final String key, final boolean isIncremental) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "153942")) {
            return (String) change.ipc$dispatch("153942", new Object[] {key, isIncremental});
        }
        return key + (isIncremental ? "_incremental" : "");
    }
}

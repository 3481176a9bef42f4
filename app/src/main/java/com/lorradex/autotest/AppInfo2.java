/*
 * Carries one app's listing fields: package name, app name, download URL, description, score,
 * comment count and size. Every accessor checks AndroidInstantRuntime.support with its own string
 * id and, if it reports a handler, returns or forwards through the shared static $ipChange,
 * otherwise it uses the public field. toJson builds a JSONObject from six of the seven fields
 * through the getters, leaving the description out.
 */
package com.lorradex.autotest;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import com.lorradex.handler.AppLog;
import com.lorradex.annotation.VersionInfo;

import org.json.JSONObject;

@VersionInfo(
        value = {0,1,347,21}
)
public class AppInfo2 {

    private static transient IpChange $ipChange;

    public String packageName;
    public String appName;
    public String downloadUrl;
    public String description;

    // The three ints default to 0, so an unset score, comment count or size cannot be told apart
    // from a real 0.
    public int score; //评分
    public int commentNum; //评论数
    public int appSize;

    public String getDescription() {
        IpChange change = $ipChange;
        // The getters test support first and return early from dispatch; the result is the same as
        // the negated form used by the setters.
        if (AndroidInstantRuntime.support(change, "194253")) {
            return (String) change.ipc$dispatch("194253", new Object[]{this});
        }
        return description;
    }

    public void setDescription(String description) {
        IpChange change = $ipChange;
        if(!AndroidInstantRuntime.support(change, "194258")) {
            this.description = description;
        } else {
            change.ipc$dispatch("194258", new Object[]{this, description});
        }
    }

    public String getDownloadUrl() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "194157")) {
            return (String) change.ipc$dispatch("194157", new Object[]{this});
        }
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        IpChange change = $ipChange;
        if(!AndroidInstantRuntime.support(change, "194165")) {
            this.downloadUrl = downloadUrl;
        } else {
            change.ipc$dispatch("194165", new Object[]{this, downloadUrl});
        }
    }

    public String getAppName() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "194220")) {
            return (String) change.ipc$dispatch("194220", new Object[]{this});
        }
        return appName;
    }

    public void setAppName(String appName) {
        IpChange change = $ipChange;
        if(!AndroidInstantRuntime.support(change, "194234")) {
            this.appName = appName;
        } else {
            change.ipc$dispatch("194234", new Object[]{this, appName});
        }
    }

    public String getPackageName() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "194126")) {
            return (String) change.ipc$dispatch("194126", new Object[]{this});
        }
        return packageName;
    }

    public void setPackageName(String packageName) {
        IpChange change = $ipChange;
        if(!AndroidInstantRuntime.support(change, "194131")) {
            this.packageName = packageName;
        } else {
            change.ipc$dispatch("194131", new Object[]{this, packageName});
        }
    }

    public int getScore() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "194197")) {
            // The dispatched Object is cast to Integer and unboxed, so a null from ipc$dispatch
            // raises NullPointerException.
            return (Integer) change.ipc$dispatch("194197", new Object[]{this});
        }
        return score;
    }

    public void setScore(int score) {
        IpChange change = $ipChange;
        if(!AndroidInstantRuntime.support(change, "194263")) {
            this.score = score;
        } else {
            change.ipc$dispatch("194263", new Object[]{this, score});
        }
    }

    public int getCommentNum() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "194140")) {
            return (Integer) change.ipc$dispatch("194140", new Object[]{this});
        }
        return commentNum;
    }

    public void setCommentNum(int commentNum) {
        IpChange change = $ipChange;
        if(!AndroidInstantRuntime.support(change, "194171")) {
            this.commentNum = commentNum;
        } else {
            change.ipc$dispatch("194171", new Object[]{this, commentNum});
        }
    }

    public int getAppSize() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "194187")) {
            return (Integer) change.ipc$dispatch("194187", new Object[]{this});
        }
        return appSize;
    }

    public void setAppSize(int appSize) {
        IpChange change = $ipChange;
        if(!AndroidInstantRuntime.support(change, "194240")) {
            this.appSize = appSize;
        } else {
            change.ipc$dispatch("194240", new Object[]{this, appSize});
        }
    }

    // Values are read through the getters, not the fields, so a dispatched getter decides what is
    // written. Keys are snake_case: app_name, app_size, comment_num, download_url, package_name
    // and score. With JSONObject.put, a null string value removes the key instead of storing null,
    // so an AppInfo2 whose appName is null yields an object with no app_name entry.
    public JSONObject toJson() {
        IpChange change = $ipChange;
        if (!AndroidInstantRuntime.support(change, "194208")) {
            JSONObject object = new JSONObject();
            try {
                object.put("app_name", getAppName());
                object.put("app_size", getAppSize());
                object.put("comment_num", getCommentNum());
                object.put("download_url", getDownloadUrl());
                object.put("package_name", getPackageName());
                object.put("score", getScore());
            } catch (Exception e) {
                // Any exception, including one thrown by a dispatched getter, is logged and
                // swallowed; the object is still returned holding only the keys put before the
                // failure, so callers get no signal that it is incomplete.
                AppLog.logDefault(e.toString());
            }
            return object;
        } else {
            return (JSONObject)change.ipc$dispatch("194208", new Object[]{this});
        }
    }
}

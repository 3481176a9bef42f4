/*
 * Abstract gate that decides whether a download task may start. Callers set the context, task and
 * enabled flag first, then call checkNetworkAndPrepare; it shows a toast when there is no network,
 * defers the decision to the subclass's isAllowed, and sets the shared DownloadState flags on
 * approval. computeErrorCode separately maps the task policy's network mode and the current
 * network type to a status code.
 */
package com.lorradex.download2;

import android.content.Context;

import com.lorradex.annotation.VersionInfo;
import com.lorradex.autotest.AppInfo2;
import com.lorradex.autotest.DownloadConfig;
import com.lorradex.handler.NetworkUtils2;
import com.lorradex.handler.ToastUtils2;
import com.lorradex.init2.AppConfig2;
import com.lorradex.task.DownloadTask2;

/**
 * Description：BaseDownloadTask <br>
 */
@VersionInfo({0,1,1386,39})
public abstract class BaseDownloadTask {

    public Context context;
    public DownloadTask2 task;

    public boolean enabled = true;
    public int errorCode = 0;

    public boolean paused = false;// 暂停标识

    public BaseDownloadTask() {
    }

    public abstract boolean isAllowed();

    /**
     * @Description 数据初始化
     */
    public void setContext(Context context) {
        this.context = context;
    }

    public void setTask(DownloadTask2 task) {
        this.task = task;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setPaused(boolean paused) {
        this.paused = paused;
    }

    /**
     * @return true：允许下载，false不允许
     * @Description 网络通知检测，产生提示
     */
    public boolean checkNetworkAndPrepare() {

        // A missing task or context records code 10 but still returns true, so the caller
        // proceeds; this check comes first because the later steps use context.
        if (task == null || context == null) {
            errorCode = 10;
            return true;
        }

        // A disabled gate refuses before any toast or state change.
        if (!enabled) {
            return false;
        }

        //网络不可用，提示
        if (NetworkUtils2.getNetworkType(context) == 0) {
            // The toast only informs: failures while showing it are swallowed, and the check still
            // goes on to isAllowed.
            try {
                ToastUtils2.showBottomToast(
                        context,
                        "\"" + "无网络，请稍后再试" + "\"",
                        0);
            } catch (Throwable ignored) {
            }
        }

        boolean allowed = isAllowed();
        if (allowed) {
            // These static flags are only ever set here, never cleared, so a refusal leaves
            // earlier values unchanged.
            DownloadState.requested = true;
            DownloadState.active = true;
        }
        return allowed;
    }

    /**
     * @return 下载的错误代码
     * @Description 返回具体的网络类型错误
     */
    public int getErrorCode() {
        return errorCode;
    }

    /**
     * @return 下载的错误代码
     * @Description 返回具体的网络类型错误
     */
    public int computeErrorCode() {

        int statusCode = -1;

        int networkStatus = NetworkUtils2.getNetworkType(context);

        // A null task returns -1, the same value as when no case sets a code.
        if(task==null) return statusCode;

        switch (DownloadConfig.getNetworkMode(task.getDownloadPolicy())) {
            case -1:
                if (!AppConfig2.getInstance().isNetworkAllowed(networkStatus)) {
                    statusCode = 11;
                }
                break;
            case 0:
                break;
            case 2:
                // 4 为 WIFI 网络类型
                if (networkStatus != 4) {
                    statusCode = 12;
                }
                break;
            case 3:
                statusCode = 13;
                break;
            default:
                if (!AppConfig2.getInstance().isNetworkAllowed(networkStatus)) {
                    AppInfo2 app = task.getAppInfo();

                    // 未知大小时按 100MB 计算
                    long temSize = 104857600;
                    // An unknown or non-positive size counts as 100 MB (100 × 1024 × 1024). For
                    // example, size 0 against a 50 MB limit gives 104857600 > 52428800, so the
                    // code is 14.
                    if (app != null) {
                        if (app.getAppSize() > 0) {
                            temSize = app.getAppSize();
                        }
                    }

                    if (temSize > DownloadConfig.getSizeLimit(task.getDownloadPolicy())) {
                        //额外判断是否>指定大小
                        statusCode = 14;
                    }
                }
                break;
        }

        return statusCode;
    }
}

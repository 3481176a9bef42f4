/*
 * Uploads one daily log file from a directory and then deletes older ones. upload starts a thread
 * whose run calls uploadLogs. uploadLogs lists the directory and sorts the names, so files named
 * yyyyMMdd.log run from oldest to newest. It picks the newest file that is not today's, wraps that
 * file's text in a small JSON object and passes it to RpcManager. Files are then deleted starting
 * from the oldest end.
 */
package com.alipay.apmobilesecuritysdk.loggers;

import android.annotation.SuppressLint;
import android.content.Context;

import com.alipay.apmobilesecuritysdk.rpc.util.RpcManager;
import com.alipay.security.mobile.module.commonutils.FileUtil;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;

import org.json.JSONObject;

public class LogUploadManager {
    private static transient IpChange $ipChange;
    private File dir = null;

    static {
        ReportUtil.addClassCallTime(-1061277711);
    }

    /**
     * Produces {"type":"id","error":content}, or an empty string if building the JSON throws.
     */
    private static String errorJson(String content) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "157815")) {
            return (String) ipChange.ipc$dispatch("157815", new Object[]{content});
        }
        JSONObject json = new JSONObject();
        try {
            json.put("type", "id");
            json.put("error", content);
            return json.toString();
        } catch (Exception e) {
            return "";
        }
    }

    public LogUploadManager(String path) {
        this.dir = new File(path);
    }

    @SuppressLint("SimpleDateFormat")
    private static String todayLogName() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "157818")) {
            return (String) ipChange.ipc$dispatch("157818", new Object[0]);
        }
        return new SimpleDateFormat("yyyyMMdd").format(Calendar.getInstance().getTime()) + ".log";
    }

    public void upload(Context context) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "157820")) {
            ipChange.ipc$dispatch("157820", new Object[]{this, context});
            return;
        }
        new Thread(new LogUploadManager$1(this, context)).start();
    }

    /**
     * The lock belongs to each instance, and LoggerUtil.upload creates a new manager on every
     * call, so separate calls do not wait for each other.
     */
    final synchronized void uploadLogs(Context context) throws Exception {
        String fileName;
        int count;
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "157821")) {
            ipChange.ipc$dispatch("157821", new Object[]{this, context});
        } else if (this.dir != null) {
            if (this.dir.exists() && this.dir.isDirectory() && this.dir.list().length != 0) {
                ArrayList names = new ArrayList();
                String[] files = this.dir.list();
                for (String name : files) {
                    names.add(name);
                }
                Collections.sort(names);
                String last = (String) names.get(names.size() - 1);
                int size = names.size();
                // Today's log is still being written, so the newest older one is uploaded instead
                if (last.equals(todayLogName())) {
                    // When today's file is the only one, nothing is sent or deleted.
                    if (names.size() < 2) {
                        return;
                    }
                    last = (String) names.get(names.size() - 2);
                    count = size - 1;
                    fileName = last;
                } else {
                    count = size;
                    fileName = last;
                }
                // On a failed upload the uploaded file is kept as well
                if (!RpcManager.a(context).a(errorJson(FileUtil.readFile(this.dir.getAbsolutePath(), fileName)))) {
                    count--;
                }
                for (int i = 0; i < count; i++) {
                    new File(this.dir, (String) names.get(i)).delete();
                }
            }
        }
    }
}

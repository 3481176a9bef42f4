/*
 * Appends comma-joined lines to a single log file whose directory, name and line prefix live in
 * static fields set by setConfig. The log methods wrap a message or a throwable's stack text in a
 * one-element list and pass it to write, which does all the file work. Every public method is
 * static synchronized, so a write never sees a half-updated configuration and lines from this
 * process don't interleave. Until setConfig supplies a non-blank file name and header, write does
 * nothing, and I/O failures are dropped.
 */
package com.alipay.apmobilesecuritysdk.loggers;

import com.alipay.security.mobile.module.commonutils.CommonUtils;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.List;

public class Logger {
    private static transient IpChange $ipChange = null;
    /**
     * Empty defaults keep write inert until setConfig runs.
     */
    private static String dir = "";
    private static String fileName = "";
    private static String header = "";

    static {
        ReportUtil.addClassCallTime(2116379449);
    }

    public static synchronized void setConfig(String dir, String fileName, String header) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "157793")) {
            ipChange.ipc$dispatch("157793", new Object[]{dir, fileName, header});
            return;
        }
        // Each call replaces all three values, and the next write uses them.
        Logger.dir = dir;
        Logger.fileName = fileName;
        Logger.header = header;
    }

    public static synchronized void log(String message) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "157795")) {
            ipChange.ipc$dispatch("157795", new Object[]{message});
            return;
        }
        ArrayList arrayList = new ArrayList();
        arrayList.add(message);
        write(arrayList);
    }

    public static synchronized void log(Throwable throwable) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "157798")) {
            ipChange.ipc$dispatch("157798", new Object[]{throwable});
            return;
        }
        ArrayList arrayList = new ArrayList();
        arrayList.add(CommonUtils.getStackString(throwable));
        write(arrayList);
    }

    public static synchronized void write(List<String> list) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "157801")) {
            ipChange.ipc$dispatch("157801", new Object[]{list});
            return;
        }
        // Both fileName and header must be non-blank, otherwise the list is discarded without any
        // signal.
        if (!(CommonUtils.isBlank(fileName) || CommonUtils.isBlank(header))) {
            StringBuffer stringBuffer = new StringBuffer();
            stringBuffer.append(header);
            for (String item : list) {
                // Example: header "H" with items "a" and "b" yields "H, a, b" plus a newline.
                stringBuffer.append(", " + item);
            }
            stringBuffer.append("\n");
            try {
                File file = new File(dir);
                if (!file.exists()) {
                    // The result of mkdirs is ignored; if the directory can't be made, a later
                    // step throws and the catch below absorbs it.
                    file.mkdirs();
                }
                File logFile = new File(dir, fileName);
                if (!logFile.exists()) {
                    logFile.createNewFile();
                }
                // The file is started over once it would grow past 51200 bytes
                FileWriter fileWriter = logFile.length() + ((long) stringBuffer.length()) > 51200 ? new FileWriter(logFile) : new FileWriter(logFile, true);
                fileWriter.write(stringBuffer.toString());
                fileWriter.flush();
                fileWriter.close();
            } catch (Exception e) {
            }
        }
    }
}

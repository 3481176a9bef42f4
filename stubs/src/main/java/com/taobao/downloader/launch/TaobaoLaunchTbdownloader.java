/*
 * Stand-in for the downloader SDK's start task: installs the stand-in's own adapters in each
 * Configuration slot that the program has left empty.
 */
package com.taobao.downloader.launch;

import android.app.Application;

import com.taobao.downloader.Configuration;
import com.taobao.downloader.Downloader;
import com.taobao.downloader.adpater.impl.DefaultTaskManager;
import com.taobao.downloader.adpater.impl.OfflineConnection;
import com.taobao.downloader.adpater.impl.SimpleDownloadFactory;
import com.taobao.downloader.util.ThreadUtil;

import java.util.HashMap;
import java.util.concurrent.ConcurrentHashMap;

public class TaobaoLaunchTbdownloader {

    public void init(Application application, HashMap<String, Object> params) {
        Downloader.init(application);
        if (Configuration.threadExecutor == null) {
            Configuration.threadExecutor = (task, block) -> {
                if (block) {
                    task.run();
                } else {
                    ThreadUtil.execute(task, false);
                }
            };
        }
        if (Configuration.logger == null) {
            Configuration.logger = new com.taobao.downloader.adpater.Log() {
                @Override
                public void debug(String tag, String msg) {
                    android.util.Log.d(tag, msg);
                }

                @Override
                public void info(String tag, String msg) {
                    android.util.Log.i(tag, msg);
                }

                @Override
                public void warn(String tag, String msg) {
                    android.util.Log.w(tag, msg);
                }

                @Override
                public void error(String tag, String msg, Throwable tr) {
                    android.util.Log.e(tag, msg, tr);
                }
            };
        }
        if (Configuration.monitor == null) {
            Configuration.monitor = new LogMonitor();
        }
        if (Configuration.taskManager == null) {
            Configuration.taskManager = new DefaultTaskManager();
        }
        if (Configuration.downloadFactory == null) {
            Configuration.downloadFactory = new SimpleDownloadFactory();
        }
        if (Configuration.dlConnectionClazz == null) {
            Configuration.dlConnectionClazz = OfflineConnection.class;
        }
        if (Configuration.bizPriManager == null) {
            Configuration.bizPriManager = new ConcurrentHashMap<>();
        }
        if (Configuration.dnsService == null) {
            Configuration.dnsService = new ConcurrentHashMap<>();
        }
        if (Configuration.cloundConfigAdapter == null) {
            Configuration.cloundConfigAdapter = new ConcurrentHashMap<>();
        }
    }
}

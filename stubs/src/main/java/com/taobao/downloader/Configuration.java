/*
 * Stand-in for the downloader SDK's Configuration: the adapters that the program or
 * TaobaoLaunchTbdownloader installs, read by the Downloader stand-in.
 */
package com.taobao.downloader;

import android.content.Context;

import com.taobao.downloader.adpater.Log;
import com.taobao.downloader.adpater.Monitor;
import com.taobao.downloader.adpater.TaskManager;
import com.taobao.downloader.adpater.ThreadExecutor;
import com.taobao.downloader.adpater.impl.SimpleDownloadFactory;
import com.taobao.downloader.download.protocol.DLCallImpl;
import com.taobao.downloader.download.protocol.DLConnection;

import java.util.Map;

public class Configuration {

    public static volatile Context sContext;
    public static volatile ThreadExecutor threadExecutor;
    public static volatile Log logger;
    public static volatile Monitor monitor;
    public static volatile TaskManager taskManager;
    public static volatile SimpleDownloadFactory downloadFactory;
    /** The connection for remote files; none of the stand-in's own can reach a network. */
    public static volatile Class<? extends DLConnection> dlConnectionClazz;
    public static volatile Class<? extends DLCallImpl> dlCallImplClazz;
    /** Priority of each bizId, when set; else the request's own. */
    public static volatile Map<String, Integer> bizPriManager;
    /** Host names to address overrides for remote files. */
    public static volatile Map<String, String> dnsService;
    /** Values of the downloader's remote switches, by name. */
    public static volatile Map<String, String> cloundConfigAdapter;
    public static volatile long boostFileSize;
    public static volatile boolean rangeBoostEnable;
    public static volatile boolean logDebugEnabled;
    public static volatile int networkType;
}

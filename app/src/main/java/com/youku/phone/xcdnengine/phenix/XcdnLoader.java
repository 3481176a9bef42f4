/*
 * Routes image requests from the phenix loader either to the XcdnEngine downloader or to an
 * MtopHttpLoader. load asks useXcdn about the URL: matching URLs are downloaded into a cache file,
 * and the result arrives on an engine callback that turns it into a ResponseData or an error for
 * the FinishCallback. All other URLs go straight to the MtopHttpLoader. Timeout settings are
 * stored here and also forwarded to the MtopHttpLoader; the stored values are read only by
 * loadBySys, a plain HttpURLConnection path.
 */
package com.youku.phone.xcdnengine.phenix;

import android.content.Context;
import android.text.TextUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.phenix.compat.mtop.MtopHttpLoader;
import com.taobao.phenix.entity.ResponseData;
import com.taobao.phenix.loader.network.HttpCodeResponseException;
import com.taobao.phenix.loader.network.HttpLoader;
import com.youku.phone.xcdnengine.Utils;
import com.youku.phone.xcdnengine.XcdnEngine;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Future;

@Deprecated
public class XcdnLoader implements HttpLoader {
    private static transient IpChange $ipChange = null;
    /**
     * Error code reported when the finished download file cannot be opened; the callback below
     * uses the same value as the literal 10000.
     */
    private static final int ERR_CODE_FILE_NOT_EXIST = 10000;
    private final Context mContext;
    private int mConnectTimeout;
    private int mReadTimeout;
    private XcdnEngine mXcdnEngine;
    private MtopHttpLoader mtopHttpLoader;

    static {
        ReportUtil.addClassCallTime(-792966620);
        ReportUtil.addClassCallTime(-1986678964);
    }

    public XcdnLoader(Context context) {
        this.mContext = context;
        this.mXcdnEngine = new XcdnEngine(this.mContext);
        this.mtopHttpLoader = new MtopHttpLoader(context);
    }

    @Override // com.taobao.phenix.loader.network.HttpLoader
    public void connectTimeout(int i) {
        IpChange ipChange = $ipChange;
        // When a runtime patch is registered for this method id, the call is handed to it and the
        // body is skipped; every method here follows the same pattern.
        if (AndroidInstantRuntime.support(ipChange, "160024")) {
            ipChange.ipc$dispatch("160024", new Object[]{this, Integer.valueOf(i)});
            return;
        }
        this.mConnectTimeout = i;
        this.mtopHttpLoader.connectTimeout(i);
    }

    @Override // com.taobao.phenix.loader.network.HttpLoader
    public void readTimeout(int i) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "160055")) {
            ipChange.ipc$dispatch("160055", new Object[]{this, Integer.valueOf(i)});
            return;
        }
        this.mReadTimeout = i;
        this.mtopHttpLoader.readTimeout(i);
    }

    @Override // com.taobao.phenix.loader.network.HttpLoader
    public Future<?> load(String str, Map<String, String> map, HttpLoader.FinishCallback finishCallback) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "160031")) {
            return (Future) ipChange.ipc$dispatch("160031", new Object[]{this, str, map, finishCallback});
        } else if (useXcdn(str)) {
            return loadByXcdn(str, map, finishCallback);
        } else {
            return this.mtopHttpLoader.load(str, map, finishCallback);
        }
    }

    /**
     * Starts the download and returns null at once, so the caller gets no Future to cancel. The
     * outcome reaches finishCallback later through the engine callback, or straight away if the
     * engine returns a negative value.
     */
    private Future<?> loadByXcdn(String str, Map<String, String> map, final HttpLoader.FinishCallback finishCallback) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "160047")) {
            return (Future) ipChange.ipc$dispatch("160047", new Object[]{this, str, map, finishCallback});
        }
        HashMap<String, String> hashMap = new HashMap<>();
        // Fixed request options passed to the engine with every xcdn download.
        hashMap.put("biz_id", "9");
        hashMap.put("support_http", "1");
        hashMap.put("dwn_prio", "2");
        // The file name is the md5 of the full URL, so the same URL always maps to the same file
        // under the cache directory's xcdn-file folder.
        final String str2 = this.mContext.getCacheDir().getAbsolutePath() + "/xcdn-file/" + Utils.md5(str);
        long xcdnDownload = this.mXcdnEngine.xcdnDownload(str, str2, hashMap, new XcdnEngine.Callback() {
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(-1831709263);
                ReportUtil.addClassCallTime(1666066095);
            }

            @Override // com.youku.phone.xcdnengine.XcdnEngine.Callback
            public void onEvent(long j, int i, int i2, String str) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "160093")) {
                    ipChange.ipc$dispatch("160093", new Object[]{this, Long.valueOf(j), Integer.valueOf(i), Integer.valueOf(i2), str});
                } else if (i == 8) {
                    if (i2 == 32) {
                        try {
                            // The stream opens the downloaded file and the length is the file size
                            // cast to int; this builds a plain ResponseData, not a
                            // FileResponseData.
                            finishCallback.onFinished(new ResponseData(new FileInputStream(str2), ((int) new File(str2).length())));
                        } catch (FileNotFoundException unused) {
                            finishCallback.onError(new HttpCodeResponseException(10000));
                        }
                    } else {
                        finishCallback.onError(new HttpCodeResponseException(i2));
                    }
                }
            }
        });
        // A negative return is treated as failure and reported as the error code itself, e.g. -3
        // becomes HttpCodeResponseException(-3).
        if (xcdnDownload < 0) {
            finishCallback.onError(new HttpCodeResponseException((int) xcdnDownload));
        }
        return null;
    }

    private Future<?> loadBySys(String str, Map<String, String> map, HttpLoader.FinishCallback finishCallback) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "160038")) {
            return (Future) ipChange.ipc$dispatch("160038", new Object[]{this, str, map, finishCallback});
        }
        try {
            if (!TextUtils.isEmpty(str) && str.startsWith("//")) {
                str = "http:" + str;
            }
            HttpURLConnection httpURLConnection = (HttpURLConnection) new URL(str).openConnection();
            httpURLConnection.setConnectTimeout(this.mConnectTimeout);
            httpURLConnection.setReadTimeout(this.mReadTimeout);
            int responseCode = httpURLConnection.getResponseCode();
            // Only status 200 counts as success. Any other status, and any exception from opening
            // or reading, goes to onError.
            if (responseCode == 200) {
                finishCallback.onFinished(new ResponseData(httpURLConnection.getInputStream(), httpURLConnection.getContentLength()));
            } else {
                finishCallback.onError(new HttpCodeResponseException(responseCode));
            }
        } catch (Exception e) {
            finishCallback.onError(e);
        }
        return null;
    }

    private boolean useXcdn(String str) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "160059")) {
            return ((Boolean) ipChange.ipc$dispatch("160059", new Object[]{this, str})).booleanValue();
        } else if (TextUtils.isEmpty(str) || !str.contains("format,webp") || !str.contains(".gif")) {
            return false;
        } else {
            return true;
        }
    }
}

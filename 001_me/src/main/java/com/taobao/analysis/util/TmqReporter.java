/*
 * Collects image-request timings during app launch, derives when the launch's images finished, and
 * appends one JSON record of it to a file on external storage. While launch is still running,
 * tmqReport stores each "picture" request as a PicObject. The first call after launch finishes
 * computes the end time, saves it in SceneIdentifier, clears the list and queues tmqUploadResult
 * on the full-trace executor. The flags isPicEnd and isTmqFinished make later calls skip steps
 * that have already been done.
 */
package com.taobao.analysis.util;

import android.os.Environment;

import anet.channel.GlobalAppRuntimeInfo;
import anet.channel.util.ALog;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.analysis.scene.SceneIdentifier;
import com.taobao.analysis.stat.FullTraceStatistic;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TmqReporter {
    public static transient volatile IpChange $ipChange;
    public static final String TAG = "analysis.TmqReporter";
    private static final String TMQ_FILE_PATH = "/APM_ONLINE";
    private ArrayList<PicObject> picList;
    private boolean isPicEnd;
    private boolean isTmqFinished;

    static {
        ReportUtil.addClassCallTime(1207604076);
    }

    /**
     * The singleton is built when Holder is first touched, which is the first getInstance call.
     * JVM class initialization makes that creation happen only once across threads.
     */
    public static class Holder {
        public static transient volatile IpChange $ipChange;
        private static final TmqReporter INSTANCE;

        static {
            ReportUtil.addClassCallTime(-1139471868);
            INSTANCE = new TmqReporter();
        }

        private Holder() {
        }
    }
    public static TmqReporter getInstance() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (TmqReporter) ipChange.ipc$dispatch("getInstance.()Lcom/taobao/analysis/util/TmqReporter;", new Object[0]);
        }
        return Holder.INSTANCE;
    }

    public TmqReporter() {
        picList = new ArrayList<>();
        isPicEnd = false;
        isTmqFinished = false;
    }

    public void tmqReport(FullTraceStatistic traceStatistic) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("tmqReport.(Lcom/taobao/analysis/stat/FullTraceStatistic;)V", new Object[]{this, traceStatistic});
            return;
        }
        // Nothing is recorded or computed when both switches are off, or once the end time has
        // already been set.
        if ((Switcher.isAnalysisEnable() || Switcher.isTmqEnable()) && !isPicEnd) {
            // Computing the end time needs both a recorded home create time and a finished launch.
            // Until then, calls fall through to the picture-recording branch.
            if (SceneIdentifier.getHomeCreateTime() > 0 && SceneIdentifier.isLaunchFinished()) {
                long picStartTime = 0;
                long picEndTime = 0;
                long createTime = SceneIdentifier.getHomeCreateTime();
                long finishTime = SceneIdentifier.getLaunchFinishTime();
                // The first entry seeds both values. A later entry is merged if it is one of the
                // first ten, or if its start is less than 1000 after the current picStartTime;
                // merging keeps the latest start and latest end. For example, with (100,300) and
                // (500,900), the result is start 500, end 900. An 11th entry starting at 3000 is
                // then skipped, because 3000−500 ≥ 1000 and i is 10.
                for (int i = 0; i < picList.size(); i++) {
                    // If the home screen was created at or after launch finished, the result is
                    // -1. This test runs only inside the loop, so an empty list leaves picEndTime
                    // at 0.
                    if (createTime >= finishTime) {
                        picEndTime = -1;
                        break;
                    }
                    PicObject picObject = picList.get(i);
                    if (i == 0) {
                        picStartTime = picObject.start;
                        picEndTime = picObject.end;

                    } else if ((picObject.start - picStartTime) < 1000 || i < 10) {
                        if (picObject.start > picStartTime) {
                            picStartTime = picObject.start;
                        }
                        if (picObject.end > picEndTime) {
                            picEndTime = picObject.end;
                        }
                    }
                }
                // The end is capped at the launch finish time. For example, an end of 5200 with a
                // finish of 5000 becomes 5000.
                if (picEndTime > finishTime) {
                    picEndTime = finishTime;
                }
                // Setting the flag before submitting makes every later tmqReport call skip this
                // block. Clearing the list frees the samples, which are no longer read.
                isPicEnd = true;
                picList.clear();
                SceneIdentifier.setLaunchPicEndTime(picEndTime);
                // picEndTime is reassigned above, so it is copied to a final local that the
                // anonymous Runnable can capture.
                final long endTime = picEndTime;
                ThreadPoolExecutorFactory.submitFullTraceTask(new Runnable() {
                    public static transient volatile IpChange $ipChange;

                    @Override
                    public void run() {
                        IpChange ipChange = $ipChange;
                        if (ipChange instanceof IpChange) {
                            ipChange.ipc$dispatch("run.()V", new Object[]{this});
                        } else {
                            tmqUploadResult(endTime);
                        }
                    }
                });
            } else if ("picture".equals(traceStatistic.reqType)) {
                // start is the request start and end is the response-callback start. Other request
                // types are ignored in this branch.
                PicObject picObject = new PicObject(traceStatistic.bizReqStart, traceStatistic.bizRspCbStart);
                picList.add(picObject);
            }
        }
    }

    /**
     * This is an inner class, so each PicObject also holds a reference to its TmqReporter.
     */
    public class PicObject {
        public static transient volatile IpChange $ipChange;

        public long start;
        public long end;

        static {
            ReportUtil.addClassCallTime(-2028292591);
        }

        public PicObject(long s, long e) {
            start = s;
            end = e;
        }
    }

    private void tmqUploadResult(long endTime) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("tmqUploadResult.(J)V", new Object[]{this, new Long(endTime)});
            return;
        }
        // tmqReport can run with only the analysis switch on. In that case this method returns
        // early, and isTmqFinished stays false.
        if (!Switcher.isTmqEnable() || isTmqFinished) {
            return;
        }
        // If a JSONException is thrown, it is logged, and the partly filled object is still
        // written below.
        JSONObject traceJson = new JSONObject();
        try {
            long createTime = SceneIdentifier.getHomeCreateTime();
            traceJson.put("type", "native");
            traceJson.put("url", SceneIdentifier.getLandingUrl());
            traceJson.put("page_name", SceneIdentifier.getCurrentPageName());
            JSONArray phases = new JSONArray();
            JSONObject picjson = new JSONObject();
            picjson.put("stageName", "pictureEnd");
            picjson.put("beginTime", createTime);
            picjson.put("endTime", endTime);
            // The duration stays -1 unless both times are positive. For example, create 1000 and
            // end 2500 give 1500, while an end of -1 or 0 from tmqReport gives -1.
            long picDuration = -1;
            if (createTime > 0 && endTime > 0) {
                picDuration = endTime - createTime;
            }
            picjson.put("picDuration", picDuration);
            phases.put(picjson);
            traceJson.put("stages", phases);
        } catch (JSONException jsonException) {
            ALog.e(TAG, "data json build error.", null, jsonException);
        }

        String packageName = GlobalAppRuntimeInfo.getContext().getPackageName();
        RandomAccessFile rs = null;
        try {
            // The target is <external storage>/<package name>/APM_ONLINE. If mkdir fails,
            // createNewFile or RandomAccessFile throws an IOException, which is logged below.
            File dir = Environment.getExternalStorageDirectory();
            File destDir = new File(dir, packageName);
            if (!destDir.exists()) {
                destDir.mkdir();
            }
            File file = new File(destDir, TMQ_FILE_PATH);
            if (!file.exists()) {
                file.createNewFile();
            }
            rs = new RandomAccessFile(file, "rw");
            // Seeking to the current length makes each write an append, with every record wrapped
            // in newlines.
            rs.seek(rs.length());
            rs.write(("\n" + traceJson.toString() + "\n").getBytes());
        } catch (IOException ioException) {
            ALog.e(TAG, "data json write error.", null, ioException);
        } finally {
            // The file is closed on every path, and a failure while closing is only logged.
            if (rs != null) {
                try {
                    rs.close();
                } catch (Exception e) {
                    ALog.e(TAG, "BufferedWriter close error.", null, e);
                }
            }
        }
        // The flag is set even when building or writing failed, so the record is never retried.
        isTmqFinished = true;
    }
}

/*
 * Measures this process's CPU usage as a percentage, with the method chosen once in setup by API
 * level. From Android 8.0 on, each call runs top once and reads the CPU column of the row for this
 * pid; below it, the total and per-process time counters from /proc are compared with those of the
 * previous call. getCurrentData stores the result in mLastCpuRate and wraps it in a CpuModel.
 * Until setup runs, mAboveAndroidO is false and the /proc path is used.
 */
package com.alibaba.ariver.tools.biz.apm.task;

import android.content.Context;
import android.os.Build;
import android.os.Process;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.alibaba.ariver.tools.biz.apm.bean.ApmModel;
import com.alibaba.ariver.tools.biz.apm.bean.CpuModel;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.RandomAccessFile;

public class CpuCollect implements IApmCollect {

    private static final String TAG = "RVTools_CpuCollect";
    /**
     * Kept open between calls and rewound with seek, so each file is opened once.
     */
    private RandomAccessFile mProcStatFile;
    private RandomAccessFile mAppStatFile;
    /**
     * Counters from the previous /proc read; null until the first read, which only records a
     * baseline.
     */
    private Long mLastCpuTime;
    private Long mLastAppCpuTime;
    private float mLastCpuRate;
    private boolean mAboveAndroidO;


    private void executeCpuData(){
        if (mAboveAndroidO){
            float mCpuRate = getCpuDataForO();
            mLastCpuRate = mCpuRate;
        }else {
            float mCpuRate = getCPUData();
            mLastCpuRate = mCpuRate;
        }
    }

    @Override
    public void setup() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            mAboveAndroidO = true;
        } else {
            mAboveAndroidO = false;
        }
    }

    @Override
    public ApmModel getCurrentData(@NonNull Context context,int appPid) {
        executeCpuData();
        ApmModel model = new CpuModel(mLastCpuRate);
        return model;
    }


    /**
     * 检索cpu使用率,Android系统大于等于Android 8.0的系统调用
     */
    private float getCpuDataForO() {
        java.lang.Process process = null;
        try {
            //通过执行 top 命令获取瞬时的 CPU 使用率，-n 表示命令执行次数
            process = Runtime.getRuntime().exec("top -n 1");
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(process.getInputStream()));
            String line;
            // Column of the CPU figure, learned from the header line; -1 until a header is seen.
            int index = -1;
            while ((line = bufferedReader.readLine()) != null) {
                line = line.trim();
                if (TextUtils.isEmpty(line)) {
                    continue;
                }
                int cpuIndex = getCPUIndex(line);

                if (-1 != cpuIndex) {
                    index = cpuIndex;
                    continue;
                }

                // Process rows begin with the pid once trimmed, so this selects the row for this
                // process.
                if (line.startsWith(String.valueOf(Process.myPid()))) {

                    if (-1 == index) {
                        continue;
                    }

                    String[] param = line.split("\\s+");
                    // Rows too short to hold the CPU column are skipped.
                    if (param.length <= index) {
                        continue;
                    }
                    String cpu = param[index];
                    if (cpu.endsWith("%")) {
                        cpu = cpu.substring(0, cpu.lastIndexOf("%"));
                    }
                    // Dividing by the core count scales the figure to the whole device: 40% on 4
                    // cores yields 10.
                    float rate = Float.parseFloat(cpu) / Runtime.getRuntime().availableProcessors();
                    return rate;

                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (process != null) {
                process.destroy();
            }
        }
        // Reached when no matching row was found or reading failed.
        return 0.0f;

    }

    /**
     * 动态获取CPU使用率信息的列
     */

    private int getCPUIndex(String line) {
        // Returns the index of the first whitespace-separated token containing CPU, for example 2
        // for the header "PID USER %CPU".
        if (line.contains("CPU")) {
            String[] titles = line.split("\\s+");
            for (int i = 0; i < titles.length; i++) {
                if (titles[i].contains("CPU")) {
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     *  检索cpu使用率，Android系统小于Android 8.0
     */
    private float getCPUData() {
        long cpuTime;
        long appTime;
        float value = 0.0f;
        try {
            if (mProcStatFile == null || mAppStatFile == null) {
                mProcStatFile = new RandomAccessFile("/proc/stat", "r");
                mAppStatFile = new RandomAccessFile("/proc/" + Process.myPid() + "/stat", "r");
            } else {
                mProcStatFile.seek(0L);
                mAppStatFile.seek(0L);
            }
            String procStatString = mProcStatFile.readLine();
            String appStatString = mAppStatFile.readLine();
            // /proc/stat begins with "cpu" and two spaces, so splitting on one space leaves an
            // empty token at 1 and the seven counters user through softirq at 2 to 8.
            String[] procStats = procStatString.split(" ");
            String[] appStats = appStatString.split(" ");
            cpuTime = Long.parseLong(procStats[2]) + Long.parseLong(procStats[3]) + Long.parseLong(procStats[4]) + Long.parseLong(procStats[5])
                    + Long.parseLong(procStats[6]) + Long.parseLong(procStats[7]) + Long.parseLong(procStats[8]);
            // Fields 14 and 15 of /proc/<pid>/stat are the process's user and system time.
            appTime = Long.parseLong(appStats[13]) + Long.parseLong(appStats[14]);
            // The first call only stores the baseline and returns 0.
            if (mLastCpuTime == null && mLastAppCpuTime == null) {
                mLastCpuTime = cpuTime;
                mLastAppCpuTime = appTime;
                return value;
            }
            // Share of elapsed total CPU time spent in this process: an app delta of 50 over a
            // total delta of 1000 gives 5.0.
            value = ((float) (appTime - mLastAppCpuTime) / (float) (cpuTime - mLastCpuTime)) * 100f;
            mLastCpuTime = cpuTime;
            mLastAppCpuTime = appTime;
        } catch (Exception e) {
            // On a read or parse failure 0 is returned and the stored baselines stay as they were.
            e.printStackTrace();
        }
        return value;
    }


    @Override
    public void tearDown() {

    }
}

/*
 * Samples this process's memory as total PSS in megabytes, together with the app memory class from
 * ActivityManager, and returns both in a MemoryModel. It keeps no state between calls, and setup
 * and tearDown do nothing.
 */
package com.alibaba.ariver.tools.biz.apm.task;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.os.Debug;

import androidx.annotation.NonNull;

import com.alibaba.ariver.tools.biz.apm.bean.ApmModel;
import com.alibaba.ariver.tools.biz.apm.bean.MemoryModel;

public class MemoryCollect implements IApmCollect{

    @Override
    public void setup() {

    }

    @Override
    public ApmModel getCurrentData(@NonNull Context context,int appPid) {
        ApmModel model = getMemoryData(context,appPid);
        return model;
    }

    /**
     * 检索内存空间
     */
    private MemoryModel getMemoryData(Context context,int appPid){
        Debug.MemoryInfo memInfo = null;
        int maxMemory = 0;
        float pssMemory = 0;
        try {
            ActivityManager manager = (ActivityManager) context.getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
            if (manager == null) {
                return new MemoryModel(pssMemory,0);
            }
            // Above Android 9 the current process is read directly with Debug.getMemoryInfo, so
            // appPid is used only on older versions.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
                memInfo = new Debug.MemoryInfo();
                Debug.getMemoryInfo(memInfo);
            } else {
                Debug.MemoryInfo[] memInfoArray = manager.getProcessMemoryInfo(new int[]{appPid});
                if (memInfoArray != null && memInfoArray.length > 0) {
                    memInfo = memInfoArray[0];
                }
            }

            // The memory class is the per-app heap limit in megabytes.
            maxMemory = manager.getMemoryClass();

            int pss = memInfo.getTotalPss();
            if (pss >= 0) {
                // Total PSS is in kilobytes, so 51200 KB gives 50.0 MB.
                pssMemory = pss / 1024f;
            }
        } catch (Exception e) {
            // On any exception, values not yet set stay at 0.
            e.printStackTrace();
        }
        return new MemoryModel(pssMemory,maxMemory);
    }

    @Override
    public void tearDown() {

    }
}

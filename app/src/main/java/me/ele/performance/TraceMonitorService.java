/*
 * Reporting interface for trace events: network errors, stalls, memory, CPU ratio, images,
 * feedback, and page load times for activities, fragments and web pages. Overloads carry
 * progressively more detail, such as duration, URL, error response or an extra map.
 * setPageLaunchThreshold configures page launch reporting.
 */
package me.ele.performance;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import java.util.HashMap;

public interface TraceMonitorService {
    void traceNetwork(int errorCode, String params, String msg);
    void traceNetwork(int errorCode, int duration, String url, String msg);
    void traceNetwork(int errorCode, int duration, String url, String msg, String errorResponse);
    void traceCation(int duration, String pageName);
    void traceMonitor(int errorCode, int duration, String msg);
    void traceMonitor(int errorCode, int duration, String msg, HashMap<String, Object> extra);
    void traceMemory(int memory, String pageName, String hashCode, HashMap<String, Object> ret);
    void traceCpuRate(float ratio, String title);
    void traceImage(int size, String params);
    void traceFeedBack(String pageName);
    void tracePageLoad(Activity activity, int time);

    void tracePageLoad(Fragment fragment, int time);

    void traceUnicornWeexPageLoad(String name, String url, int time);

    void setPageLaunchThreshold(int pageLaunchThreshold);

    /**
     * Event type codes, numbered from 1 to 9 with each value distinct. Implicitly public static
     * final because they are declared in an interface.
     */
    final int TYPE_NETWORK = 1;     //网络
    final int TYPE_WHITE_NATIVE = 2;      //原生白屏
    final int TYPE_WHITE_H5 = 3;    //h5白屏
    final int TYPE_CATON = 4; //卡顿
    final int TYPE_FEEDBACK = 5;    //反馈
    final int TYPE_LAUNCH = 6;
    final int TYPE_CUSTOM = 7;
    final int TYPE_IMAGE = 8; //图片
    final int TYPE_APP_LAUNCH =9;
}

/*
 * Runnable that downloads one plugin through WebPluginUtils.updatePlugin on whatever thread runs
 * it, then reports the outcome to its listener on the main thread. WebPluginManager runs batch
 * tasks on its pool with overwrite off and single updates on a new thread with overwrite on.
 */
package com.baidu.waimai.wmwebplugin;

import android.os.Handler;
import android.os.Looper;

import com.baidu.waimai.wmwebplugin.model.WebPluginModel;
import com.baidu.waimai.wmwebplugin.utils.WebPluginUtils;

/**
 * H5动态组件下载任务
 * 自带条件，外部创建下载任务的时候已经过滤掉更新信息不全的情况，因此本Task中不用再判断Bean中为Null的问题
 */
public class WebPluginUpdateTask implements Runnable {
    // 替换更新标识
    private boolean mAllowOverwrite = false;
    // 下载Bean对象，包含了下载需要的属性
    private WebPluginModel.WebPluginUpdateBean mUpdateBean;
    // 更新结果的外部监听器
    private OnWebPluginUpdateListener mUpdateListener;
    // 线程同步消息
    private Handler mMainHandler;

    /**
     * H5动态组件下载任务
     *
     * @param updateBean     下载Bean对象，包含了下载需要的属性
     * @param updateListener 更新结果的外部监听器
     * @param allowOverwrite 替换更新标识
     */
    public WebPluginUpdateTask(WebPluginModel.WebPluginUpdateBean updateBean, OnWebPluginUpdateListener updateListener ,boolean allowOverwrite) {
        mUpdateBean = updateBean;
        mUpdateListener = updateListener;
        mAllowOverwrite = allowOverwrite;
        // The handler is bound to the main looper at construction, so callbacks reach the main
        // thread whichever thread created or runs the task.
        mMainHandler = new Handler(Looper.getMainLooper());
    }

    @Override
    public void run() {
        // The call blocks the running thread, and its boolean alone picks the callback. With a
        // null listener the result is simply dropped.
        boolean updateResult = WebPluginUtils.updatePlugin(mUpdateBean, mAllowOverwrite);
        if (updateResult) {
            if (mUpdateListener != null) {
                mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        mUpdateListener.onUpdateSuccess(mUpdateBean);
                    }
                });
            }
        }else{
            if (mUpdateListener != null) {
                mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        mUpdateListener.onUpdateFailure(mUpdateBean);
                    }
                });
            }
        }
    }
}

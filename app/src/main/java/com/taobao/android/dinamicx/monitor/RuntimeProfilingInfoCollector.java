/*
 * Fans performance and error reports out to every listener registered on one process-wide
 * instance. Callers register ICollector implementations with addCollector, and each
 * collectPerformanceInfo or collectErrorInfo call passes its arguments, unchanged, to each of them
 * in turn. The listener set is created on the first add and dropped by removeAllCollectors, so
 * reporting does nothing while no listener is registered.
 */
package com.taobao.android.dinamicx.monitor;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taobao.android.dinamicx.DXError;
import com.taobao.android.dinamicx.template.download.DXTemplateItem;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.HashSet;
import java.util.Set;

/**
 * 性能、错误信息收集器
 */
public class RuntimeProfilingInfoCollector {

    private static RuntimeProfilingInfoCollector sInstance;

    static {
        ReportUtil.addClassCallTime(-1096811287);
    }

    public static interface ICollector{

        void onCollectPerformanceInfo(
                int eventType,
                @NonNull String dxUserId,
                @Nullable String scene,
                @NonNull String templateName,
                @Nullable DXTemplateItem template,
                double value);

        void onCollectErrorInfo(@NonNull DXError dxError, boolean isRuntimeBased);
    }

    /**
     * Stays null until the first non-null listener is added, and is set back to null by
     * removeAllCollectors; as a HashSet it keeps one entry for a listener added twice and gives no
     * fixed delivery order.
     */
    private Set<ICollector> mCollectors;

    @NonNull
    public static RuntimeProfilingInfoCollector getInstance(){
        // The second check inside the class lock means two threads that both pass the first check
        // still create only one instance.
        if(sInstance == null){
            synchronized (RuntimeProfilingInfoCollector.class){
                if(sInstance == null){
                    sInstance = new RuntimeProfilingInfoCollector();
                }
            }
        }
        return sInstance;
    }

    private RuntimeProfilingInfoCollector(){

    }

    /**
     * A null listener is ignored rather than stored.
     */
    public void addCollector(@Nullable  ICollector collector){
        if(collector == null){
            return;
        }

        if(mCollectors == null){
            mCollectors = new HashSet<>();
        }
        mCollectors.add(collector);
    }

    /**
     * True only when the listener was registered and has now been taken out; a null argument or a
     * set never created gives false.
     */
    public boolean removeCollector(@Nullable ICollector collector){
        if(collector != null && mCollectors != null){
            return mCollectors.remove(collector);
        }
        return false;
    }

    /**
     * Discards the whole set; a later addCollector starts a new one.
     */
    public void removeAllCollectors(){
        mCollectors = null;
    }

    /**
     * 收集性能数据
     * @param eventType
     * @param DXUserId
     * @param scene
     * @param templateName
     * @param template
     * @param value
     */
    public void collectPerformanceInfo(int eventType,
                                       @NonNull String DXUserId,
                                       @Nullable String scene,
                                       @NonNull String templateName,
                                       @Nullable DXTemplateItem template,
                                       double value){
        // Reads the field once, so the null check and the loop use the same set even if
        // removeAllCollectors clears the field during the call.
        Set<ICollector> mCollectors = this.mCollectors;
        if(mCollectors == null){
            return;
        }

        for (ICollector collector : mCollectors){
            // Each listener runs in its own try block, so one that throws is skipped silently and
            // the rest still receive the report.
            try {
                collector.onCollectPerformanceInfo(eventType, DXUserId, scene, templateName, template, value);
            }catch (Throwable e){

            }
        }
    }

    /**
     * 收集错误信息
     * @param dxError
     * @param isRuntimeBased 是否为运行时错误信息
     */
    public void collectErrorInfo(@NonNull DXError dxError, boolean isRuntimeBased){
        // Same single read of the field and per-listener isolation as collectPerformanceInfo.
        Set<ICollector> mCollectors = this.mCollectors;
        if(mCollectors == null){
            return;
        }

        for (ICollector collector : mCollectors){
            try {
                collector.onCollectErrorInfo(dxError, isRuntimeBased);
            }catch (Throwable e){

            }
        }
    }
}

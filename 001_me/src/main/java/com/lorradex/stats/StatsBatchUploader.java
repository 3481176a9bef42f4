/*
 * Sends stats events that AppLogUtils.isStatsBatchEvent accepts, working on the "logstatsbatch"
 * table. It inherits the sending flow from StatsLogSender and overrides only the event filter and
 * table name. The constructor passes every argument straight to the superclass.
 */
package com.lorradex.stats;

import android.content.Context;

import com.lorradex.lg.AdLogContext;
import com.lorradex.lg.Config2;
import com.lorradex.lg.EventData;
import com.lorradex.meta.VersionInfo;
import com.lorradex.proxy.CsjSettings;
import com.app.utils.AppLogUtils;

/**
 * 批量上报传输处理器
 * 
 * 专门处理 logstatsbatch 表的传输
 */
@VersionInfo(value = {0, 1, 2130, 39})
public class StatsBatchUploader extends StatsLogSender {

    public StatsBatchUploader(Context context, Config2 sendController,
                         AdLogContext taskContext, CsjSettings dbHelper) {
        super(context, sendController, taskContext, dbHelper);
    }

    /**
     * 筛选事件类型
     */
    @Override
    public boolean shouldSend(EventData event) {
        return AppLogUtils.isStatsBatchEvent(event);
    }
    
    /**
     * 获取事件表名
     */
    @Override
    public String getEventTableName() {
        return "logstatsbatch";
    }
}

/*
 * Contract for configuring client logging: registering an error reporter, reading and setting the
 * log directory, and setting how many days logs are kept.
 */
package me.ele.pim.android.client.log;

import me.ele.pim.android.client.IMErrorReporter;

public interface IMLogService {
    
    /**
     * 注册错误上报回调
     * @param errorReport 错误上报回调
     */
    public void registerIMErrorReporter(IMErrorReporter errorReport);
    
    /**
     * 获得当前日志路径
     */
    public String getLogDirPath();
    
    /**
     * 设置日志路径
     */
    public void setLogDirPath(String logDirPath);
    
    /**
     * 设置最大日志保存时间
     */
    public void setMaxStorageDays(int maxStorageDays);

}

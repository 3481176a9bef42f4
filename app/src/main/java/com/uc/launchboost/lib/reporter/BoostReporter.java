package com.uc.launchboost.lib.reporter;

/**
 * methodTrace 和 compile汇报函数报告结果等信息的接口
 */
public interface BoostReporter {
    /**
     * Result codes for onWriteProfileResult. 0 means success; each other value names the step that
     * failed, and 6 covers everything else.
     */
    int CODE_PROFILE_WRITE_SUC = 0; //写入profile成功
    int CODE_PROFILE_WRITE_FAIL_READ_FILE = 1; //读取MethodTrace的文件失败
    int CODE_PROFILE_WRITE_FAIL_READ_ODEX_FILE = 2; //读取odex文件失败
    int CODE_PROFILE_WRITE_FAIL_CHECKSUM = 3; //checksum出现验证失败
    int CODE_PROFILE_WRITE_FAIL_HANDLE_DATA = 4; //处理原始数据过程出现异常
    int CODE_PROFILE_WRITE_FAIL_COPY = 5; //copy失败
    int CODE_PROFILE_WRITE_FAIL_OTHERS = 6; //其他错误

    /**
     * method Trace写入profile的时候回调这个方法
     * @param resultCode 写入的结果码
     * @param throwable 异常信息
     * @param costTime 花费的时间
     * @param  noneSkipCount 实际写入的数量
     */
    void onWriteProfileResult(int resultCode, String throwable, long costTime, long noneSkipCount);

    /**
     * @param succ compile是否成功
     * @param throwable 异常错误信息
     */
    void onCompileProfileResult(boolean succ, String throwable, long costTime, long profileSize);


}

package com.taobao.android.jarviswe.monitor;

import com.alibaba.mtl.appmonitor.AppMonitor;
import com.taobao.android.jarviswe.util.JarvisLog;

/**
 * JarvisErrorReporter error reporter.
 * <p>
 *     Restructure the error,and report for monitor.
 * </p>
 */
public class JarvisErrorReporter implements IErrorReporter {

    public static final String JARVIS_ERROR_TYPE = "jarvis error";
    public static final String WALLE_ERROR_TYPE = "walle error";

    public enum ErrorEnum{

        NO_ERROR("No error"),
        ENGINE_DISABLE("The engine disabled"),
        ENGINE_NOT_INITED("The engine not inited"),
        NO_SUCH_TRIGGER("No such trigger task"),
        TYPE_ERROR("Callback type error,need String or JSON"),
        RUN_EXCETIPN("Run exception:"),
        WALLE_INTERNAL_ERROR("Walle error:")
        ;

        private String errorMessage;

        private ErrorEnum(String errorMessage){
            this.errorMessage = errorMessage;
        }

        /**
         * Returns error message,the {@link #RUN_EXCETIPN} and {@link #WALLE_INTERNAL_ERROR} is
         * exception message template
         * @return message string
         */
        public String getErrorMessage(){
            return this.errorMessage;
        }
    }

    /**
     * 错误上报
     * @param errorCode error code, 0 means no error
     *                                and any other value is error
     * @param errorMsg error message
     * @param args some params
     * @return result
     */
    @Override
    public String report(int errorCode, String errorMsg, String... args) {

        // Args are appended with no separator. For example, code 2, message "m" and args ("a","b")
        // give "errorCode: 2 errorMsg: mab".
        String errorInfo = "errorCode: " + errorCode + " errorMsg: " + errorMsg;

        StringBuilder detailInfos = new StringBuilder();
        if(args != null){
            for(String str : args){
                detailInfos.append(str);
            }
        }
        errorInfo += detailInfos.toString();
        JarvisLog.d("JarvisErrorReporter",errorInfo);

        // Only 0 counts as success. The alarm gets only the joined args, while the code and
        // message go as separate fields.
        if(errorCode == 0){
            AppMonitor.Alarm.commitSuccess("jarvis", "trigger Action", detailInfos.toString());
        }else {
            AppMonitor.Alarm.commitFail("jarvis", "trigger Action", detailInfos.toString(), errorCode+"", errorMsg);
        }

        // The returned string includes the code and message, unlike the monitor argument.
        return errorInfo;
    }
}

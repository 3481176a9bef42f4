package me.ele.epay.impl.password;

import androidx.annotation.NonNull;

import com.taobao.tao.log.TLog;

import me.ele.epay.log.LoggerFactory;
import me.ele.epay.log.LoggerFactory.ClassSource;
import me.ele.epay.log.LoggerFactory.Logger2;
import me.ele.epay.log.LoggerFactory.MethodSource;
import me.ele.epay.log.LoggerFactory.TaggedLogger;

/**
 * Hands out the loggers of the payment module. All of them write through one printer into TLog.
 */
final class TLogger {

    private TLogger() {
        throw new UnsupportedOperationException("TLogger.TLogger");
    }

    static TaggedLogger getLogger(@NonNull String tag, boolean enabled) {
        return LoggerFactory.createLogger(tag, enabled, PrinterHolder.printer);
    }

    static Logger2 getPrinter(@NonNull ClassSource classSource, @NonNull MethodSource methodSource) {
        return LoggerFactory.createLogger(classSource, methodSource, PrinterHolder.printer);
    }

    private static class PrinterHolder {

        private static final LoggerFactory.Printer2 printer = PrinterHolder::print;

        // -3 and -2 go to verbose, -1 to debug, 1 to warn, 2 and 3 to error, anything else to info.
        private static void print(int priority, String tag, String method, String message) {
            switch (priority) {
                case -3:
                case -2:
                    TLog.logv(tag, method, message);
                    break;
                case -1:
                    TLog.logd(tag, method, message);
                    break;
                case 1:
                    TLog.logw(tag, method, message);
                    break;
                case 2:
                case 3:
                    TLog.loge(tag, method, message);
                    break;
                default:
                    TLog.logi(tag, method, message);
                    break;
            }
        }
    }
}

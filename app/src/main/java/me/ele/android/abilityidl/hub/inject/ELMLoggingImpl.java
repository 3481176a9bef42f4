/*
 * Logging hook for the ability framework, served as one shared instance. Error and info calls go
 * to TLog's loge and logi with the given category, subject and message, while rvLog does no
 * logging of its own. Each method first offers its call to ipc$dispatch when AndroidInstantRuntime
 * supports that method's id.
 */
package me.ele.android.abilityidl.hub.inject;

import com.alibaba.ability.inject.ILogging;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.tao.log.TLog;

import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ELMLoggingImpl implements ILogging {
    private static transient IpChange $ipChange;
    /**
     * Created eagerly at class load; getInstance returns it unless the dispatch path supplies
     * another object.
     */
    private static final ELMLoggingImpl INSTANCE = new ELMLoggingImpl();

    public static ELMLoggingImpl getInstance() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "125672")
                ? (ELMLoggingImpl) ipChange.ipc$dispatch("125672", new Object[0]) : INSTANCE;
    }

    /**
     * With no dispatch target, this structured log call is dropped and all of its arguments,
     * params included, are ignored.
     */
    @Override
    public void rvLog(int action, @NotNull String category, @NotNull String subject, @Nullable String reason,
                      @Nullable String content,
                      @Nullable Map<String, ?> params) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "125677")) {
            ipChange.ipc$dispatch("125677", new Object[]{this,
                    action,
                    category,
                    subject,
                    reason,
                    content,
                    params});
        }
    }

    @Override
    public void tLogE(@NotNull String category, @NotNull String subject, @NotNull String message) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "125691")) {
            ipChange.ipc$dispatch("125691", new Object[]{this, category, subject, message});
        } else {
            // The three strings reach TLog unchanged, with no formatting or filtering added here.
            TLog.loge(category, subject, message);
        }
    }

    @Override
    public void tLogI(@NotNull String category, @NotNull String subject, @NotNull String message) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "125696")) {
            ipChange.ipc$dispatch("125696", new Object[]{this, category, subject, message});
        } else {
            TLog.logi(category, subject, message);
        }
    }
}

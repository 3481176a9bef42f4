/*
 * Builds one log entry through a fluent chain and hands it to EIMLogUtil at the chosen level. A
 * message is created with a constructor or buildMsg, then optionally given a tag, level, detail
 * text or environment snapshot, and finally sent with submit. Every constructor goes through init,
 * which prefixes the tag with TAG, fills nulls with markers and resets the level to INFO.
 * getIMEnvironmentLog reads the global client config, the init state, the 2.0 login state and the
 * current conversation, and catches any Throwable so that logging never throws.
 */
package me.ele.im.base.log;

import android.util.Log;

import androidx.annotation.NonNull;

import me.ele.im.base.EIMClient;
import me.ele.im.base.EIMConfig;
import me.ele.im.base.EIMGrayConfig;
import me.ele.im.base.EIMOnlineConfig;
import me.ele.im.base.conversation.EIMConvManager;
import me.ele.im.base.conversation.EIMConversation;
import me.ele.im.base.user.EIMUserId;

/**
 * 自定义日志简单消息体.
 */
public class LogMsg {

    public static final String TAG = "eimsdk-NEW";

    /**
     * Both messages start empty, but init always overwrites them, and detailMsg starts as a copy
     * of simpleMsg until addDetail replaces it.
     */
    private String simpleMsg = "", detailMsg = "";
    private String env;
    private String tag = "";
    private int logLevel = Log.INFO;

    public LogMsg(String msg) {
        init(null, msg);
    }

    public LogMsg(String tag, String msg) {
        init(tag, msg);
    }

    public String getSimpleMsg() {
        return simpleMsg;
    }

    public String getExtraMsg() {
        // env stays null until env() is called, so the "env: " part appears only after that call.
        return (env != null ? ("env: " + env) : "") + "simpleMsg: " + simpleMsg + ", detailMsg: " + detailMsg;
    }

    public static String getIMEnvironmentLog() {
        StringBuilder builder = new StringBuilder();
        try {
            builder.append("IM Environment Log: ");
            EIMConfig eimConfig = EIMClient.getEimConfig();
            if (eimConfig != null) {
                builder.append("env: " + eimConfig.getEnv().toString()); //环境
                EIMOnlineConfig onlineConfig = eimConfig.getOnlineConfig();
                builder.append("use IM Version: " + (onlineConfig != null ? onlineConfig.useIMVersion().state : "null")); //灰度
            }
            builder.append(",im init: ");
            boolean hasInit = false;
            // The nested try lets a failing init check record false and still go on to the
            // conversation lookup.
            try {
                hasInit = EIMClient.checkInitFinished(); // 初始化状态
                builder.append(hasInit);
            } catch (Throwable t) {
                t.printStackTrace();
                builder.append(false);
            }

            // The 2.0 user and login state are read only after init has finished and the 2.0 gray
            // switch is on.
            if (hasInit && EIMGrayConfig.useIM2()) { //使用2.0时
                EIMUserId im2UserId = EIMClient.getCurrentIM2UserId();
                builder.append(",im2UserId:");
                builder.append(im2UserId != null ? im2UserId.toString() : "");
                builder.append("isIM2Login: ");
                builder.append(EIMClient.isLogin(im2UserId.uid)); //im2是否登录
            }
            EIMConversation conversation = EIMConvManager.getInstance().getConversation();
            if (conversation != null) {
                builder.append(",current conversation: ");
                builder.append(conversation.toString()); //当前会话
            }
        } catch (Throwable t) {
            t.printStackTrace();
            try {
                builder.append("获取Env失败" + Log.getStackTraceString(t));
            } catch (Throwable e) {
                builder.append("获取Env失败" + e.getMessage());
            }
        }
        return builder.toString();
    }

    public String getTag() {
        return tag;
    }

    public void submit() {
        try {
            // A level outside the four cases falls back to info; for example, Log.VERBOSE (2) or
            // Log.ASSERT (7) is logged as info.
            switch (logLevel) {
                case Log.DEBUG:
                    EIMLogUtil.d(this);
                    break;
                case Log.INFO:
                    EIMLogUtil.i(this);
                    break;
                case Log.WARN:
                    EIMLogUtil.w(this);
                    break;
                case Log.ERROR:
                    EIMLogUtil.e(this);
                    break;
                default:
                    EIMLogUtil.i(this);
                    break;
            }
        } catch (Throwable t) {
            t.printStackTrace();
            EIMLogUtil.e(t.getMessage());
        }
    }

    public static LogMsg buildMsg(String msg) {
        return new LogMsg(msg);
    }

    public LogMsg tag(@NonNull String tag){
        // The value given here is stored as is, replacing the TAG-prefixed tag set by init, so the
        // prefix is dropped.
        this.tag=tag;
        return this;
    }

    public LogMsg level(int logLevel){
        this.logLevel = logLevel;
        return this;
    }

    /**
     * Each extra value is turned into text and followed by ", ", with no separator after
     * simpleMsg; for example, buildMsg("a", 1, null) gives "a1, null, ".
     */
    public static LogMsg buildMsg(String simpleMsg, Object... moreMsg) {
        StringBuilder builder = new StringBuilder();
        if (moreMsg != null && moreMsg.length > 0) {
            try {
                for (Object x : moreMsg) {
                    builder.append(String.valueOf(x));
                    builder.append(", ");
                }
            } catch (Throwable t) {
                builder.append("转换moreMsg 出错" + t.getMessage());
            }
        }
        return new LogMsg(simpleMsg + builder.toString());
    }

    private void init(String tag, String simpleMsg) {
        // The tag is joined with no separator; tag "Chat" becomes "eimsdk-NEWChat", and a null tag
        // leaves just TAG.
        this.tag = tag != null ? TAG + tag : TAG;
        this.simpleMsg = simpleMsg == null ? "-NS-" : simpleMsg;
        this.detailMsg = this.simpleMsg;
        this.logLevel = Log.INFO;
    }

    public LogMsg addDetail(String detailMsg) {
        // A null detail is stored as the marker "-ND-".
        this.detailMsg = detailMsg == null ? "-ND-" : detailMsg;
        return this;
    }

    public LogMsg addDetail(int logLevel, Object... objs) {
        // The level is always set, even when the detail below is skipped.
        this.logLevel = logLevel;
        // Detail text is replaced only at or above EIMLogUtil.minDetailLogLevel; below that, or
        // with null objs, the previous detail (by default simpleMsg) stays.
        if (logLevel >= EIMLogUtil.minDetailLogLevel) {
            if (objs != null) {
                try {
                    StringBuilder builder = new StringBuilder();
                    for (Object x : objs) {
                        builder.append(String.valueOf(x)).append(", ");
                    }
                    this.detailMsg = builder.toString();
                } catch (Throwable t) {
                    this.detailMsg = "解析detail失败,error: " + t.getMessage();
                }
            }
        }
        return this;
    }

    public LogMsg addDetail(Object obj) {
        // The level is raised to at least INFO; a DEBUG (3) message becomes INFO (4), while WARN
        // stays WARN. A String argument picks the String overload instead of this one.
        return addDetail(Math.max(logLevel, Log.INFO), obj);
    }

    public LogMsg env() {
        // The snapshot is taken now, so later changes to the client state are not seen by this
        // message.
        this.env = getIMEnvironmentLog();
        return this;
    }

    /**
     * shortcut methods
     */
    public LogMsg e() {
        // Each shortcut only sets the level that submit uses to choose the EIMLogUtil method.
        return level(Log.ERROR);
    }

    public LogMsg i() {
        return level(Log.INFO);
    }

    public LogMsg w() {
        return level(Log.WARN);
    }

    public LogMsg d() {
        return level(Log.DEBUG);
    }

}

/*
 * Turns a stage that carries an error code into a BizErrorModule report and sends it through
 * BizErrorReporter. It then notifies the optional WhitePageSendLister held by Global. call is the
 * entry point; stages without an error code are ignored. sendError builds the module with
 * stage2BizError, which fills the fields from createKey, createArgs1, createArgs2, createArgs and
 * the shared StageTransfer. Each method defers to $ipChange.ipc$dispatch when
 * AndroidInstantRuntime reports a replacement for its id.
 */
package com.taobao.monitor.terminator;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;

import com.alibaba.ha.bizerrorreporter.BizErrorReporter;
import com.alibaba.ha.bizerrorreporter.module.AggregationType;
import com.alibaba.ha.bizerrorreporter.module.BizErrorModule;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.monitor.terminator.common.Global;
import com.taobao.monitor.terminator.impl.Reasons;
import com.taobao.monitor.terminator.impl.Stage;
import com.taobao.monitor.terminator.impl.StageTransfer;
import com.taobao.monitor.terminator.logger.Logger;
import com.taobao.monitor.terminator.utils.WebPathUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import org.json.JSONObject;

public class TBSender implements StageObserver {

    private transient static IpChange $ipChange;

    /**
     * One instance is shared by every report this observer builds; it renders the whole stage into
     * exceptionDetail.
     */
    private final StageTransfer stageTransfer = new StageTransfer();

    @Override
    public void call(Stage stage) {
        if (AndroidInstantRuntime.support($ipChange, "102401")) {
            $ipChange.ipc$dispatch(
                "102401",
                new Object[]{this, stage});
        } else if (stage.hasErrorCode()) {
            sendError(stage);
            Logger.e("TBSender", "send whitePage");
            WhitePageSendLister sendLister = Global.instance().getWhitePageSendLister();
            // The report has already been sent by this point; the listener step is skipped when
            // Global holds none.
            if (sendLister != null) {
                sendLister.sendError(stage);
            }
        }
    }

    private void sendError(Stage stage) {
        if (AndroidInstantRuntime.support($ipChange,
            "102478")) {
            $ipChange.ipc$dispatch(
                "102478",
                new Object[]{this, stage});
        } else {
            Context context = Global.instance().context();
            BizErrorModule module = stage2BizError(stage);
            BizErrorReporter.getInstance().send(context, module);
        }
    }

    private BizErrorModule stage2BizError(Stage stage) {
        if (AndroidInstantRuntime.support($ipChange,
            "102483")) {
            return (BizErrorModule) $ipChange
                .ipc$dispatch("102483", new Object[]{this, stage});
        } else {
            BizErrorModule bizErrorModule = new BizErrorModule();
            // Any network error makes this a network report whatever the page type. Otherwise the
            // page type names it, e.g. a page type of "H5" gives "EVENT_H5_WHITE_PAGE_ERROR".
            if (stage.hasNetErrors()) {
                bizErrorModule.businessType = "EVENT_NETWORK_WHITE_PAGE_ERROR";
            } else {
                bizErrorModule.businessType = "EVENT_" + stage.getPageType() + "_WHITE_PAGE_ERROR";
            }
            bizErrorModule.aggregationType = AggregationType.valueOf("CONTENT");
            bizErrorModule.exceptionCode = createKey(stage);
            // The id is the business type followed by the uptime in milliseconds, so reports of
            // the same type differ only by when they were built.
            bizErrorModule.exceptionId = bizErrorModule.businessType + SystemClock.uptimeMillis();
            bizErrorModule.exceptionDetail = stageTransfer.transfer(stage);
            bizErrorModule.throwable = null;
            bizErrorModule.thread = null;
            bizErrorModule.exceptionVersion = "1.0.0";
            bizErrorModule.exceptionArg1 = createArgs1(stage);
            bizErrorModule.exceptionArg2 = createArgs2(stage);
            bizErrorModule.exceptionArg3 = "arg3";
            bizErrorModule.exceptionArgs = createArgs(stage);
            return bizErrorModule;
        }
    }

    private String createArgs1(Stage stage) {
        if (AndroidInstantRuntime.support($ipChange,
            "102421")) {
            return (String) $ipChange
                .ipc$dispatch("102421", new Object[]{this, stage});
        } else {
            // Holds the duration plus the appearance, complex-reason and append-info maps when
            // each is present. A JSON error is swallowed, and whatever was added before it is
            // still returned.
            JSONObject js = new JSONObject();
            try {
                js.put("duration", stage.getDuration());
                Map appearance = stage.getAppearance();
                if (appearance != null) {
                    js.put("appearance", new JSONObject(appearance));
                }
                Reasons reasons = stage.getReasons();
                if (reasons != null && reasons.getComplexReasons() != null) {
                    js.put("reasons", new JSONObject(reasons.getComplexReasons()));
                }
                Map<String, Object> appends = stage.getAppendInfos();
                if (stage.getAppendInfos() != null) {
                    js.put("appends", new JSONObject(appends));
                }
            } catch (Exception ignore) {
            }
            return js.toString();
        }
    }

    private String createKey(Stage stage) {
        if (AndroidInstantRuntime.support($ipChange,
            "102466")) {
            return (String) $ipChange
                .ipc$dispatch("102466", new Object[]{this, stage});
        } else {
            // The key is the page name, then "_" and the path of the redirect URL, or of the page
            // URL when there is no redirect. For NATIVE pages only the part of the path before its
            // first "/" is kept: a path of "item/detail" appends "_item". With no URL at all the
            // key is just the page name.
            StringBuilder builder = new StringBuilder();
            builder.append(stage.getPageName());
            String url = stage.getRedirectUrl();
            if (TextUtils.isEmpty(url)) {
                url = stage.getPageUrl();
            }
            if (!TextUtils.isEmpty(url)) {
                if ("NATIVE".equals(stage.getPageType())) {
                    String path = WebPathUtils.getUrlPath(url);
                    int index = path.indexOf("/");
                    if (index == -1) {
                        builder.append("_");
                        builder.append(path);
                    } else {
                        builder.append("_");
                        builder.append(path.substring(0, index));
                    }
                } else {
                    builder.append("_");
                    builder.append(WebPathUtils.getUrlPath(url));
                }
            }
            String bizType = builder.toString();
            // Keys longer than 256 characters are cut to their first 255; a key of exactly 256 is
            // kept whole.
            if (bizType.length() > 256) {
                return bizType.substring(0, 255);
            }

            return bizType;
        }
    }

    private String createArgs2(Stage stage) {
        if (AndroidInstantRuntime.support($ipChange,
            "102448")) {
            return (String) $ipChange
                .ipc$dispatch("102448", new Object[]{this, stage});
        } else {
            // Builds a comma list: "WeakNet=" and the weak-net flag, then each stage error with
            // its colons turned into "=", then the network errors in brackets. For example, a
            // false flag, errors ["code:500"] and net errors ["timeout"] give
            // "WeakNet=false,code=500,NetworkError=[,timeout]".
            StringBuilder builder = new StringBuilder();
            builder.append("WeakNet=");
            builder.append(stage.hasWeakNet());
            for (String temp : stage.getErrors()) {
                builder.append(",");
                builder.append(temp.replace(":", "="));
            }

            if (stage.getNetErrors().size() != 0) {
                builder.append(",NetworkError=[");
                for (String temp : stage.getNetErrors()) {
                    builder.append(",");
                    builder.append(temp);
                }
                builder.append("]");
            }
            String bizType = builder.toString();
            // Same length rule as the key: over 256 characters are cut to 255.
            if (bizType.length() > 256) {
                return bizType.substring(0, 255);
            }

            return bizType;
        }
    }

    private Map<String, Object> createArgs(Stage stage) {
        if (AndroidInstantRuntime.support($ipChange,
            "102410")) {
            return (Map) $ipChange
                .ipc$dispatch("102410", new Object[]{this, stage});
        } else {
            // Picks one appearance value at random as the "appearance" dimension, so repeated
            // reports of one page may differ. The simple reasons are merged afterwards and replace
            // "appearance" if they also have that key.
            Random random = new Random();

            Map<String, Object> dimensionMap = new HashMap<>();
            Map<String, ?> appearance = stage.getAppearance();
            if (appearance != null && appearance.size() != 0) {
                Object[] res = appearance.values().toArray();
                Object app = res[random.nextInt(res.length)];
                dimensionMap.put("appearance", app);
            }

            Reasons reasons = stage.getReasons();
            if (reasons != null && reasons.getSimpleReasons() != null) {
                dimensionMap.putAll(reasons.getSimpleReasons());
            }
            return dimensionMap;
        }
    }
}

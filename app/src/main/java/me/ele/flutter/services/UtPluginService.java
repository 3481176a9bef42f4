/*
 * Receives tracking requests from Dart through onDartCallNative and chooses the tracker call by
 * comparing the "method" argument with four fixed names. It then turns the loose call arguments
 * into the callback objects UTTrackerUtil expects. Page events wrap pageName and pageSpmb in a
 * PageTrackable. Click and expose events pass event and params straight through and add an
 * SpmProvider only when spm values are present. No state is kept between calls.
 */
package me.ele.flutter.services;

import androidx.annotation.NonNull;

import com.lorlaro.flutter.flutterpage.module.PluginService;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.util.Map;

import me.ele.base.utils.UTTrackerUtil;
import me.ele.base.utils.PageTrackable;
import me.ele.base.utils.StringUtils2;
import me.ele.flutter.utils.MethodCallUtils;

/**
 * Forwards UT tracking calls from Dart. The action is read from the "method"
 * argument: "pageAppear", "pageDisappear", "click" or "expose".
 */

public class UtPluginService extends PluginService {

    /**
     * Channel name kept as a constant; the constructor takes an already built channel rather than
     * this string.
     */
    public static final String UT_CHANNEL_NAME = "eleme.ut";

    public UtPluginService(MethodChannel channel) {
        // The channel is handed to PluginService unchanged.
        super(channel);
    }

    @Override
    public void onDartCallNative(@NonNull MethodCall call, @NonNull MethodChannel.Result result) {
        // The branches below are separate if statements, but the four names differ, so at most one
        // of them matches a given value.
        String method = call.argument("method");
        if (StringUtils2.equalsNullSafe("pageAppear", method)) {
            final String pageName = call.argument("pageName");
            final String pageSpmb = call.argument("pageSpmb");
            // The anonymous PageTrackable captures the two final locals, and each getter reports a
            // missing argument as "" rather than null.
            UTTrackerUtil.pageAppear(new PageTrackable() {
                @Override
                public String getPageName() {
                    return pageName == null ? "" : pageName;
                }

                @Override
                public String getSpmb() {
                    return pageSpmb == null ? "" : pageSpmb;
                }
            });
        }
        if (StringUtils2.equalsNullSafe("pageDisappear", method)) {
            final String pageName = call.argument("pageName");
            final String pageSpmb = call.argument("pageSpmb");
            // Same wrapping as pageAppear, so appear and disappear events for a page follow the
            // same null-to-"" rule.
            UTTrackerUtil.pageDisappear(new PageTrackable() {
                @Override
                public String getPageName() {
                    return pageName == null ? "" : pageName;
                }

                @Override
                public String getSpmb() {
                    return pageSpmb == null ? "" : pageSpmb;
                }
            });
        }
        if (StringUtils2.equalsNullSafe("click", method)) {
            String event = call.argument("event");
            // params is read through the MethodCallUtils helper rather than call.argument.
            Map<String, String> params = MethodCallUtils.getStringMap(call, "params");
            final String spmc = call.argument("spmc");
            final String spmd = call.argument("spmd");

            // Stays null unless spmc or spmd is non-empty. With spmc "b1" and spmd absent, the
            // provider returns "b1" and "". With both absent or empty, the tracker receives null.
            UTTrackerUtil.SpmProvider spmSource = null;
            if (StringUtils2.isNotEmpty(spmc) || StringUtils2.isNotEmpty(spmd)) {
                spmSource = new UTTrackerUtil.SpmProvider() {
                    @Override
                    public String getSpmc() {
                        return spmc == null ? "" : spmc;
                    }

                    @Override
                    public String getSpmd() {
                        return spmd == null ? "" : spmd;
                    }
                };
            }
            // event and params are passed as read, with no null check here.
            UTTrackerUtil.trackClick(event, params, spmSource);
        }
        if (StringUtils2.equalsNullSafe("expose", method)) {
            String event = call.argument("event");
            Map<String, String> params = MethodCallUtils.getStringMap(call, "params");
            final String spmc = call.argument("spmc");
            final String spmd = call.argument("spmd");

            // Same rule as for click, so clicks and exposures with identical arguments get
            // identical spm handling.
            UTTrackerUtil.SpmProvider spmSource = null;
            if (StringUtils2.isNotEmpty(spmc) || StringUtils2.isNotEmpty(spmd)) {
                spmSource = new UTTrackerUtil.SpmProvider() {
                    @Override
                    public String getSpmc() {
                        return spmc == null ? "" : spmc;
                    }

                    @Override
                    public String getSpmd() {
                        return spmd == null ? "" : spmd;
                    }
                };
            }
            UTTrackerUtil.trackExpo(event, params, spmSource);
        }
    }


}

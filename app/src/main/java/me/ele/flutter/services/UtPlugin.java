/*
 * Receives analytics calls from Dart on the channel named by CHANNEL and forwards them to
 * UTTrackerUtil. The "method" argument picks one of four actions: page appear, page disappear,
 * click or exposure. Any other value does nothing. Page events wrap pageName and pageSpmb in a
 * PageInfo2. Click and exposure pass an event name, a string map of params and an optional spm
 * source built from spmc and spmd.
 */
package me.ele.flutter.services;

import androidx.annotation.NonNull;

import com.lorlaro.flutter.flutterpage.module.PluginService;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.util.Map;

import me.ele.base.utils.PageInfo2;
import me.ele.base.utils.StringUtils2;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.flutter.utils.MethodCallArgs;

public class UtPlugin extends PluginService {

    public static final String CHANNEL = "eleme.ut";

    public UtPlugin(MethodChannel methodChannel) {
        super(methodChannel);
    }

    @Override
    public void onDartCallNative(@NonNull MethodCall call, @NonNull MethodChannel.Result result) {
        // The action name is read from the call's arguments rather than from call.method, so each
        // event arrives with a "method" key.
        String methodName = call.argument("method");
        if (StringUtils2.equalsIgnoreNull("pageAppear", methodName)) {
            final String pageName = call.argument("pageName");
            final String pageSpmb = call.argument("pageSpmb");
            UTTrackerUtil.pageAppear(new PageInfo2() {
                @Override
                public String getPageName() {
                    // A missing argument becomes an empty string, so these getters never hand null
                    // to the tracker.
                    return pageName == null ? "" : pageName;
                }

                @Override
                public String getSpmb() {
                    return pageSpmb == null ? "" : pageSpmb;
                }
            });
        }
        if (StringUtils2.equalsIgnoreNull("pageDisappear", methodName)) {
            final String pageName = call.argument("pageName");
            final String pageSpmb = call.argument("pageSpmb");
            UTTrackerUtil.pageDisappear(new PageInfo2() {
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
        if (StringUtils2.equalsIgnoreNull("click", methodName)) {
            String event = call.argument("event");
            // params is read as a string map through MethodCallArgs, while event is passed on as
            // read, even when absent.
            Map<String, String> params = MethodCallArgs.getStringMap(call, "params");
            final String spmc = call.argument("spmc");
            final String spmd = call.argument("spmd");
            // The spm source stays null unless spmc or spmd is non-empty. For example, with spmc
            // "a" and no spmd, getSpmc returns "a" and getSpmd returns "".
            UTTrackerUtil.SpmSource spmSource = null;
            if (StringUtils2.isNotEmpty(spmc) || StringUtils2.isNotEmpty(spmd)) {
                spmSource = new UTTrackerUtil.SpmSource() {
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
            UTTrackerUtil.trackClick(event, params, spmSource);
        }
        // The exposure branch repeats the click branch step for step and differs only in calling
        // trackExpo.
        if (StringUtils2.equalsIgnoreNull("expose", methodName)) {
            String event = call.argument("event");
            Map<String, String> params = MethodCallArgs.getStringMap(call, "params");
            final String spmc = call.argument("spmc");
            final String spmd = call.argument("spmd");
            UTTrackerUtil.SpmSource spmSource = null;
            if (StringUtils2.isNotEmpty(spmc) || StringUtils2.isNotEmpty(spmd)) {
                spmSource = new UTTrackerUtil.SpmSource() {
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

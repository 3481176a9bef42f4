/*
 * Turns calls from Dart on a MethodChannel into tracking calls through UTTrackerUtil.
 * onDartCallNative reads the "method" argument and compares it with four names. "pageAppear" and
 * "pageDisappear" build a PageInfo2 from pageName and pageSpmb. "click" and "expose" pass event,
 * optional params and an optional SpmProvider built from spmc and spmd.
 */
package me.ele.flutter.services;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorlaro.flutter.flutterpage.module.PluginService;
import com.taobao.codetrack.sdk.util.ReportUtil;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.util.Map;

import me.ele.base.utils.PageInfo2;
import me.ele.base.utils.StringUtils2;
import me.ele.base.utils.UTTrackerUtil;

public class UTTrackerPlugin extends PluginService {
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(1357886176);
    }

    public static final String UT_CHANNEL_NAME = "eleme.ut";

    public UTTrackerPlugin(MethodChannel channel) {
        super(channel);
    }

    @Override
    public void onDartCallNative(@NonNull MethodCall call, @NonNull MethodChannel.Result result) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "36563")) {
            ipChange.ipc$dispatch("36563", new Object[]{this, call, result});
            return;
        }
        // The four checks are separate ifs, not else-ifs, but method holds one value and the names
        // differ, so one branch runs at most; a missing or unknown method does nothing.
        String method = call.argument("method");
        if (StringUtils2.isEqual("pageAppear", method)) {
            String pageName = call.argument("pageName");
            String pageSpmb = call.argument("pageSpmb");
            // The anonymous PageInfo2 captures pageName and pageSpmb as effectively final locals.
            // Its getters turn null into "", so a call without pageSpmb reports an spmb of "".
            UTTrackerUtil.pageAppear(new PageInfo2() {
                @Override
                public String getPageName() {
                    IpChange ipChange1 = $ipChange;
                    // Inside the anonymous class, the outer class's static $ipChange is read, so a
                    // patch can replace each getter on its own id.
                    if (AndroidInstantRuntime.support(ipChange1, "36585")) {
                        return (String) ipChange1.ipc$dispatch("36585", new Object[]{this});
                    }
                    return pageName == null ? "" : pageName;
                }

                @Override
                public String getSpmb() {
                    IpChange ipChange1 = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange1, "36592")) {
                        return (String) ipChange1.ipc$dispatch("36592", new Object[]{this});
                    }
                    return pageSpmb == null ? "" : pageSpmb;
                }
            });
        }
        if (StringUtils2.isEqual("pageDisappear", method)) {
            String pageName = call.argument("pageName");
            String pageSpmb = call.argument("pageSpmb");
            // Same shape as pageAppear, but the page info goes to pageDisappear.
            UTTrackerUtil.pageDisappear(new PageInfo2() {
                @Override
                public String getPageName() {
                    IpChange ipChange1 = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange1, "36599")) {
                        return (String) ipChange1.ipc$dispatch("36599", new Object[]{this});
                    }
                    return pageName == null ? "" : pageName;
                }

                @Override
                public String getSpmb() {
                    IpChange ipChange1 = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange1, "36619")) {
                        return (String) ipChange1.ipc$dispatch("36619", new Object[]{this});
                    }
                    return pageSpmb == null ? "" : pageSpmb;
                }
            });
        }
        if (StringUtils2.isEqual("click", method)) {
            String event = call.argument("event");
            Map<String, String> params = null;
            // params stays null when Dart sent no "params" key. The cast is unchecked, so a map
            // whose values are not strings passes here and fails only where a value is read as a
            // String.
            if (call.hasArgument("params")) {
                params = (Map<String, String>) call.argument("params");
            }
            String spmc = call.argument("spmc");
            String spmd = call.argument("spmd");
            UTTrackerUtil.SpmProvider provider = null;
            // A provider is built only when spmc or spmd is non-empty; otherwise null goes to
            // trackClick. For example, spmc "a" with no spmd gives a provider whose getSpmd
            // returns "".
            if (StringUtils2.isNotEmpty(spmc) || StringUtils2.isNotEmpty(spmd)) {
                provider = new UTTrackerUtil.SpmProvider() {
                    @Override
                    public String getSpmc() {
                        IpChange ipChange1 = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange1, "36524")) {
                            return (String) ipChange1.ipc$dispatch("36524", new Object[]{this});
                        }
                        return spmc == null ? "" : spmc;
                    }

                    @Override
                    public String getSpmd() {
                        IpChange ipChange1 = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange1, "36535")) {
                            return (String) ipChange1.ipc$dispatch("36535", new Object[]{this});
                        }
                        return spmd == null ? "" : spmd;
                    }
                };
            }
            UTTrackerUtil.trackClick(event, params, provider);
        }
        // Mirrors the click branch field for field but reports through trackExpo; a change to one
        // branch's argument handling has to be made in both.
        if (StringUtils2.isEqual("expose", method)) {
            String event = call.argument("event");
            Map<String, String> params = null;
            if (call.hasArgument("params")) {
                params = (Map<String, String>) call.argument("params");
            }
            String spmc = call.argument("spmc");
            String spmd = call.argument("spmd");
            UTTrackerUtil.SpmProvider provider = null;
            if (StringUtils2.isNotEmpty(spmc) || StringUtils2.isNotEmpty(spmd)) {
                provider = new UTTrackerUtil.SpmProvider() {
                    @Override
                    public String getSpmc() {
                        IpChange ipChange1 = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange1, "36552")) {
                            return (String) ipChange1.ipc$dispatch("36552", new Object[]{this});
                        }
                        return spmc == null ? "" : spmc;
                    }

                    @Override
                    public String getSpmd() {
                        IpChange ipChange1 = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange1, "36558")) {
                            return (String) ipChange1.ipc$dispatch("36558", new Object[]{this});
                        }
                        return spmd == null ? "" : spmd;
                    }
                };
            }
            UTTrackerUtil.trackExpo(event, params, provider);
        }
    }

}

package me.ele.epay.impl.feature.impl.base;

import java.util.HashMap;

import me.ele.base.log.LogUtil2;
import me.ele.router.Executor2;
import me.ele.router.Route;
import me.ele.router.RouteRequest;
import me.ele.router.RouterAlias;
import me.ele.wp.apfanswers.event.LogLevel2;
import me.ele.wp.apfanswers.event.TraceEvent;

@Route
@RouterAlias("eleme://antom_pay_callback")
public class AntomPayCallbackHandler implements Executor2 {


    @Override
    public void execute(RouteRequest request) throws Exception {
        LogUtil2.error("me.ele.hd", "-------antom_pay_callback----->");
        // The event has no extra fields, is sent under module "pay_sdk" and carries one tag,
        // payAction set to antomPayResult.
        TraceEvent.of("monitor_antom_pay_callback", (HashMap) null).setLevel(LogLevel2.Error)
                .setModule("pay_sdk")
                .setTags(new HashMap<String, String>(new HashMap<String, String>() {{ put("payAction", "antomPayResult");}} ))
                .send("pay_sdk", "12.0.4");
    }
}

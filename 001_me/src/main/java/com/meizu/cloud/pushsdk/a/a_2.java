/*
 * Gathers four maps from a b_2 built for the given context and adds each non-empty one under a
 * short key to a new c instance. b() queues a task on the executor returned by
 * com.meizu.cloud.pushsdk.b.c.a_2.a(); that task builds the same report and passes its toString()
 * as the body of a "POST" call on the object that com.meizu.cloud.pushsdk.a.a.b_2 returns for the
 * context.
 */
package com.meizu.cloud.pushsdk.a;

import android.content.Context;

import com.meizu.cloud.pushsdk.d.a.c;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.Map;

public class a_2 {
    private static final String a;

    static {
        ReportUtil.addClassCallTime(-29562727);
        a = a_2.class.getSimpleName();
    }

    /**
     * A new b_2 is built on every call, so each report uses a freshly built collector.
     */
    private static b_2 c(Context context) {
        return new b_2.a_2()
                .a(context)
                .a();
    }

    // Collects the non-empty info maps into one report object
    public static c a(Context context) {
        c jsonObject = new c();
        b_2 infoCollector = c(context);
        Map<String, String> ui = infoCollector.a();
        Map<String, String> di = infoCollector.b();
        Map<String, Object> ai = infoCollector.c();
        Map<String, Object> li = infoCollector.d();
        // An empty map is left out, so its key is absent from the result. If all four maps are
        // empty, the returned object has nothing added.
        if (ui.size() > 0)
            jsonObject.a("ui", ui);
        if (di.size() > 0)
            jsonObject.a("di", di);
        if (ai.size() > 0)
            jsonObject.a("ai", ai);
        if (li.size() > 0)
            jsonObject.a("li", li);
        return jsonObject;
    }

    // Builds the report and posts it on a background executor
    public static void b(final Context context) {
        com.meizu.cloud.pushsdk.b.c.a_2.a().execute(new Runnable() {
            static {
                ReportUtil.addClassCallTime(1654991590);
                ReportUtil.addClassCallTime(-1390502639);
            }

            @Override
            public void run() {
                // The report is built inside run(), so collection happens when the executor runs
                // the task, not when b() submits it.
                c properties = a_2.a(context);
                com.meizu.cloud.pushsdk.a.a.b_2.a(context).a("POST", null, properties.toString());
            }
        });
    }
}

package me.ele.base.http.mtop.setup;

import me.ele.base.http.mtop.MtopStatsListenerImpl;

import mtopsdk.mtop.intf.MtopSetting;

/** Sets up the app's mtop instance ("INNER") once: its stats go to the network reports. */
public class MtopSetup {
    private static boolean done;

    protected MtopSetup() {
    }

    public static synchronized void init() {
        if (done) {
            return;
        }
        done = true;
        MtopSetting.addMtopStatisListener("INNER", new MtopStatsListenerImpl());
    }
}

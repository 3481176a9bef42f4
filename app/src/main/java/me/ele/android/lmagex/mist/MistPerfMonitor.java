package me.ele.android.lmagex.mist;

import java.util.ArrayList;
import java.util.List;

/** Sets which templates have their render performance monitored; see {@link MistManager#isPerfMonitored}. */
public class MistPerfMonitor {

    /** Takes the template names from a configured list; null or empty monitors none. */
    public static void parseTemplateFilter(List<?> templates) {
        List<String> names = new ArrayList<>();
        if (templates != null) {
            for (Object template : templates) {
                if (template != null) {
                    names.add(template.toString());
                }
            }
        }
        MistManager.setPerfMonitorWhiteList(names);
    }
}

/*
 * Process-wide singleton with public mutable fields for one process's names and its enabled and
 * main flags; fields start at Java defaults (false or null).
 */
package me.ele.altriax.appinfo;

public class ProcessConfig {
    public boolean enabled;
    public String processName;
    public String channelName;
    public String wmlName;
    public String packageName;
    public boolean main;

    private ProcessConfig() {
    }

    public static ProcessConfig getInstance() {
        return ProcessConfig.Holder.instance;
    }

    static final public class Holder {
        private static final ProcessConfig instance = new ProcessConfig();
    }
}

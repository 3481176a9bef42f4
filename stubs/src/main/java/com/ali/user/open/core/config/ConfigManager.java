/* Stand-in for the sign-in SDK: its settings. */
package com.ali.user.open.core.config;

public class ConfigManager {
    private static final ConfigManager INSTANCE = new ConfigManager();
    private static volatile int sAppKeyIndex;
    private static volatile int sEnvIndex;

    private volatile Environment environment = Environment.ONLINE;
    private volatile String uccDataProviderClass;
    private volatile boolean registerSidToMtopDefault = true;
    private volatile String bindTitle;

    public static ConfigManager getInstance() {
        return INSTANCE;
    }

    /** Which of the app's keys to use, per environment. */
    public static void setAppKeyIndex(int appKeyIndex, int envIndex) {
        sAppKeyIndex = appKeyIndex;
        sEnvIndex = envIndex;
    }

    public static int getAppKeyIndex() {
        return sAppKeyIndex;
    }

    public Environment getEnvironment() {
        return environment;
    }

    public void setEnvironment(Environment environment) {
        // A null environment is ignored in this stub, so the last non-null one stays set.
        if (environment != null) {
            this.environment = environment;
        }
    }

    public void setUccDataProviderClass(String className) {
        this.uccDataProviderClass = className;
    }

    public String getUccDataProviderClass() {
        return uccDataProviderClass;
    }

    public void setRegisterSidToMtopDefault(boolean value) {
        registerSidToMtopDefault = value;
    }

    public boolean isRegisterSidToMtopDefault() {
        return registerSidToMtopDefault;
    }

    public void setBindTitle(String title) {
        bindTitle = title;
    }

    public String getBindTitle() {
        return bindTitle;
    }
}

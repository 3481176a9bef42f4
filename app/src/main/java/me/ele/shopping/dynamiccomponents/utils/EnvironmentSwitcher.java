/*
 * Maps an environment name to a global PageConfig environment, both when the bound environment
 * listener fires and when selectEnvironment is called directly.
 */
package me.ele.shopping.dynamiccomponents.utils;

import me.ele.BindsTo;
import me.ele.EnvironmentListener;
import me.ele.viewcomponent.PageConfig;

@BindsTo(EnvironmentListener.class)
public class EnvironmentSwitcher implements EnvironmentListener {

    @Override
    public void apply(String env) {
        selectEnvironment(env);
    }

    public static void selectEnvironment(String env) {
        // Matching is exact and case-sensitive, so any other name, such as "staging", falls back
        // to ALPHA, and a null name throws a NullPointerException.
        switch (env) {
            case "production":
                PageConfig.setConfig(PageConfig.Environment.PRODUCTION);
                break;
            case "ar":
                PageConfig.setConfig(PageConfig.Environment.AR);
                break;
            default:
                PageConfig.setConfig(PageConfig.Environment.ALPHA);
                break;
        }
    }
}

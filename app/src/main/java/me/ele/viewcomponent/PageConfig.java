/*
 * Process-wide settings for the page framework, held in static fields. They are the environment
 * whose base URL CachingPageDataSource posts each request to, and a registry of component classes
 * by string key. setConfig replaces the environment for all later requests; PRODUCTION applies
 * until it is called.
 */
package me.ele.viewcomponent;

import android.support.annotation.NonNull;

import java.util.LinkedHashMap;
import java.util.Map;

public class PageConfig {

    public static void setConfig(@NonNull Environment environment) {
        config = environment;
    }

    private static Environment config = Environment.PRODUCTION;

    private static final Map<String, Class<? extends PageComponent>> componentTypes = new LinkedHashMap<>();

    public static void registerComponentTypes(Map<String, Class<? extends PageComponent>> componentTypes) {
        // Merges into the registry; a key registered again replaces the earlier class.
        PageConfig.componentTypes.putAll(componentTypes);
    }

    static String getBaseUrl() {
        return config.baseUrl;
    }

    static Map<String, Class<? extends PageComponent>> getComponentTypes() {
        return componentTypes;
    }

    public static class Environment {

        public static final Environment ALPHA                      = new Environment(
                "http://api-alpha.example/component/page"
        );
        public static final Environment PRODUCTION                 = new Environment(
                "https://api.example/component/page"
        );
        public static final Environment AR                         = new Environment(
                "http://api-ar.example/component/page"
        );

        final String baseUrl;

        /**
         * Allows a base URL other than the predefined ones.
         */
        public static Environment custom(String baseUrl) {
            return new Environment(baseUrl);
        }

        private Environment(String baseUrl) {
            this.baseUrl = baseUrl;
        }
    }

}

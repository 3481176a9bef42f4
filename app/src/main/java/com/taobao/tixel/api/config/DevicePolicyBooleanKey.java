/*
 * Boolean config key whose primitive default is boxed into the Key defVal. It also exposes three
 * public suffix strings, each beginning with '#'.
 */
package com.taobao.tixel.api.config;

public class DevicePolicyBooleanKey extends Key<Boolean> {
    public static final String SUFFIX_POLICY_MODEL_BLACKLIST = "#MODEL#BLACKLIST";
    public static final String SUFFIX_POLICY_MODEL_WHITELIST = "#MODEL#WHITELIST";
    public static final String SUFFIX_POLICY_BRAND_BLACKLIST = "#BRAND#BLACKLIST";

    public DevicePolicyBooleanKey(String name, boolean defVal) {
        super(name, defVal);
    }

}

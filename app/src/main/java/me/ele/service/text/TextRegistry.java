/*
 * Declares a singleton registry that adds and removes TextCallback objects and resolves a string
 * from two string arguments, with TextCallback as the base listener type.
 */
package me.ele.service.text;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import javax.inject.Singleton;

import me.ele.m.module.RegistryMarker;

@Singleton
@RegistryMarker
public interface TextRegistry {
    void add(TextCallback textCallback);

    void remove(TextCallback textCallback);

    String resolve(String str, String str2);

    public static abstract class TextCallback {
        private static transient IpChange $ipChange;

        /**
         * Apart from the runtime dispatch check, the default body does nothing, so subclasses
         * override it only when they need the event.
         */
        public void onEvent(String str, String str2, String str3) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "122172")) {
                ipChange.ipc$dispatch("122172", new Object[]{this, str, str2, str3});
            }
        }
    }
}

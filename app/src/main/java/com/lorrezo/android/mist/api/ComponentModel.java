/*
 * Holds a component's identifiers, path, tag and props as public fields, with accessors that
 * default to fixed answers: getProps returns the props field, getLayout, getParam and getStyles
 * return null, and isLoaded returns false. Each accessor first asks AndroidInstantRuntime whether
 * the static $ipChange handler supports its key, and when it does, returns the handler's result
 * cast to the declared type instead.
 */
package com.lorrezo.android.mist.api;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorrezo.android.mist.flex.template.TemplateObject;

public class ComponentModel {
    private static transient IpChange $ipChange;
    public String hostComponentId;
    public String id;
    public String path;
    public TemplateObject props;
    public String tag;

    public TemplateObject getLayout() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "81142")) {
            return (TemplateObject) change.ipc$dispatch("81142", new Object[] { this });
        }
        return null;
    }

    public Object getParam() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "81148")) {
            return (Object) change.ipc$dispatch("81148", new Object[] { this });
        }
        return null;
    }

    public TemplateObject getProps() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "81150")) {
            return (TemplateObject) change.ipc$dispatch("81150", new Object[] { this });
        }
        return this.props;
    }

    public TemplateObject getStyles() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "81157")) {
            return (TemplateObject) change.ipc$dispatch("81157", new Object[] { this });
        }
        return null;
    }

    public boolean isLoaded() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "81161")) {
            // The handler's result is cast to Boolean and unboxed, so a null result here would
            // throw a NullPointerException.
            return ((Boolean) change.ipc$dispatch("81161", new Object[] { this })).booleanValue();
        }
        return false;
    }
}

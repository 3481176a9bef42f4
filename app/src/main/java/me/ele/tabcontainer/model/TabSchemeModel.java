/*
 * Pairs a class with a scheme string and an optional tab position. Its guarded accessors hand off
 * to ipc$dispatch when AndroidInstantRuntime.support reports a handler for their id, and otherwise
 * read or write the field.
 */
package me.ele.tabcontainer.model;

import androidx.annotation.Keep;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.service.marker.ServiceMarker;

@Keep
public class TabSchemeModel implements ServiceMarker {
    private static transient IpChange $ipChange;

    /**
     * A raw Class with no type parameter, so any class object can be stored; nothing here checks
     * it against scheme.
     */
    private Class clazz;

    private String scheme;
    /**
     * tab index
     */
    private Integer position;

    public Class getClazz() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"60320")) {
            return (Class)ipChange.ipc$dispatch("60320", new Object[]{this});
        }
        return clazz;
    }

    public void setClazz(Class clazz) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"60338")) {
            ipChange.ipc$dispatch("60338", new Object[]{this, clazz});
            return;
        }
        this.clazz = clazz;
    }

    public String getScheme() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"60332")) {
            return (String)ipChange.ipc$dispatch("60332", new Object[]{this});
        }
        return scheme;
    }

    public void setScheme(String scheme) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"60348")) {
            ipChange.ipc$dispatch("60348", new Object[]{this, scheme});
            return;
        }
        this.scheme = scheme;
    }

    /**
     * position is an Integer that starts as null, meaning unset, which differs from tab 0;
     * unboxing a null result into an int throws a NullPointerException.
     */
    public Integer getPosition() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"60328")) {
            return (Integer)ipChange.ipc$dispatch("60328", new Object[]{this});
        }
        return position;
    }

    public void setPosition(Integer position) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"60343")) {
            ipChange.ipc$dispatch("60343", new Object[]{this, position});
            return;
        }
        this.position = position;
    }
}

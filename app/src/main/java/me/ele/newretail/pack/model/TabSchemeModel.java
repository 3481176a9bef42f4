/*
 * Holds routing data for one tab, as three plain mutable fields: a target class, the scheme to
 * open and the tab's position. Each accessor first asks AndroidInstantRuntime.support about its
 * own key and, when that returns true, forwards to $ipChange.ipc$dispatch instead of using the
 * field.
 */
package me.ele.newretail.pack.model;

import androidx.annotation.Keep;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.service.marker.ServiceMarker;

/**
 * 保存路由跳转信息
 * 包含跳转类和跳转的 Scheme
 */
@Keep
public class TabSchemeModel implements ServiceMarker {

    private static transient IpChange $ipChange;

    private Class clazz;
    /**
     * 保存路由的 scheme
     */
    private String scheme;

    /**
     * Boxed, so null until setPosition is called; callers must check before unboxing.
     */
    private Integer position;


    public Class getClazz() {
        if (AndroidInstantRuntime.support($ipChange, "1" +
                "3631")) {
            return (Class) $ipChange.ipc$dispatch("13631", new Object[]{this});
        }
        return clazz;
    }

    public void setClazz(Class clazz) {
        if (AndroidInstantRuntime.support($ipChange, "1" +
                "3653")) {
            $ipChange.ipc$dispatch("13653", new Object[]{this, clazz});
            return;
        }
        this.clazz = clazz;
    }

    public String getScheme() {
        if (AndroidInstantRuntime.support($ipChange, "1" +
                "3650")) {
            return (String) $ipChange.ipc$dispatch("13650", new Object[]{this});
        }
        return scheme;
    }

    public void setScheme(String scheme) {
        if (AndroidInstantRuntime.support($ipChange, "1" +
                "3675")) {
            $ipChange.ipc$dispatch("13675", new Object[]{this, scheme});
            return;
        }
        this.scheme = scheme;
    }

    public Integer getPosition() {
        if (AndroidInstantRuntime.support($ipChange, "1" +
                "3643")) {
            return (Integer) $ipChange.ipc$dispatch("13643", new Object[]{this});
        }
        return position;
    }

    public void setPosition(Integer position) {
        if (AndroidInstantRuntime.support($ipChange, "1" +
                "3665")) {
            $ipChange.ipc$dispatch("13665", new Object[]{this, position});
            // Returning here stops the field from also being written after the dispatched call.
            return;
        }
        this.position = position;
    }
}

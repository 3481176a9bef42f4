/*
 * Mutable holder for three strings, title, summary and subtitle, with public fields and matching
 * getters and setters. Each accessor first asks AndroidInstantRuntime.support with the shared
 * static $ipChange and its own key. When that is true, the call goes to ipc$dispatch, with {this}
 * for getters and {this, value} for setters, and the field is neither read nor written. Otherwise
 * the getter returns the field and the setter assigns it, with no null check.
 */
package com.lorradex.autotest;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorradex.annotation.VersionInfo;

@VersionInfo(version = {0, 1, 347, 366})
public class Headline {

    private static transient IpChange $ipChange;
    public String title;
    public String summary;
    public String subtitle;

    public String getTitle() {
        return AndroidInstantRuntime.support(
                $ipChange,
                "194519")
                ? (String) $ipChange.ipc$dispatch("194519",
                new Object[]{this})
                : title;
    }

    public void setTitle(String title) {
        if (AndroidInstantRuntime.support(
                $ipChange,
                "194525")) {
            $ipChange.ipc$dispatch("194525",
                    new Object[]{this, title});
            // The early return stops the setter from also writing the field when the hook has
            // handled the call.
            return;
        }
        this.title = title;
    }

    public String getSummary() {
        return AndroidInstantRuntime.support(
                $ipChange,
                "194481")
                ? (String) $ipChange.ipc$dispatch("194481",
                new Object[]{this})
                : summary;
    }

    public void setSummary(String summary) {
        if (AndroidInstantRuntime.support(
                $ipChange,
                "194489")) {
            $ipChange.ipc$dispatch("194489",
                    new Object[]{this, summary});
            return;
        }
        this.summary = summary;
    }

    public String getSubtitle() {
        return AndroidInstantRuntime.support(
                $ipChange,
                "194501")
                ? (String) $ipChange.ipc$dispatch("194501",
                new Object[]{this})
                : subtitle;
    }

    public void setSubtitle(String subtitle) {
        if (AndroidInstantRuntime.support(
                $ipChange,
                "194506")) {
            $ipChange.ipc$dispatch("194506",
                    new Object[]{this, subtitle});
            return;
        }
        this.subtitle = subtitle;
    }
}

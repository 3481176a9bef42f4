/*
 * Holds the views and timer for one ad: a header, footer and content FrameLayout plus a
 * TimerHolder, on top of the AdData fields it extends. Each getter and setter first checks the
 * shared IpChange hook with its own string key. When AndroidInstantRuntime.support accepts that
 * key, the call is forwarded to ipc$dispatch, with this and any argument packed into an Object
 * array, and the field is not touched. Otherwise the field is read or written directly. The fields
 * are also public, so direct assignment skips the hook.
 */
package com.lorradex.exposure;

import android.widget.FrameLayout;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorradex.adconfig3.AdData;
import com.lorradex.meta.VersionInfo;
import com.lorradex.timer.TimerHolder;

@VersionInfo(value = {0, 1, 554, 72})
public class TimerLayouts extends AdData {
    // Static, so one hook is shared by every instance and checked by every accessor before it
    // touches a field; transient keeps it out of serialization.
    private static transient IpChange $ipChange;
    // Called listener, but its type is TimerHolder; it is set and read only through setListener
    // and getListener here.
    public TimerHolder listener;
    public FrameLayout header;
    public FrameLayout footer;
    public FrameLayout content;

    public FrameLayout getContent() {
        IpChange change = $ipChange;
        // The key differs for each accessor, so the hook can take over a single getter or setter
        // while the others keep using the fields.
        if (AndroidInstantRuntime.support(change, "192860")) {
            return (FrameLayout) change.ipc$dispatch("192860", new Object[]{this});
        }
        return content;
    }

    public void setContent(FrameLayout content) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "192871")) {
            change.ipc$dispatch("192871", new Object[]{this, content});
            return;
        }
        this.content = content;
    }

    public FrameLayout getHeader() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "192849")) {
            return (FrameLayout) change.ipc$dispatch("192849", new Object[]{this});
        }
        return header;
    }

    public void setHeader(FrameLayout header) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "192856")) {
            change.ipc$dispatch("192856", new Object[]{this, header});
            return;
        }
        this.header = header;
    }

    public FrameLayout getFooter() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "192853")) {
            return (FrameLayout) change.ipc$dispatch("192853", new Object[]{this});
        }
        return footer;
    }

    public void setFooter(FrameLayout footer) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "192866")) {
            change.ipc$dispatch("192866", new Object[]{this, footer});
            return;
        }
        this.footer = footer;
    }

    public void setListener(TimerHolder listener) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "192872")) {
            change.ipc$dispatch("192872", new Object[]{this, listener});
            return;
        }
        this.listener = listener;
    }

    public TimerHolder getListener() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "192864")) {
            return (TimerHolder) change.ipc$dispatch("192864", new Object[]{this});
        }
        return listener;
    }
}

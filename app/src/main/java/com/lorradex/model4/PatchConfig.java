/*
 * Holds a patch configuration record of five string fields and a boxed timestamp, exposed through
 * getters and setters, where each setter returns the same instance so calls can be chained. Every
 * accessor first asks the instant-run runtime whether a patch supplies a replacement for its own
 * method key. If so, the call is handed off with the receiver (and, for setters, the new value),
 * and the patched result is cast back. Otherwise the field is read or written directly. The fields
 * are public, so direct access skips that hook.
 */
package com.lorradex.model4;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorradex.annotation.VersionInfo;

@VersionInfo(value = {0, 1, 1204, 39})
public class PatchConfig
{
    // Instant-run patch hook; when a patch supports a method key, the call is redirected to it
    private static transient IpChange $ipChange;
    // All fields start as null, and no accessor checks or converts the values it stores.
    public String version;
    public String label;
    public String location;
    public String token;
    public String note;

    // Boxed Long, so an unset timestamp stays null rather than 0, and getTimestamp returns that
    // null unchanged.
    public Long timestamp;

    public String getLabel()
    {
        // The key tested by support must be the same one passed to ipc$dispatch. Each accessor
        // uses its own key.
        if (AndroidInstantRuntime.support($ipChange, "210692")) {
            return (java.lang.String) $ipChange.ipc$dispatch("210692", new java.lang.Object[]{this});
        }
        return label;
    }

    // Returns this rather than void, so a chain like new PatchConfig().setLabel(a).setNote(b) sets
    // both fields on one object.
    public PatchConfig setLabel(String label)
    {
        if (AndroidInstantRuntime.support($ipChange, "210693")) {
            // The patched handler receives this first and the new value second, and its return is
            // what the caller gets, so it must yield a PatchConfig.
            return (com.lorradex.model4.PatchConfig) $ipChange.ipc$dispatch("210693", new java.lang.Object[]{this, label});
        }
        this.label = label;
        return this;
    }

    public String getNote()
    {
        if (AndroidInstantRuntime.support($ipChange, "210683")) {
            return (java.lang.String) $ipChange.ipc$dispatch("210683", new java.lang.Object[]{this});
        }
        return note;
    }

    public PatchConfig setNote(String note)
    {
        if (AndroidInstantRuntime.support($ipChange, "210685")) {
            return (com.lorradex.model4.PatchConfig) $ipChange.ipc$dispatch("210685", new java.lang.Object[]{this, note});
        }
        this.note = note;
        return this;
    }

    public String getVersion()
    {
        if (AndroidInstantRuntime.support($ipChange, "210689")) {
            return (java.lang.String) $ipChange.ipc$dispatch("210689", new java.lang.Object[]{this});
        }
        return version;
    }

    public PatchConfig setVersion(String version)
    {
        if (AndroidInstantRuntime.support($ipChange, "210691")) {
            return (com.lorradex.model4.PatchConfig) $ipChange.ipc$dispatch("210691", new java.lang.Object[]{this, version});
        }
        this.version = version;
        return this;
    }

    public Long getTimestamp()
    {
        if (AndroidInstantRuntime.support($ipChange, "210676")) {
            return (java.lang.Long) $ipChange.ipc$dispatch("210676", new java.lang.Object[]{this});
        }
        return timestamp;
    }

    public PatchConfig setTimestamp(Long timestamp)
    {
        if (AndroidInstantRuntime.support($ipChange, "210694")) {
            return (com.lorradex.model4.PatchConfig) $ipChange.ipc$dispatch("210694", new java.lang.Object[]{this, timestamp});
        }
        // Stores the reference as given, so passing null clears the timestamp.
        this.timestamp = timestamp;
        return this;
    }

    public String getToken()
    {
        if (AndroidInstantRuntime.support($ipChange, "210686")) {
            return (java.lang.String) $ipChange.ipc$dispatch("210686", new java.lang.Object[]{this});
        }
        return token;
    }

    public PatchConfig setToken(String token)
    {
        if (AndroidInstantRuntime.support($ipChange, "210678")) {
            return (com.lorradex.model4.PatchConfig) $ipChange.ipc$dispatch("210678", new java.lang.Object[]{this, token});
        }
        this.token = token;
        return this;
    }

    public String getLocation()
    {
        if (AndroidInstantRuntime.support($ipChange, "210681")) {
            return (java.lang.String) $ipChange.ipc$dispatch("210681", new java.lang.Object[]{this});
        }
        return location;
    }

    public PatchConfig setLocation(String location)
    {
        // When a patch handles this key, the patch alone decides whether location is assigned at
        // all.
        if (AndroidInstantRuntime.support($ipChange, "210687")) {
            return (com.lorradex.model4.PatchConfig) $ipChange.ipc$dispatch("210687", new java.lang.Object[]{this, location});
        }
        this.location = location;
        return this;
    }
}

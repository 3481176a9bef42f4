/*
 * Holds four JSON objects and one JSON array as a plain value carrier, with a getter and setter
 * for each field. Every accessor first reads the static $ipChange and asks AndroidInstantRuntime
 * whether it supports that accessor's string key. If it does, the call is handed to ipc$dispatch
 * with this and any argument packed into an Object array, and a getter casts the result back.
 * Otherwise the field is read or assigned directly. The fields are public, so callers can also
 * skip the accessors, and setters store the given reference as is, null included.
 */
package com.lorradex.feed;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorradex.zs.VersionInfo;

import org.json.JSONArray;
import org.json.JSONObject;

@VersionInfo(value = {0, 1, 236, 39})
public class JsonPayload {
    // This is shared by every instance, and when the runtime supports a key the accessor's own
    // body is skipped entirely.
    private static transient IpChange $ipChange;
    public JSONObject primaryObject;
    public JSONObject secondaryObject;
    public JSONObject tertiaryObject;
    public JSONObject quaternaryObject;
    public JSONArray arrayItems;

    public JSONArray getArrayItems() {
        // The static field is copied into a local first, so the support check and the dispatch
        // both use the same reference.
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "225645")) {
            // The dispatched result is cast to JSONArray, so whatever handles this key must return
            // that type or the cast throws ClassCastException.
            return (JSONArray) ipChange.ipc$dispatch("225645", new Object[]{this});
        }
        return arrayItems;
    }

    public void setArrayItems(JSONArray arrayItems) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "225648")) {
            // In this branch the field is not assigned here, so storing the value is left to the
            // dispatched handler.
            ipChange.ipc$dispatch("225648", new Object[]{this, arrayItems});
        } else {
            this.arrayItems = arrayItems;
        }
    }

    public JSONObject getSecondaryObject() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "225631")) {
            return (JSONObject) ipChange.ipc$dispatch("225631", new Object[]{this});
        }
        return secondaryObject;
    }

    public void setSecondaryObject(JSONObject secondaryObject) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "225650")) {
            ipChange.ipc$dispatch("225650", new Object[]{this, secondaryObject});
        } else {
            this.secondaryObject = secondaryObject;
        }
    }

    public JSONObject getQuaternaryObject() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "225638")) {
            return (JSONObject) ipChange.ipc$dispatch("225638", new Object[]{this});
        }
        return quaternaryObject;
    }

    public void setQuaternaryObject(JSONObject quaternaryObject) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "225632")) {
            ipChange.ipc$dispatch("225632", new Object[]{this, quaternaryObject});
        } else {
            this.quaternaryObject = quaternaryObject;
        }
    }

    public JSONObject getPrimaryObject() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "225626")) {
            return (JSONObject) ipChange.ipc$dispatch("225626", new Object[]{this});
        }
        return primaryObject;
    }

    public void setPrimaryObject(JSONObject primaryObject) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "225642")) {
            ipChange.ipc$dispatch("225642", new Object[]{this, primaryObject});
        } else {
            this.primaryObject = primaryObject;
        }
    }

    public JSONObject getTertiaryObject() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "225635")) {
            return (JSONObject) ipChange.ipc$dispatch("225635", new Object[]{this});
        }
        return tertiaryObject;
    }

    public void setTertiaryObject(JSONObject tertiaryObject) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "225629")) {
            ipChange.ipc$dispatch("225629", new Object[]{this, tertiaryObject});
        } else {
            this.tertiaryObject = tertiaryObject;
        }
    }

}

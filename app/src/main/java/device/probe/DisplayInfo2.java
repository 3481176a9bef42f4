/*
 * Holds one shared record of timing and state values and serializes it to JSON, plus static
 * helpers that describe Display objects by reading fields through reflection. Setters store start
 * and end times, a name, a tag and an integer state; setState stamps the change time in seconds
 * only when the state actually changes, and toJson stamps the report time. describeDisplays and
 * listDisplayValues each read an inner object from every Display via readField and join the
 * results, skipping entries already contained in the output.
 */
package device.probe;

import android.text.TextUtils;
import android.view.Display;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import org.json.JSONObject;

import p.r.o.x.y.PrivacyApi;

public final class DisplayInfo2 {
    /**
     * Replaced by a value from pgla.a whenever setStartTime or setEndTime runs.
     */
    private String key;
    private long startTime;
    /**
     * Written only by setEndTime.
     */
    private long lastSeenTime;
    private String name;
    private String tag;
    /**
     * Starts at 1, so calling setState(1) on a fresh record does not stamp lastChangeTime.
     */
    private int state = 1;
    /**
     * Seconds since the epoch of the last real state change; 0 until the state first changes.
     */
    private long lastChangeTime;
    private boolean reported;
    /**
     * Milliseconds from the latest toJson call, which writes it to JSON in seconds.
     */
    private long reportTime;
    /**
     * Created lazily by getInstance with no lock.
     */
    private static DisplayInfo2 instance;
    private static transient IpChange $ipChange;

    private DisplayInfo2() {
    }

    public static DisplayInfo2 getInstance() {
        // When AndroidInstantRuntime.support accepts $ipChange, each method here passes its
        // receiver and arguments to ipc$dispatch and returns that result instead of running its
        // own body.
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "")) {
            return (DisplayInfo2) ipChange.ipc$dispatch("", new Object[0]);
        }
        if (instance == null) {
            instance = new DisplayInfo2();
        }
        return instance;
    }

    public boolean isActive() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "")) {
            return (Boolean) ipChange.ipc$dispatch("", new Object[]{this});
        }
        // A fresh record, with all three times at 0, is inactive; any positive time makes it
        // active.
        if (lastSeenTime <= 0 && startTime <= 0 && lastChangeTime <= 0) {
            return false;
        }
        return true;
    }

    public void markReported() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "")) {
            ipChange.ipc$dispatch("", new Object[]{this});
            return;
        }
        reported = true;
    }

    public void setStartTime(long startTime) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "")) {
            ipChange.ipc$dispatch("", new Object[]{this, startTime});
            return;
        }
        this.startTime = startTime;
        this.key = (String) com.volcengine.mobsecBiz.matrix.pgla.a(16777217, 0, 0L, "", new byte[]{});
    }

    public void setTag(String tag) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "")) {
            ipChange.ipc$dispatch("", new Object[]{this, tag});
            return;
        }
        this.tag = tag;
    }

    public JSONObject toJson() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "")) {
            return (JSONObject) ipChange.ipc$dispatch("", new Object[]{this});
        }
        try {
            // Writes the three times, the state, reported as 1 or 0, and key, and adds name and
            // tag only when non-empty; any exception yields null.
            JSONObject json = new JSONObject();
            json.put((String) com.volcengine.mobsecBiz.matrix.pgla.a(16777217, 0, 0L, "", new byte[]{}), lastSeenTime);
            json.put((String) com.volcengine.mobsecBiz.matrix.pgla.a(16777217, 0, 0L, "", new byte[]{}), startTime);
            json.put((String) com.volcengine.mobsecBiz.matrix.pgla.a(16777217, 0, 0L, "", new byte[]{}), state);
            json.put((String) com.volcengine.mobsecBiz.matrix.pgla.a(16777217, 0, 0L, "", new byte[]{}), lastChangeTime);
            json.put((String) com.volcengine.mobsecBiz.matrix.pgla.a(16777217, 0, 0L, "", new byte[]{}), reported ? 1 : 0);
            json.put((String) com.volcengine.mobsecBiz.matrix.pgla.a(16777217, 0, 0L, "", new byte[]{}), key);
            if (!TextUtils.isEmpty(name)) {
                json.put((String) com.volcengine.mobsecBiz.matrix.pgla.a(16777217, 0, 0L, "", new byte[]{}), name);
            }
            if (!TextUtils.isEmpty(tag)) {
                json.put((String) com.volcengine.mobsecBiz.matrix.pgla.a(16777217, 0, 0L, "", new byte[]{}), tag);
            }
            // Each serialization updates reportTime, even if the returned JSON is discarded.
            reportTime = System.currentTimeMillis();
            // Written in whole seconds: 1,700,000,123,456 ms becomes 1,700,000,123.
            json.put((String) com.volcengine.mobsecBiz.matrix.pgla.a(16777217, 0, 0L, "", new byte[]{}), reportTime / 1000);
            if (json.length() > 0) {
                return json;
            }
        } catch (Exception ex) {
        }
        return null;
    }

    /**
     * 获取屏幕信息
     */
    public static String describeDisplays(Display[] displays) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "")) {
            return (String) ipChange.ipc$dispatch("", new Object[]{displays});
        }
        try {
            StringBuilder builder = new StringBuilder();
            Display[] displayArr = displays;
            // A null array throws here and ends in the catch, so the method returns null.
            int length = displayArr.length;
            for (int i = 0; i < length; i++) {
                Display display = displayArr[i];
                StringBuilder temp = new StringBuilder();
                // Reads an inner object from the Display, then four of its fields, joined by
                // separators into one entry per display.
                Object displayInfo = readField(display, (String) com.volcengine.mobsecBiz.matrix.pgla.a(16777217, 0, 0L, "", new byte[]{}));
                temp.append(readField(displayInfo, (String) com.volcengine.mobsecBiz.matrix.pgla.a(16777217, 0, 0L, "", new byte[]{}))).append((String) com.volcengine.mobsecBiz.matrix.pgla.a(16777217, 0, 0L, "", new byte[]{}));
                temp.append(readField(displayInfo, (String) com.volcengine.mobsecBiz.matrix.pgla.a(16777217, 0, 0L, "", new byte[]{}))).append((String) com.volcengine.mobsecBiz.matrix.pgla.a(16777217, 0, 0L, "", new byte[]{}));
                temp.append(readField(displayInfo, (String) com.volcengine.mobsecBiz.matrix.pgla.a(16777217, 0, 0L, "", new byte[]{}))).append((String) com.volcengine.mobsecBiz.matrix.pgla.a(16777217, 0, 0L, "", new byte[]{}));
                temp.append(readField(displayInfo, (String) com.volcengine.mobsecBiz.matrix.pgla.a(16777217, 0, 0L, "", new byte[]{})));
                // This substring test drops repeated displays, and also any entry contained in
                // text already built.
                if (!builder.toString().contains(temp.toString())) {
                    if (builder.length() > 0) {
                        // Separators go only between entries, so the result has none at either
                        // end.
                        builder.append((String) com.volcengine.mobsecBiz.matrix.pgla.a(16777217, 0, 0L, "", new byte[]{}));
                    }
                    builder.append(temp);
                }
            }
            if (builder.length() > 0) {
                return builder.toString();
            }
        } catch (Exception e) {
        }
        return null;
    }

    public static Object readField(Object object, String fieldName) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "")) {
            return ipChange.ipc$dispatch("", new Object[]{object, fieldName});
        }
        try {
            // Looks up a method of Class, named by pgla.a, that takes one String, then invokes it
            // through PrivacyApi.invoke on the object's runtime class with fieldName and uses the
            // result as the Field to open and read. Any failure, including a null object or a
            // missing field, returns null.
            Method getField = Class.class.getDeclaredMethod((String) com.volcengine.mobsecBiz.matrix.pgla.a(16777217, 0, 0L, "", new byte[]{}), new Class[]{String.class});
            if (getField != null) {
                Field field = (Field) PrivacyApi.invoke(getField, object.getClass(), fieldName);
                if (field != null) {
                    field.setAccessible(true);
                    return field.get(object);
                }
            }
        } catch (Throwable t) {
        }
        return null;
    }

    public void setState(int state) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "")) {
            ipChange.ipc$dispatch("", new Object[]{this, state});
            return;
        }
        // State 1 to 2 stamps the current second; setting 2 again leaves lastChangeTime unchanged.
        if (this.state != state) {
            lastChangeTime = System.currentTimeMillis() / 1000;
        }
        this.state = state;
    }

    public void setEndTime(long endTime) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "")) {
            ipChange.ipc$dispatch("", new Object[]{this, endTime});
            return;
        }
        this.lastSeenTime = endTime;
        this.key = (String) com.volcengine.mobsecBiz.matrix.pgla.a(16777217, 0, 0L, "", new byte[]{});
    }

    public void setName(String name) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "")) {
            ipChange.ipc$dispatch("", new Object[]{this, name});
            return;
        }
        this.name = name;
    }

    public static String listDisplayValues(Display[] displays) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "")) {
            return (String) ipChange.ipc$dispatch("", new Object[]{displays});
        }
        try {
            StringBuilder builder = new StringBuilder();
            Display[] displayArr = displays;
            int length = displayArr.length;
            for (int i = 0; i < length; i++) {
                Display display = displayArr[i];
                // One entry per distinct inner object, skipping nulls; a separator follows every
                // entry, so a non-empty result ends with one.
                Object displayInfo = readField(display, (String) com.volcengine.mobsecBiz.matrix.pgla.a(16777217, 0, 0L, "", new byte[]{}));
                if (displayInfo != null && !builder.toString().contains(displayInfo.toString())) {
                    builder.append(displayInfo).append((String) com.volcengine.mobsecBiz.matrix.pgla.a(16777217, 0, 0L, "", new byte[]{}));
                }
            }
            if (builder.length() > 0) {
                return builder.toString();
            }
        } catch (Exception e) {
        }
        return null;
    }
}

/*
 * Value holder for one scene's sampling limit: a name, a count limit and a type string. The count
 * can change later through setCountLimit, while name and type stay fixed from construction.
 */
package me.ele.normandie_lite.sampling.config2;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class SceneLimit {
    private static transient IpChange $ipChange;
    private int countLimit;
    private String name;
    private String type;

    public SceneLimit(String name, int countLimit, String type) {
        this.name = name;
        // Negative limits are clamped here, so new SceneLimit("wifi", -3, t) reports 0. Zero and
        // positive values pass unchanged.
        if (countLimit < 0) {
            countLimit = 0;
        }
        this.countLimit = countLimit;
        this.type = type;
    }

    public String getName() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "84659")) {
            return (String) ipChange.ipc$dispatch("84659", new Object[]{this});
        }
        return this.name;
    }

    public int getCountLimit() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "84631")) {
            return ((Integer) ipChange.ipc$dispatch("84631", new Object[]{this})).intValue();
        }
        return this.countLimit;
    }

    public String getType() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "84647")) {
            return (String) ipChange.ipc$dispatch("84647", new Object[]{this});
        }
        return this.type;
    }

    public void setCountLimit(int countLimit) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "84669")) {
            ipChange.ipc$dispatch("84669", new Object[]{this, Integer.valueOf(countLimit)});
            return;
        }
        // Stored as given. Only the constructor clamps, so a negative value set here is kept.
        this.countLimit = countLimit;
    }
}

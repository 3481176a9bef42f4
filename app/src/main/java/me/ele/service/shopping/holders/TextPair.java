/*
 * Holds a title and a subtitle set once in the constructor, with firstText becoming title and
 * secondText becoming subtitle, and returns them through two getters.
 */
package me.ele.service.shopping.holders;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class TextPair {
    private static transient IpChange $ipChange;
    private String title;
    private String subtitle;

    public TextPair(String firstText, String secondText) {
        this.title = firstText;
        this.subtitle = secondText;
    }

    public String getTitle() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "151702")) {
            return (String) change.ipc$dispatch("151702", new Object[]{this});
        }
        return title;
    }

    public String getSubtitle() {
        IpChange change = $ipChange;
        // A hook that accepts this call supplies the returned string; otherwise the stored
        // subtitle is returned, null included.
        if (AndroidInstantRuntime.support(change, "151706")) {
            return (String) change.ipc$dispatch("151706", new Object[]{this});
        }
        return subtitle;
    }
}

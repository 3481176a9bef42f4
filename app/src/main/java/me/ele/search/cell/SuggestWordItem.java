/*
 * Holds a suggestion's name, label, count and word list as a ValidatableItem. The constructor is
 * the only place the values are set, and the getters return them as stored, so getWords hands back
 * the same list reference the caller passed in. isValid returns true for any content, including a
 * null name or word list and a negative count, unless $ipChange takes the call.
 */
package me.ele.search.cell;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.List;

import me.ele.search.utils.ValidatableItem;

public class SuggestWordItem implements ValidatableItem {
    private static transient IpChange $ipChange;

    private String name;
    private String label;
    private int count;
    private List<String> words;

    static {
        ReportUtil.addClassCallTime(-27569813);
        ReportUtil.addClassCallTime(200707634);
    }

    public String getName() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "27430")) {
            return (String) change.ipc$dispatch("27430", new Object[]{this});
        }
        return name;
    }

    public String getLabel() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "27427")) {
            return (String) change.ipc$dispatch("27427", new Object[]{this});
        }
        return label;
    }

    public int getCount() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "27428")) {
            return (Integer) change.ipc$dispatch("27428", new Object[]{this});
        }
        return count;
    }

    public List<String> getWords() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "27425")) {
            return (List<String>) change.ipc$dispatch("27425", new Object[]{this});
        }
        return words;
    }

    /**
     * Takes words before count and label, an order that differs from the field declarations. None
     * of the values is checked, so name, label and words may be null and count may be any int.
     */
    public SuggestWordItem(String name, List<String> words, int count, String label) {
        this.name = name;
        this.words = words;
        this.label = label;
        this.count = count;
    }

    @Override
    public boolean isValid() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "27432")) {
            return (Boolean) change.ipc$dispatch("27432", new Object[]{this});
        }
        return true;
    }
}

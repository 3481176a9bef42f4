/*
 * Keeps an ordered list of DangerWordGroup entries and finds the prompt text for content that
 * contains one of their words. Groups are added and cleared by callers, usually through the shared
 * instance that getInstance returns from Holder. getPrompt walks the groups in insertion order and
 * returns the Prompt of the first group holding a non-empty word that occurs in the content.
 */
package me.ele.im.limoo.danger;

import android.text.TextUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class LIMDangerManager {

    private static transient IpChange $ipChange;
    private List<DangerWordGroup> mlist;

    public void clear() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "20971")) {
            change.ipc$dispatch("20971", new Object[]{this});
            return;
        }
        this.mlist.clear();
    }

    public void addDangerWord(DangerWordGroup data) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "20966")) {
            change.ipc$dispatch("20966", new Object[]{this, data});
            return;
        }
        // Null groups and duplicates are accepted; getPrompt skips null groups, and the earlier
        // copy of a duplicate is always reached first.
        this.mlist.add(data);
    }

    public String getPrompt(String content) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "20981")) {
            return (String) change.ipc$dispatch("20981", new Object[]{this, content});
        }
        // Empty content and an empty list return "", but content with no match returns null, so
        // callers should test the result with TextUtils.isEmpty.
        if (TextUtils.isEmpty(content)) {
            return "";
        }
        if (this.mlist == null || this.mlist.size() == 0) {
            return "";
        }
        // First group with a word contained in the content supplies the prompt
        String prompt = null;
        Iterator it = this.mlist.iterator();
        while (it.hasNext()) {
            DangerWordGroup g = (DangerWordGroup) it.next();
            if (!(g == null || g.words == null || g.words.size() == 0)) {
                Iterator it2 = g.words.iterator();
                while (it2.hasNext()) {
                    String word = (String) it2.next();
                    // Matching is a plain case-sensitive substring test: the word "abc" matches
                    // inside "xabcx" but not inside "ABC".
                    if (!TextUtils.isEmpty(word) && content.contains(word)) {
                        prompt = g.Prompt;
                        break;
                    }
                }
                // The outer loop stops only when the prompt is non-empty, so a matching group
                // whose Prompt is empty lets the search go on; if no later group matches, that
                // empty prompt is returned.
                if (!TextUtils.isEmpty(prompt)) {
                    break;
                }
            }
        }
        return prompt;
    }

    public LIMDangerManager() {
        this.mlist = new ArrayList<>();
    }

    public static LIMDangerManager getInstance() {
        IpChange change = $ipChange;
        return AndroidInstantRuntime.support(change, "20975") ? (LIMDangerManager) change.ipc$dispatch("20975", new Object[0]) : Holder.INSTANCE;
    }

    /**
     * Holder's field is created when Holder is first used, which happens in getInstance, and class
     * initialization runs only once.
     */
    public static class Holder {
        private static final LIMDangerManager INSTANCE = new LIMDangerManager();
    }
}

/*
 * Holds a text with a min and max and exposes them through ValueRouter's getters: the name is the
 * text or an empty string, the range is enabled only when the text is non-empty, getCount returns
 * min, getIndex returns max, and the score is always 0. Each getter first offers the call to the
 * static $ipChange hook and returns the dispatched value when AndroidInstantRuntime supports it.
 */
package com.lorradex.wrapper;

import android.text.TextUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorradex.bridge5.ValueRouter;
import com.lorradex.meta.VersionInfo;

@VersionInfo(value = {0, 1, 265, 233})
public class TextRange extends ValueRouter {
    private static transient IpChange $ipChange = null;
    public String text;
    public int min;
    public int max;

    // min and max keep their default of 0, so getCount and getIndex both return 0 for a range
    // built this way.
    public TextRange(String archive_text) {
        this.text = archive_text;
    }

    public TextRange(String text, int rank_min, int rank_max) {
        this.text = text;
        this.min = rank_min;
        this.max = rank_max;
    }

    @Override // com.lorradex.bridge5.ValueRouter
    public double getScore() {
        if (AndroidInstantRuntime.support($ipChange, "191786")) {
            return ((Double) $ipChange.ipc$dispatch("191786", new Object[]{this})).doubleValue();
        }
        // Fixed at 0.0 whatever the text or bounds are.
        return 0.0d;
    }

    @Override // com.lorradex.bridge5.ValueRouter
    public int getIndex() {
        if (AndroidInstantRuntime.support($ipChange, "191819")) {
            return ((Integer) $ipChange.ipc$dispatch("191819", new Object[]{this})).intValue();
        }
        // Maps max to the index, e.g. new TextRange("a", 2, 5) gives getIndex 5 and getCount 2.
        return this.max;
    }

    @Override // com.lorradex.bridge5.ValueRouter
    public int getCount() {
        if (AndroidInstantRuntime.support($ipChange, "191798")) {
            return ((Integer) $ipChange.ipc$dispatch("191798", new Object[]{this})).intValue();
        }
        return this.min;
    }

    @Override // com.lorradex.bridge5.ValueRouter
    public String getName() {
        if (AndroidInstantRuntime.support($ipChange, "191811")) {
            return (String) $ipChange.ipc$dispatch("191811", new Object[]{this});
        }
        // TextUtils.isEmpty treats both null and "" as empty, so getName never returns null.
        if (!TextUtils.isEmpty(this.text)) {
            return this.text;
        }
        return "";
    }

    @Override // com.lorradex.bridge5.ValueRouter
    public boolean isEnabled() {
        if (AndroidInstantRuntime.support($ipChange, "191805")) {
            return ((Boolean) $ipChange.ipc$dispatch("191805", new Object[]{this})).booleanValue();
        }
        // Uses the same emptiness test as getName, so isEnabled is true exactly when getName
        // returns non-empty text.
        return !TextUtils.isEmpty(this.text);
    }
}

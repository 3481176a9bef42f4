/*
 * Holds the state of the innovation hot-words header. resolveBgWords parses a JSON string into
 * HomeFactorsData, then derives the header height and the recommended-words flag from it and
 * records whether the data was an update. getFactors always hands back a non-null factors object,
 * and the pinned flag and rec-word state map are kept for callers. Each method first checks its
 * key with AndroidInstantRuntime and, if supported, returns what ipChange.ipc$dispatch yields
 * instead of running its own body.
 */
package me.ele.search.views.hotwords.innovation;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.HashMap;

import me.ele.R;
import me.ele.base.utils.ResourceHelper;
import me.ele.search.biz.model.HomeFactorsData;

import org.jetbrains.annotations.NotNull;

public class HotWordsHeaderState {
    private static transient IpChange $ipChange;
    public static boolean enabled = true;
    private HomeFactorsData factors;
    private int headerHeight = 0;
    private boolean pinned = false;
    private boolean showingRecWords = false;
    /**
     * Final and returned as is by getRecWordStates, so every caller reads and writes this same
     * map.
     */
    private final HashMap<String, String> recWordStates = new HashMap<>();

    /**
     * Returns the string held in bgWordFactors when the parsed data has one, otherwise the bgWords
     * input unchanged.
     */
    public String resolveBgWords(String bgWords, boolean isUpdateData) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "6614")) {
            return (String) ipChange.ipc$dispatch("6614", new Object[]{this, bgWords, Boolean.valueOf(isUpdateData)});
        } else {
            // Must be assigned first, because computeHeaderHeight reads this.factors directly and
            // has no null check.
            this.factors = parseFactors(bgWords);
            this.headerHeight = computeHeaderHeight();
            this.showingRecWords = getFactors().isShowRecoWordView();
            this.factors.isUpdated = isUpdateData;
            if (this.factors.bgWordFactors != null) {
                return this.factors.bgWordFactors;
            }
            return bgWords;
        }
    }

    @NotNull
    public HomeFactorsData getFactors() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "6591")) {
            return (HomeFactorsData) ipChange.ipc$dispatch("6591", new Object[]{this});
        }
        // Lazily creates an empty HomeFactorsData, so callers never see null even before
        // resolveBgWords has run.
        if (this.factors == null) {
            this.factors = new HomeFactorsData();
        }
        return this.factors;
    }

    public HashMap<String, String> getRecWordStates() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "6598")) {
            return (HashMap) ipChange.ipc$dispatch("6598", new Object[]{this});
        }
        return this.recWordStates;
    }

    public int getHeaderHeight() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "6592")) {
            return ((Integer) ipChange.ipc$dispatch("6592", new Object[]{this})).intValue();
        }
        return this.headerHeight;
    }

    public void setPinned(boolean pinned2) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "6610")) {
            ipChange.ipc$dispatch("6610", new Object[]{this, Boolean.valueOf(pinned2)});
            return;
        }
        this.pinned = pinned2;
    }

    public boolean isPinned() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "6603")) {
            return ((Boolean) ipChange.ipc$dispatch("6603", new Object[]{this})).booleanValue();
        }
        return this.pinned;
    }

    private HomeFactorsData parseFactors(String bgWords) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "6606")) {
            return (HomeFactorsData) ipChange.ipc$dispatch("6606", new Object[]{this, bgWords});
        } else if (bgWords == null || bgWords.isEmpty()) {
            return new HomeFactorsData();
        } else {
            try {
                return JSONObject.parseObject(bgWords, HomeFactorsData.class);
            } catch (JSONException e) {
                e.printStackTrace();
                return new HomeFactorsData();
            }
        }
    }

    private int computeHeaderHeight() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "6586")) {
            return ((Integer) ipChange.ipc$dispatch("6586", new Object[]{this})).intValue();
        } else if (this.factors.isShowRecoWordView()) {
            return ResourceHelper.getDimension(R.dimen.sc_search_innovation_header_height_2);
        } else {
            return ResourceHelper.getDimension(R.dimen.sc_search_innovation_header_height);
        }
    }
}

/*
 * Reports stages of the background search-word flow to the BaseTracker base class under the point
 * "bgWordsEdge" and the group "HomePage". One shared instance, taken from getInstance, offers four
 * report methods. Each one fills a measures map and a dimensions map and passes them to fields,
 * together with the stage name as sub-point, the success flag and an empty extra map. The extra
 * key "subBiz" and isExtended returning true configure the base tracker.
 */
package me.ele.homepage.utils.search;

import android.text.TextUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

import me.ele.android.lwalle.util.BaseTracker;

public class BgWordsEdgeConfig extends BaseTracker {
    private static transient IpChange $ipChange;

    /**
     * The holder's instance is created when Holder is first initialised, so creation is lazy and,
     * by the JVM's class-init rules, happens once without locking.
     */
    public static BgWordsEdgeConfig getInstance() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "46757")) {
            return (BgWordsEdgeConfig) change.ipc$dispatch("46757", new Object[0]);
        }
        return Holder.INSTANCE;
    }

    public static final String BG_WORDS_EDGE = "bgWordsEdge";

    public static final String JT_INVOKE = "jtInvoke";

    public static final String REQUEST = "request";

    public static final String RECIEVING_CANDIDATE_SET = "recievingCandidateSet";

    public static final String UPDATE_BGWORDS_WITH_CANDIDATE = "updateBgwordsWithCandidate";

    private static final class Holder {

        private static final BgWordsEdgeConfig INSTANCE = new BgWordsEdgeConfig();
    }

    /**
     * Private, so getInstance is the only way to get a tracker; it fixes the point name and group
     * for every report.
     */
    private BgWordsEdgeConfig() {
        super(BG_WORDS_EDGE, "HomePage");
    }

    /**
     * Builds a new set on each call that declares "subBiz" as an extra key, matching the subBiz
     * dimension that reportJtInvoke and reportRequest add.
     */
    @Override
    protected Set<String> getExtraKeys() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "46793")) {
            return (Set) change.ipc$dispatch("46793", new Object[]{this});
        }
        Set<String> keys = new HashSet<>();
        keys.add("subBiz");
        return keys;
    }

    /**
     * Records one call whose sub-point is the caller-given subBiz. consume is the only measure,
     * and the "from" dimension is fixed to "jt".
     */
    public void reportJtInvoke(String subBiz, boolean success, long consume, String code,
                               boolean fromSuccess) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "46770")) {
            change.ipc$dispatch("46770", new Object[]{this, subBiz, success, consume, code, fromSuccess});
            return;
        }
        HashMap<String, Number> measures = new HashMap<>();
        measures.put("consume", consume);

        HashMap<String, String> dimensions = new HashMap<>();
        dimensions.put("subBiz", subBiz);
        dimensions.put("code", code);
        dimensions.put("from", "jt");
        // Flags are sent as "1" or "0", so fromSuccess=true becomes "1".
        dimensions.put("fromSuccess", String.valueOf(fromSuccess ? 1 : 0));

        this.fields(BG_WORDS_EDGE, subBiz, success, measures, dimensions, new HashMap<String, Object>());
    }

    /**
     * Same shape as reportJtInvoke, but the sub-point and the subBiz dimension are always
     * "request", and "from" comes from the caller.
     */
    public void reportRequest(boolean success, long consume, String code, String from,
                              boolean fromSuccess) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "46822")) {
            change.ipc$dispatch("46822", new Object[]{this, success, consume, code, from, fromSuccess});
            return;
        }
        HashMap<String, Number> measures = new HashMap<>();
        measures.put("consume", consume);

        HashMap<String, String> dimensions = new HashMap<>();
        dimensions.put("subBiz", REQUEST);
        dimensions.put("code", code);
        dimensions.put("from", from);
        dimensions.put("fromSuccess", String.valueOf(fromSuccess ? 1 : 0));

        this.fields(BG_WORDS_EDGE, REQUEST, success, measures, dimensions, new HashMap<String, Object>());
    }

    /**
     * Reports only the success flag for the candidate-set stage; both maps stay empty.
     */
    public void reportCandidateSet(boolean success) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "46801")) {
            change.ipc$dispatch("46801", new Object[]{this, success});
            return;
        }
        HashMap<String, Number> measures = new HashMap<>();

        HashMap<String, String> dimensions = new HashMap<>();

        this.fields(BG_WORDS_EDGE, RECIEVING_CANDIDATE_SET, success, measures, dimensions, new HashMap<String, Object>());
    }

    public void reportUpdateBgwords(boolean success, String code) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "46812")) {
            change.ipc$dispatch("46812", new Object[]{this, success, code});
            return;
        }
        HashMap<String, Number> measures = new HashMap<>();

        HashMap<String, String> dimensions = new HashMap<>();
        // The code dimension is added only when code is non-null and non-empty, so a null or ""
        // code sends no code key at all.
        if (!TextUtils.isEmpty(code)) {
            dimensions.put("code", code);
        }

        this.fields(BG_WORDS_EDGE, UPDATE_BGWORDS_WITH_CANDIDATE, success, measures, dimensions,
            new HashMap<String, Object>());
    }

    @Override
    protected boolean isExtended() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "46739")) {
            return ((Boolean) change.ipc$dispatch("46739", new Object[]{this})).booleanValue();
        }
        return true;
    }
}

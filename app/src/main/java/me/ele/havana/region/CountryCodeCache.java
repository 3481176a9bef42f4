/*
 * Keeps two lists of CountryCode as JSON strings in a private SharedPreferences file: the full
 * country list under "list" and a most-recent-first history of picked entries under "history".
 * init copies both stored lists into the public in-memory lists, and getAllCountryList joins them
 * for display with history first. saveCountryList and addCacheItem write through putStringValue,
 * which uses apply(), so the disk write finishes later and not inside the call. clear empties the
 * whole file but leaves the in-memory lists as they are. The constructor reads preferences through
 * BaseApplication.get(), so that object must be available when an instance is built.
 */
package me.ele.havana.region;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import me.ele.base.BaseApplication;
import me.ele.havana.region.model.CountryCode;

public class CountryCodeCache implements Serializable {
    private static transient IpChange $ipChange;
    private static final String PREFS_NAME = "country_code_cache";
    private static final String KEY_HISTORY = "history";
    private static final String KEY_LIST = "list";
    /**
     * addCacheItem only inserts while the history is below this size, after first removing any
     * entry with the same id. With 100 entries, picking a stored id removes it (99 left) and
     * re-adds it at the front, while picking a new id adds nothing and writes nothing.
     */
    private static final int MAX_HISTORY_SIZE = 100;
    /**
     * Filled by init and addCacheItem. Entries added here carry the letter "#", so every history
     * item shares one section.
     */
    public List<CountryCode> historyList = new ArrayList<>();
    public List<CountryCode> countryList = new ArrayList<>();
    /**
     * Final and set once in the constructor. The null checks in the helpers below return the
     * default or skip the write if it is ever missing.
     */
    private final SharedPreferences mPreferences;

    public CountryCodeCache() {
        mPreferences = BaseApplication.get().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public void init() {
        // When AndroidInstantRuntime.support accepts the hook for this method's id, the call goes
        // to ipc$dispatch and the body below does not run. The same guard opens every method in
        // this file.
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "68099")) {
            ipChange.ipc$dispatch("68099", new Object[]{this});
            return;
        }
        // The two keys are parsed one after the other. A missing, empty or empty-array value
        // leaves that list unchanged. A throw while parsing the history is caught here and also
        // skips loading the country list.
        try {
            String result;
            List list;
            result = getStringValue(KEY_HISTORY, "");
            if (!TextUtils.isEmpty(result)) {
                list = JSON.parseArray(result, CountryCode.class);
                if (list != null && list.size() > 0) {
                    historyList.clear();
                    historyList.addAll(list);
                }
            }
            result = getStringValue(KEY_LIST, "");
            if (!TextUtils.isEmpty(result)) {
                list = JSON.parseArray(result, CountryCode.class);
                if (list != null && list.size() > 0) {
                    countryList.clear();
                    countryList.addAll(list);
                }
            }
        } catch (Throwable throwable) {
            // ignore the exception
        }
    }

    public void saveCountryList(List<CountryCode> list) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "68110")) {
            ipChange.ipc$dispatch("68110", new Object[]{this, list});
            return;
        }
        // A null or empty list is ignored, so the stored country list is never overwritten with
        // nothing.
        if (list == null || list.isEmpty()) {
            return;
        }
        putStringValue(KEY_LIST, JSON.toJSONString(list));
    }

    public List<CountryCode> getAllCountryList() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "68092")) {
            return (List<CountryCode>) ipChange.ipc$dispatch("68092", new Object[]{this});
        }
        // Returns a fresh list, not the fields. History is only included when countryList has
        // entries. Example: 2 history and 200 countries give 202 items with history first; an
        // empty countryList gives an empty result even if history has entries.
        List<CountryCode> result = new ArrayList<>();
        if (!countryList.isEmpty()) {
            if (!historyList.isEmpty()) {
                result.addAll(historyList);
            }
            result.addAll(countryList);
        }
        return result;
    }

    public void addCacheItem(CountryCode cc) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "68058")) {
            ipChange.ipc$dispatch("68058", new Object[]{this, cc});
            return;
        }
        // The "#" letter set below goes on this newly built object, not on the one the caller
        // passed in.
        cc = new CountryCode(cc);
        if (cc.isValid()) {
            // Matching is by id only. The old position is removed so the entry moves to the front
            // instead of being stored twice.
            int index = indexOfHistory(cc.id);
            if (index >= 0 && index < historyList.size()) {
                historyList.remove(index);
            }
            if (historyList.size() < MAX_HISTORY_SIZE) {
                cc.setLetter("#");
                historyList.add(0, cc);
                // The whole history list is serialized and stored again on each add.
                putStringValue(KEY_HISTORY, JSON.toJSONString(historyList));
            }
        }
    }

    private int indexOfHistory(String countryId) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "68071")) {
            return (int) ipChange.ipc$dispatch("68071", new Object[]{this, countryId});
        }
        // Returns -1 for an empty history or an empty id. Null entries are skipped, and the first
        // entry with a matching id wins.
        if (!historyList.isEmpty() && !TextUtils.isEmpty(countryId)) {
            for (int i = 0, N = historyList.size(); i < N; ++i) {
                CountryCode cc = historyList.get(i);
                if (cc == null) {
                    continue;
                }
                if (countryId.equals(cc.id)) {
                    return i;
                }
            }
        }
        return -1;
    }

    private String getStringValue(String key, String defValue) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "68080")) {
            return (String) ipChange.ipc$dispatch("68080", new Object[]{this, key, defValue});
        }
        // An empty stored string is treated like a missing one, so callers get defValue in both
        // cases.
        String value = mPreferences != null ? mPreferences.getString(key, defValue) : "";
        return !TextUtils.isEmpty(value) ? value : defValue;
    }

    private void putStringValue(String key, String value) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "68104")) {
            ipChange.ipc$dispatch("68104", new Object[]{this, key, value});
            return;
        }
        // An empty key or a null value writes nothing, but an empty value is stored.
        if (mPreferences != null && !TextUtils.isEmpty(key) && value != null) {
            mPreferences.edit().putString(key, value).apply();
        }
    }

    public void clear() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "68066")) {
            ipChange.ipc$dispatch("68066", new Object[]{this});
            return;
        }
        // Removes both keys at once. historyList and countryList keep their contents until init
        // runs again on a new instance.
        if (mPreferences != null) {
            mPreferences.edit().clear().apply();
        }
    }
}

/*
 * Keeps a short list of recently chosen cities and stores it as JSON through the shared Gson
 * instance, using parse and toJson. addCacheCity rebuilds the list with the new city first,
 * followed by up to two earlier cities that differ from it. Two cities count as the same by cityId
 * when both have one, and by name otherwise.
 */
package me.ele.application.ui.address;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import me.ele.application.ui.address.selector.City;
import me.ele.base.GsonProvider;
import me.ele.base.utils.CollectionUtils2;

public class CityCache implements Serializable {
    private static transient IpChange $ipChange;
    private static final int MAX_CACHE_SIZE = 3;
    /**
     * The JSON key is fixed here, so renaming the Java field does not change stored data.
     */
    @SerializedName("cityList")
    public List<City> cityList;

    public List<City> getCityList() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "116999")) {
            return (List<City>) change.ipc$dispatch("116999", new Object[]{this});
        }
        return this.cityList;
    }

    public void setCityList(List<City> list) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "117008")) {
            change.ipc$dispatch("117008", new Object[]{this, list});
            return;
        }
        this.cityList = list;
    }

    public static CityCache parse(String str) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "117004")) {
            return (CityCache) change.ipc$dispatch("117004", new Object[]{str});
        }
        // If the JSON lacks a cityList key, the field stays null.
        return (CityCache) GsonProvider.getGson().fromJson(str, CityCache.class);
    }

    public String toJson() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "117012")) {
            return (String) change.ipc$dispatch("117012", new Object[]{this});
        }
        return GsonProvider.getGson().toJson(this);
    }

    // Puts the city first and keeps at most two other distinct recent cities.
    public void addCacheCity(@NonNull City city) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "116995")) {
            change.ipc$dispatch("116995", new Object[]{this, city});
            return;
        }
        String name = city.getName();
        // A city with an empty name is ignored and the list is left unchanged.
        if (!TextUtils.isEmpty(name)) {
            // Counts the slots still open for earlier cities after the new one.
            int i = 2;
            if (CollectionUtils2.isEmpty(this.cityList)) {
                // A null or empty list is replaced by a new list holding only this city.
                this.cityList = new ArrayList();
                this.cityList.add(city);
                return;
            }
            int size = this.cityList.size();
            ArrayList arrayList = new ArrayList(3);
            arrayList.add(0, city);
            int i2 = 0;
            // Example: with [A(id1), B(id2), C(id3)], adding B(id2) gives [B, A, C], and adding
            // D(id4) gives [D, A, B], so C is dropped once both slots fill.
            while (i2 < size && i != 0) {
                City city2 = this.cityList.get(i2);
                // Null entries are skipped and do not survive into the new list.
                if (city2 != null) {
                    // Names are compared only when either side lacks a cityId, and an earlier
                    // entry with an empty name is then dropped.
                    if (TextUtils.isEmpty(city2.cityId) || TextUtils.isEmpty(city.cityId)) {
                        String name2 = city2.getName();
                        if (!TextUtils.isEmpty(name2) && !name2.equals(name)) {
                            arrayList.add(city2);
                            i--;
                        }
                    } else if (!city2.cityId.equals(city.cityId)) {
                        arrayList.add(city2);
                        i--;
                    }
                }
                i2++;
            }
            // The field now refers to a new list, so a list obtained earlier from getCityList no
            // longer tracks the cache.
            this.cityList = arrayList;
        }
    }
}

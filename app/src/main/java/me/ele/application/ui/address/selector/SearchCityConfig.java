/*
 * Gson-mapped holder for a list of hot cities, each with an id and a name, read and written
 * through the shared Gson instance from GsonProvider.
 */
package me.ele.application.ui.address.selector;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

import me.ele.base.GsonProvider;

public class SearchCityConfig implements Serializable {

    @SerializedName("hotCities")
    private List<HotCity> hotCities;

    public static class HotCity implements Serializable {

        @SerializedName("id")
        private String id;

        @SerializedName("name")
        private String name;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }

    /**
     * Fields missing from the JSON stay null, so getHotCities can return null.
     */
    public static SearchCityConfig parse(String json) {
        return GsonProvider.getGson().fromJson(json, SearchCityConfig.class);
    }

    public String toJson() {
        return GsonProvider.getGson().toJson(this);
    }

    public List<HotCity> getHotCities() {
        return hotCities;
    }

    public void setHotCities(List<HotCity> hotCities) {
        this.hotCities = hotCities;
    }
}

/*
 * Holds one search filter, filled through Gson field names: its key, name, values, icon hash and a
 * list of dropdown options. Each option has two flags: isUiSelected is the pending choice and
 * isSelected is the committed one. confirmDropdownUIState copies the pending flag into the
 * committed flag. hasUISelected reads the pending flag, while getSelectedParam,
 * getSelectedNamesArray, getSelectedNames, hasSelected and clearSelectedState read or reset only
 * the committed flag. Each loop over dropdownFilters does nothing when the list is null. Every
 * method pairs AppMethodBeat.i and o with the same id on each return path.
 */
package me.ele.search.biz.model;

import com.alibaba.fastjson.JSONArray;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.google.gson.annotations.SerializedName;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;
import java.util.List;

import me.ele.base.utils.StringUtils2;
import me.ele.performance.core.AppMethodBeat;

public class FilterBody {
    private static transient IpChange $ipChange;
    @SerializedName("key")
    public String key;
    @SerializedName("name")
    public String name;
    @SerializedName("values")
    public List<String> values;
    @SerializedName("iconHash")
    public String iconHash;
    @SerializedName("dropdownFilters")
    public List<DropdownFilter> dropdownFilters;

    static {
        AppMethodBeat.i(38166);
        ReportUtil.addClassCallTime(-1307078373);
        AppMethodBeat.o(38166);
    }

    public void setKey(String key) {
        AppMethodBeat.i(38149);
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "28761")) {
            ipChange.ipc$dispatch("28761", new Object[]{this, key});
            AppMethodBeat.o(38149);
            return;
        }
        this.key = key;
        AppMethodBeat.o(38149);
    }

    public void setName(String name) {
        AppMethodBeat.i(38150);
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "28766")) {
            ipChange.ipc$dispatch("28766", new Object[]{this, name});
            AppMethodBeat.o(38150);
            return;
        }
        this.name = name;
        AppMethodBeat.o(38150);
    }

    public void setValues(List<String> values) {
        AppMethodBeat.i(38151);
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "28781")) {
            ipChange.ipc$dispatch("28781", new Object[]{this, values});
            AppMethodBeat.o(38151);
            return;
        }
        this.values = values;
        AppMethodBeat.o(38151);
    }

    /**
     * The image setter and getter both work on iconHash, which Gson reads and writes under the
     * JSON name iconHash.
     */
    public void setImage(String image) {
        AppMethodBeat.i(38152);
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "28752")) {
            ipChange.ipc$dispatch("28752", new Object[]{this, image});
            AppMethodBeat.o(38152);
            return;
        }
        this.iconHash = image;
        AppMethodBeat.o(38152);
    }

    public String getKey() {
        AppMethodBeat.i(38153);
        IpChange ipChange = $ipChange;
        boolean support = AndroidInstantRuntime.support(ipChange, "28611");
        if (support) {
            String dispatched = (String) ipChange.ipc$dispatch("28611", new Object[]{this});
            AppMethodBeat.o(38153);
            return dispatched;
        }
        String result = StringUtils2.safeString(this.key);
        AppMethodBeat.o(38153);
        return result;
    }

    public String getName() {
        AppMethodBeat.i(38154);
        IpChange ipChange = $ipChange;
        boolean support = AndroidInstantRuntime.support(ipChange, "28624");
        if (support) {
            String dispatched = (String) ipChange.ipc$dispatch("28624", new Object[]{this});
            AppMethodBeat.o(38154);
            return dispatched;
        }
        String result = StringUtils2.safeString(this.name);
        AppMethodBeat.o(38154);
        return result;
    }

    public List<String> getValues() {
        AppMethodBeat.i(38155);
        List<String> result;
        IpChange ipChange = $ipChange;
        boolean support = AndroidInstantRuntime.support(ipChange, "28664");
        if (support) {
            List list = (List) ipChange.ipc$dispatch("28664", new Object[]{this});
            AppMethodBeat.o(38155);
            return list;
        }
        // A null values list gives a fresh empty list that is not stored back. Adding to the
        // result while values is null therefore leaves this object unchanged.
        if (this.values == null) {
            result = new ArrayList<>();
        } else {
            result = this.values;
        }
        AppMethodBeat.o(38155);
        return result;
    }

    public String getImage() {
        AppMethodBeat.i(38156);
        IpChange ipChange = $ipChange;
        boolean support = AndroidInstantRuntime.support(ipChange, "28598");
        if (support) {
            String dispatched = (String) ipChange.ipc$dispatch("28598", new Object[]{this});
            AppMethodBeat.o(38156);
            return dispatched;
        }
        String str = this.iconHash;
        AppMethodBeat.o(38156);
        return str;
    }

    public void setDropdownFilters(List<DropdownFilter> dropdownFilters) {
        AppMethodBeat.i(38157);
        IpChange ipChange = $ipChange;
        boolean support = AndroidInstantRuntime.support(ipChange, "28738");
        if (support) {
            ipChange.ipc$dispatch("28738", new Object[]{this, dropdownFilters});
            AppMethodBeat.o(38157);
            return;
        }
        this.dropdownFilters = dropdownFilters;
        AppMethodBeat.o(38157);
    }

    /**
     * Returns the stored list itself. Flag changes made on its options are seen by every selection
     * method below.
     */
    public List<DropdownFilter> getDropdownFilters() {
        AppMethodBeat.i(38158);
        IpChange ipChange = $ipChange;
        boolean support = AndroidInstantRuntime.support(ipChange, "28590");
        if (support) {
            List dispatched = (List) ipChange.ipc$dispatch("28590", new Object[]{this});
            AppMethodBeat.o(38158);
            return dispatched;
        }
        List<DropdownFilter> list = this.dropdownFilters;
        AppMethodBeat.o(38158);
        return list;
    }

    public void confirmDropdownUIState() {
        AppMethodBeat.i(38159);
        IpChange ipChange = $ipChange;
        boolean support = AndroidInstantRuntime.support(ipChange, "28577");
        if (support) {
            ipChange.ipc$dispatch("28577", new Object[]{this});
            AppMethodBeat.o(38159);
            return;
        }
        // Copies isUiSelected into isSelected for every option. A pending deselection therefore
        // also clears a committed selection, not only sets new ones.
        if (this.dropdownFilters != null) {
            for (DropdownFilter dropdownFilter : this.dropdownFilters) {
                dropdownFilter.isSelected = dropdownFilter.isUiSelected;
            }
        }
        AppMethodBeat.o(38159);
    }

    public List<String> getSelectedParam() {
        AppMethodBeat.i(38160);
        IpChange ipChange = $ipChange;
        boolean support = AndroidInstantRuntime.support(ipChange, "28654");
        if (support) {
            List dispatched = (List) ipChange.ipc$dispatch("28654", new Object[]{this});
            AppMethodBeat.o(38160);
            return dispatched;
        }
        // Joins the values lists of the committed options in list order and keeps duplicates.
        // Example: selected options with values [a,b] and [c] give [a,b,c]. The result is an empty
        // list rather than null when nothing is selected.
        List<String> arrayList = new ArrayList<>();
        if (this.dropdownFilters != null) {
            for (DropdownFilter dropdownFilter : this.dropdownFilters) {
                if (dropdownFilter.isSelected && dropdownFilter.values != null) {
                    arrayList.addAll(dropdownFilter.values);
                }
            }
        }
        AppMethodBeat.o(38160);
        return arrayList;
    }

    public JSONArray getSelectedNamesArray() {
        AppMethodBeat.i(38161);
        IpChange ipChange = $ipChange;
        boolean support = AndroidInstantRuntime.support(ipChange, "28648");
        if (support) {
            JSONArray dispatched = (JSONArray) ipChange.ipc$dispatch("28648", new Object[]{this});
            AppMethodBeat.o(38161);
            return dispatched;
        }
        JSONArray jsonArray = new JSONArray();
        if (this.dropdownFilters != null) {
            for (DropdownFilter dropdownFilter : this.dropdownFilters) {
                // The name is added only when values is non-null. A selected option whose values
                // are null is left out, while getSelectedNames checks name instead of values.
                if (dropdownFilter.isSelected && dropdownFilter.values != null) {
                    jsonArray.add(dropdownFilter.name);
                }
            }
        }
        AppMethodBeat.o(38161);
        return jsonArray;
    }

    public String getSelectedNames() {
        AppMethodBeat.i(38162);
        IpChange ipChange = $ipChange;
        boolean support = AndroidInstantRuntime.support(ipChange, "28636");
        if (support) {
            String dispatched = (String) ipChange.ipc$dispatch("28636", new Object[]{this});
            AppMethodBeat.o(38162);
            return dispatched;
        }
        StringBuilder sb = new StringBuilder();
        if (this.dropdownFilters != null) {
            for (DropdownFilter dropdownFilter : this.dropdownFilters) {
                if (dropdownFilter.isSelected && dropdownFilter.name != null) {
                    // Each selected name is followed by a slash. Names A and B build A/B/, which
                    // the step below trims to A/B. With no selected name the result is an empty
                    // string.
                    sb.append(dropdownFilter.name).append("/");
                }
            }
        }
        // drop the trailing separator
        if (sb.length() > 0) {
            sb.deleteCharAt(sb.length() - 1);
        }
        String result = sb.toString();
        AppMethodBeat.o(38162);
        return result;
    }

    public boolean hasUISelected() {
        AppMethodBeat.i(38163);
        IpChange ipChange = $ipChange;
        boolean support = AndroidInstantRuntime.support(ipChange, "28719");
        if (support) {
            boolean dispatched = ((Boolean) ipChange.ipc$dispatch("28719", new Object[]{this})).booleanValue();
            AppMethodBeat.o(38163);
            return dispatched;
        }
        if (this.dropdownFilters != null) {
            for (DropdownFilter dropdownFilter : this.dropdownFilters) {
                // Returns on the first pending selection. Only isUiSelected is checked, so options
                // that are committed but not pending give false.
                if (dropdownFilter.isUiSelected) {
                    AppMethodBeat.o(38163);
                    return true;
                }
            }
        }
        AppMethodBeat.o(38163);
        return false;
    }

    public boolean hasSelected() {
        AppMethodBeat.i(38164);
        IpChange ipChange = $ipChange;
        boolean support = AndroidInstantRuntime.support(ipChange, "28683");
        if (support) {
            boolean dispatched = ((Boolean) ipChange.ipc$dispatch("28683", new Object[]{this})).booleanValue();
            AppMethodBeat.o(38164);
            return dispatched;
        }
        if (this.dropdownFilters != null) {
            for (DropdownFilter dropdownFilter : this.dropdownFilters) {
                // Only the committed flag counts here. Options chosen in the UI but not yet
                // confirmed give false.
                if (dropdownFilter.isSelected) {
                    AppMethodBeat.o(38164);
                    return true;
                }
            }
        }
        AppMethodBeat.o(38164);
        return false;
    }

    public void clearSelectedState() {
        AppMethodBeat.i(38165);
        IpChange ipChange = $ipChange;
        boolean support = AndroidInstantRuntime.support(ipChange, "28565");
        if (support) {
            ipChange.ipc$dispatch("28565", new Object[]{this});
            AppMethodBeat.o(38165);
            return;
        }
        if (this.dropdownFilters != null) {
            for (DropdownFilter dropdownFilter : this.dropdownFilters) {
                // Clears only the committed flag and leaves isUiSelected as it is. A later
                // confirmDropdownUIState can therefore bring a cleared selection back.
                if (dropdownFilter.isSelected) {
                    dropdownFilter.isSelected = false;
                }
            }
        }
        AppMethodBeat.o(38165);
    }

    /**
     * One dropdown option. The JSON key field fills name and the JSON name field fills values, so
     * the Java names differ from the wire names. The two flags start false and have no
     * SerializedName, so Gson matches them by their field names.
     */
    public static class DropdownFilter {
        public boolean isUiSelected = false;
        public boolean isSelected = false;
        @SerializedName("key")
        public String name;
        @SerializedName("name")
        public List<String> values;

        static {
            AppMethodBeat.i(38148);
            ReportUtil.addClassCallTime(-257139278);
            AppMethodBeat.o(38148);
        }
    }
}

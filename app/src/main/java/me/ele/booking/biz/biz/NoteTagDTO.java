/*
 * Holds the note-tag response, which fastjson parses from the "data" field into a list of tags,
 * each with a name and a type, and offers lookups over it. The single-value getters return the
 * name of the first tag of one type, and the array getters collect every name of one type in
 * server order. getCount reports the list size, and containsNote checks tag names for an exact
 * match. ServerClient's tag requests parse into this class.
 */
package me.ele.booking.biz.biz;

import com.alibaba.fastjson.annotation.JSONField;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import mtopsdk.mtop.domain.BaseOutDo;

public class NoteTagDTO extends BaseOutDo {
    private static transient IpChange $ipChange;
    public String TAG = "NoteTagDTO";
    /**
     * These type strings are matched against NoteTag.tagType by the getters below, and the
     * comparison is case-sensitive.
     */
    public String GLOBAL_KEY = "GLOBAL";
    public String RESTAURANT_KEY = "RESTAURANT";
    public String BASE_KEY = "BASE";
    public String DELIVERY_KEY = "DELIVERY";
    public String FLAVOR_KEY = "FLAVOR";

    /**
     * Mapped from the response's "data" key, and exposed through getData and setData.
     */
    @JSONField(name = "data")
    public Data data;

    public static class Data {

        /**
         * Tags stay in the order the server sent them, and the first-match getters depend on that
         * order.
         */
        @JSONField(name = "result")
        public List<NoteTag> result;

        public static class NoteTag implements Serializable {
            private static transient IpChange $ipChange;

            @JSONField(name = "tagName")
            public String tagName;

            @JSONField(name = "tagType")
            public String tagType;

            @Override
            public String toString() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "31411")) {
                    return (String) change.ipc$dispatch("31411", new Object[]{this});
                }
                // Produces text such as NoteTag{tagName='less spicy', tagType='FLAVOR'}.
                return "NoteTag{" +
                        "tagName='" + tagName + '\'' +
                        ", tagType='" + tagType + '\'' +
                        '}';
            }
        }
    }

    @Override
    public Object getData() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "31440")) {
            return change.ipc$dispatch("31440", new Object[]{this});
        }
        return data;
    }

    public void setData(Data data) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "31456")) {
            change.ipc$dispatch("31456", new Object[]{this, data});
            return;
        }
        this.data = data;

    }

    /**
     * 获取全局，一个字符串
     */
    public String getGlobalNote() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "31450")) {
            return (String) change.ipc$dispatch("31450", new Object[]{this});
        }
        // Starts empty, so a list with no GLOBAL tag yields "" rather than null.
        String globalNote = "";
        // Stops at the first GLOBAL match and ignores later ones; for example, [BASE a, GLOBAL b,
        // GLOBAL c] gives "b".
        for (Data.NoteTag note : data.result) {
            if (GLOBAL_KEY.equals(note.tagType)) {
                globalNote = note.tagName;
                break;
            }
        }
        return globalNote;
    }

    /**
     * 获取商家备注，一个字符串
     */
    public String getRestaurantNote() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "31453")) {
            return (String) change.ipc$dispatch("31453", new Object[]{this});
        }
        // Same first-match rule as getGlobalNote, applied to the RESTAURANT type.
        String restaurantNote = "";
        for (Data.NoteTag note : data.result) {
            if (RESTAURANT_KEY.equals(note.tagType)) {
                restaurantNote = note.tagName;
                break;
            }
        }
        return restaurantNote;
    }

    /**
     * 获取基础标签，一个字符串数组
     */
    public String[] getBaseNote() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "31435")) {
            return (String[]) change.ipc$dispatch("31435", new Object[]{this});
        }
        ArrayList<String> baseStrings = new ArrayList<>();
        // Collects every BASE name in list order; when nothing matches, the result is an empty
        // array rather than null.
        for (Data.NoteTag note : data.result) {
            if (BASE_KEY.equals(note.tagType)) {
                baseStrings.add(note.tagName);
            }
        }
        int length = baseStrings.size();
        // A right-sized array is filled in place, so two matches give a length-2 array.
        return baseStrings.toArray(new String[length]);
    }

    /**
     * 获取配送备注，一个字符串数组
     */
    public String[] getDeliveryNote() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "31442")) {
            return (String[]) change.ipc$dispatch("31442", new Object[]{this});
        }
        ArrayList<String> deliverStrings = new ArrayList<>();
        // Same collection as getBaseNote, applied to the DELIVERY type.
        for (Data.NoteTag note : data.result) {
            if (DELIVERY_KEY.equals(note.tagType)) {
                deliverStrings.add(note.tagName);
            }
        }
        int length = deliverStrings.size();
        return deliverStrings.toArray(new String[length]);
    }

    /**
     * 获取口味备注，一个字符串数组
     */
    public String[] getFlavorNote() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "31445")) {
            return (String[]) change.ipc$dispatch("31445", new Object[]{this});
        }
        ArrayList<String> flavorStrings = new ArrayList<>();
        // Same collection as getBaseNote, applied to the FLAVOR type.
        for (Data.NoteTag note : data.result) {
            if (FLAVOR_KEY.equals(note.tagType)) {
                flavorStrings.add(note.tagName);
            }
        }
        int length = flavorStrings.size();
        return flavorStrings.toArray(new String[length]);
    }

    public int getCount() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "31437")) {
            return (Integer) change.ipc$dispatch("31437", new Object[]{this});
        }
        // Returns 0 when data or its result list is absent, and otherwise counts the tags of all
        // types together; for example, 3 BASE and 2 FLAVOR tags give 5.
        return (data != null && data.result != null) ? data.result.size() : 0;
    }

    /**
     * 查询备注中是否存在某原因
     */
    public boolean containsNote(String note) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "31433")) {
            return (Boolean) change.ipc$dispatch("31433", new Object[]{this, note});
        }
        // Compares tag names, not types, using equals, so the match is exact and case-sensitive,
        // and the loop stops at the first hit.
        for (Data.NoteTag tag : data.result) {
            if (tag.tagName.equals(note)) {
                return true;
            }
        }
        return false;
    }
}

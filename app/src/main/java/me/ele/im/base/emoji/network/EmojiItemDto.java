/*
 * Holds one emoji entry and converts it to and from a compact "@"-joined string, or reads it from
 * a JSON object. Both parse methods return null rather than throwing when the input is empty or
 * the id is not an integer.
 */
package me.ele.im.base.emoji.network;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class EmojiItemDto {
    private static transient IpChange $ipChange;

    public int itemId;
    public String name;
    public String englishName;
    public String imageUrl;

    public String localName;

    private static String split = "@";

    public String toSaveSting() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "22527")) {
            return (String) change.ipc$dispatch("22527", new Object[]{this});
        }
        // Writes id, local name and display name in that order; for example, itemId 12, localName
        // "12" and name "smile" give "12@12@smile". englishName and imageUrl are not included.
        return itemId + split + localName + split + name;
    }

    public static EmojiItemDto parse(String data) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "22514")) {
            return (EmojiItemDto) change.ipc$dispatch("22514", new Object[]{data});
        }
        if (TextUtils.isEmpty(data)) return null;
        // Exactly three parts are required. A name containing "@" yields more parts and returns
        // null, and "12@12@" loses its trailing empty part to split, leaving two parts and
        // returning null.
        String[] names = data.split(split);
        if (names != null && names.length == 3) {
            try {
                EmojiItemDto emoji = new EmojiItemDto();
                emoji.itemId = Integer.parseInt(names[0]);
                emoji.localName = names[1];
                emoji.name = names[2];
                return emoji;
            } catch (Exception e) {
            }
        }
        return null;
    }

    public static EmojiItemDto parse(JSONObject object) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "22520")) {
            return (EmojiItemDto) change.ipc$dispatch("22520", new Object[]{object});
        }
        if (object == null) return null;
        String name = object.getString("name");
        String itemId = object.getString("itemId");

        try {
            EmojiItemDto emoji = new EmojiItemDto();
            // itemId is reused as the local name. A missing or non-numeric itemId makes parseInt
            // throw, so null is returned.
            emoji.itemId = Integer.parseInt(itemId);
            emoji.localName = itemId;
            emoji.name = name;
            return emoji;
        } catch (Exception e) {
        }
        return null;
    }
}

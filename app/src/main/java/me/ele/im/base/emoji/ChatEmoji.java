/*
 * Holds one emoji's id, display name, local icon name and position index, and turns itself into a
 * fastjson object whose iconName entry is the absolute path of the icon file that EmojiMananger
 * resolves for that name.
 */
package me.ele.im.base.emoji;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.io.File;

/**
 * 表情实体类
 *
 */
public class ChatEmoji {
    private static transient IpChange $ipChange;
    public String id; //object id 结构 id
    public String emojiName; //表情名字
    public String iconName; //表情对应的本地资源的名字
    public int index = 0;     //字的 index 位置

    public ChatEmoji(String id, String emojiName, String iconName) {
        super();
        this.id = id;
        this.emojiName = emojiName;
        this.iconName = iconName;
    }

    public ChatEmoji(String id, String emojiName, String iconName, int index) {
        super();
        this.id = id;
        this.emojiName = emojiName;
        this.iconName = iconName;
        this.index = index;
    }

    /**
     * Takes the index as text; a value that does not parse as an int, such as "abc" or null,
     * leaves index at -1.
     */
    public ChatEmoji(String id, String emojiName, String iconName, String index) {
        super();
        this.id = id;
        this.emojiName = emojiName;
        this.iconName = iconName;
        this.index = parseInt(index);
    }

    private int parseInt(String str) {

        IpChange $ipChange = ChatEmoji.$ipChange;
        // When the runtime reports a patch for this method, the call is forwarded to it and the
        // body below is skipped; every method in these classes opens the same way.
        if (AndroidInstantRuntime.support($ipChange, "22534")) {
            return ((Number) $ipChange.ipc$dispatch("22534", new Object[]{this, str})).intValue();
        }

        try {
            return Integer.parseInt(str);
        } catch (Exception e) {
            return -1;
        }

    }

    public JSONObject toJSON() {

        IpChange $ipChange = ChatEmoji.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "22543")) {
            return (JSONObject) $ipChange.ipc$dispatch("22543", new Object[]{this});
        }

        // Any exception, for example while resolving the icon file, is printed and a new empty
        // object is returned rather than the one being filled.
        try {
            JSONObject temp = new JSONObject();
            temp.put("id", id);
            temp.put("emojiName", emojiName);
            File f = EmojiMananger.INT().getIconFile(iconName);
            temp.put("iconName", f.getAbsolutePath());
            return temp;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new JSONObject();
    }
}

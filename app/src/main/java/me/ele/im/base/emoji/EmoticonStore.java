/*
 * Keeps the most recently used emojis in a private preferences file as one string, newest first
 * and capped at maxCount. Each entry is id, name and icon name joined by "@", and entries are
 * joined by "&&". update rewrites the whole string after moving the given emoji to the front. get
 * parses the string back into ChatEmoji objects and drops entries whose icon the shared
 * EmojiMananger no longer reports.
 */
package me.ele.im.base.emoji;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class EmoticonStore {

    private static transient IpChange $ipChange;
    private static final String NAME = "me.ele.im.emoticon";
    private static final String KEY_EMOTION = "emoticon_001";
    private final SharedPreferences store;
    private final int maxCount;

    private static String SPLIT = "&&";
    private static String SPLIT_EMOJI = "@";

    EmoticonStore(Context context, int maxCount) {
        this.store = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
        this.maxCount = maxCount;
    }

    void update(ChatEmoji info) {
        boolean isSupport = AndroidInstantRuntime.support($ipChange, "22496");
        if (isSupport) {
            $ipChange.ipc$dispatch("22496", new Object[]{this, info});
        } else {
            try {
                List<String> emoticonList = getInternal();
                // Entry identity is the whole joined string, so the same id with a different name
                // or icon counts as a separate entry.
                String value = info.id + SPLIT_EMOJI + info.emojiName + SPLIT_EMOJI + info.iconName;
                int position = emoticonList.indexOf(value);
                if (position >= 0) {
                    emoticonList.remove(position);
                }
                emoticonList.add(0, value);
                if (emoticonList.size() > maxCount) {
                    // After the new entry is inserted at the front, a full list of maxCount + 1
                    // loses its last, oldest entry. For example, with a cap of 7, the eighth entry
                    // is dropped.
                    emoticonList = emoticonList.subList(0, maxCount);
                }
                StringBuilder builder = new StringBuilder();
                for (int i = 0, size = emoticonList.size(); i < size; i++) {
                    builder.append(emoticonList.get(i));
                    if (i < size - 1) {
                        builder.append(SPLIT);
                    }
                }
                // The list always holds at least the new entry here, so a non-empty string is
                // written. Failures are printed and leave the stored list unchanged.
                store.edit().putString(KEY_EMOTION, builder.toString()).apply();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    List<ChatEmoji> get() {
        boolean isSupport = AndroidInstantRuntime.support($ipChange, "22486");
        if (isSupport) {
            return (List<ChatEmoji>) $ipChange.ipc$dispatch("22486", new Object[]{this});
        } else {
            List<ChatEmoji> infoList = new ArrayList<>();
            List<String> emoticonList = getInternal();

            for (int i = 0, size = emoticonList.size(); i < size; i++) {
                String str = emoticonList.get(i);
                if (TextUtils.isEmpty(str)) continue;
                // An entry whose id, name or icon name contains "@" splits into more than three
                // parts and is skipped.
                String[] strs = str.split(SPLIT_EMOJI);
                if (strs == null || strs.length != 3) continue;
                // Entries whose icon file is gone, for example after a new pack replaced the
                // icons, are hidden without being deleted from storage.
                if (!EmojiMananger.INT().isHaveIcon(strs[2]))
                    continue;
                infoList.add(new ChatEmoji(strs[0], strs[1], strs[2]));
            }
            // The stored list is already capped by update, so this guards only against a stored
            // string holding more entries than maxCount.
            if (infoList.size() > maxCount) {
                infoList = infoList.subList(0, maxCount);
            }
            return infoList;
        }
    }

    /**
     * Returns a new mutable list so update can remove and insert entries. A missing value, an
     * empty value or any failure yields an empty list.
     */
    private ArrayList<String> getInternal() {
        boolean isSupport = AndroidInstantRuntime.support($ipChange, "22491");
        if (isSupport) {
            return (ArrayList<String>) $ipChange.ipc$dispatch("22491", new Object[]{this});
        } else {
            try {
                String json = store.getString(KEY_EMOTION, null);
                if (TextUtils.isEmpty(json)) {
                    return new ArrayList<>();
                }
                return new ArrayList<>(Arrays.asList(json.split(SPLIT)));
            } catch (Exception e) {
                return new ArrayList<>();
            }
        }
    }
}

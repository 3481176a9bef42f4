/*
 * Keeps the emoji catalogue in a private app file. Each entry is serialized with
 * EmojiItemDto.toSaveSting and entries are joined with "&&". Loading splits on the same marker and
 * parses each piece back with EmojiItemDto.parse, filling a list of ChatEmoji objects and a map
 * from emoji name to local icon name together. getAllEmoji loads lazily when the list is empty,
 * while getEmojiMap returns whatever the last load built and is null until one has run. Saving and
 * loading both lock the instance, so on one instance they never interleave on the file.
 */
package me.ele.im.base.emoji;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.ele.im.base.emoji.network.EmojiItemDto;

public class EmojiInfoDishCahce {
    private static transient IpChange $ipChange;
    /**
     * Maps emoji name to local icon name; for a duplicate name the later entry wins here, while
     * the list keeps both.
     */
    private Map<String, String> emojiMap;
    /**
     * Starts empty so the first getAllEmoji call triggers a load; each successful load replaces it
     * with a new list.
     */
    private List<ChatEmoji> allEmojiList = new ArrayList<ChatEmoji>();
    private Context mContext;
    private static String EMOJI_FILE = "limoo_emoji_data";
    /**
     * Used with String.split, where "&&" has no special regex meaning; a serialized entry that
     * itself contained "&&" would be cut into separate pieces.
     */
    private static String EMOJI_SPLIT = "&&";

    public EmojiInfoDishCahce(Context context) {
        super();
        mContext = context;
    }

    /**
     * 返回所有emoji
     */
    public List<ChatEmoji> getAllEmoji() {

        IpChange $ipChange = EmojiInfoDishCahce.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "22537")) {
            return (List) $ipChange.ipc$dispatch("22537", new Object[]{this});
        }

        // If a load found no usable data, the list stays empty and every later call reads the file
        // again.
        if (allEmojiList == null || allEmojiList.size() == 0) {
            initEmojiData();
        }
        return allEmojiList;
    }

    /**
     * 返回表情名字到本地资源名字的映射
     */
    public Map<String, String> getEmojiMap() {
        IpChange $ipChange = EmojiInfoDishCahce.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "22548")) {
            return (Map) $ipChange.ipc$dispatch("22548", new Object[]{this});
        }

        return emojiMap;
    }

    public void initEmojiData() {

        IpChange $ipChange = EmojiInfoDishCahce.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "22560")) {
            $ipChange.ipc$dispatch("22560", new Object[]{this});
            return;
        }

        synchronized (this) {
            try {
                // Throws when the file has never been written; the catch below prints it and
                // leaves the previous list and map untouched.
                FileInputStream fs = mContext.openFileInput(EMOJI_FILE);
                if (fs == null || fs.available() == 0) {
                    return;
                }
                byte[] buff = new byte[fs.available()];
                fs.read(buff);
                String jsonData = new String(buff, "UTF-8");
                if (TextUtils.isEmpty(jsonData)) {
                    return;
                }

                // For example "A&&B&&C" yields three pieces, each parsed on its own; pieces that
                // parse to null are skipped.
                String[] arrs = jsonData.split(EMOJI_SPLIT);
                if (arrs == null || arrs.length == 0) {
                    return;
                }

                // New containers are created only after the file has been read and split, so the
                // early returns above keep the earlier contents.
                emojiMap = new HashMap<String, String>();
                allEmojiList = new ArrayList<ChatEmoji>();
                for (int i = 0; i < arrs.length; i++) {
                    EmojiItemDto dto = EmojiItemDto.parse(arrs[i]);
                    if (dto == null) {
                        continue;
                    }
                    emojiMap.put(dto.name, dto.localName);
                    // The numeric item id becomes the string id, and the three-argument
                    // constructor leaves index at 0.
                    allEmojiList.add(new ChatEmoji(dto.itemId + "", dto.name, dto.localName));
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 把表情数据保存到本地文件
     */
    public boolean saveEmojiDataToDish(JSONArray emojiIds) {
        IpChange $ipChange = EmojiInfoDishCahce.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "22592")) {
            return ((Boolean) $ipChange.ipc$dispatch("22592", new Object[]{this, emojiIds})).booleanValue();
        }

        // A null or empty array returns false without touching the file, so the stored catalogue
        // is kept.
        if (emojiIds == null || emojiIds.size() == 0) {
            return false;
        }
        try {
            List<EmojiItemDto> emojiList = new ArrayList<EmojiItemDto>();
            int size = emojiIds.size();
            for (int i = 0; i < size; i++) {
                Object object = emojiIds.get(i);
                // Non-object elements and entries that parse to null are dropped, so [obj, 5,
                // null] saves at most one entry.
                if (null == object || !(object instanceof JSONObject)) {
                    continue;
                }
                JSONObject jbo = (JSONObject) object;
                EmojiItemDto emoji = EmojiItemDto.parse(jbo);
                if (emoji == null) {
                    continue;
                }
                emojiList.add(emoji);
            }
            // Returns true even when every element was dropped; the list overload then writes
            // nothing. Neither overload updates allEmojiList or emojiMap, so new entries appear in
            // memory only after initEmojiData runs.
            saveEmojiDataToDish(emojiList);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }


    public void saveEmojiDataToDish(List<EmojiItemDto> emojiIds) {
        IpChange $ipChange = EmojiInfoDishCahce.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "22602")) {
            $ipChange.ipc$dispatch("22602", new Object[]{this, emojiIds});
            return;
        }

        if (emojiIds == null || emojiIds.size() == 0) {
            return;
        }

        synchronized (this) {
            try {
                // The old file is removed and rewritten with mode 0, which is
                // Context.MODE_PRIVATE.
                mContext.deleteFile(EMOJI_FILE);
                FileOutputStream fs = mContext.openFileOutput(EMOJI_FILE, 0);
                int size = emojiIds.size();
                StringBuilder sb = new StringBuilder();
                for (int i = 0; i < size; i++) {
                    sb.append(emojiIds.get(i).toSaveSting());
                    // The marker goes only between entries, so three entries give "a&&b&&c" with
                    // no trailing marker and no empty last piece on split.
                    if (i < size - 1) {
                        sb.append(EMOJI_SPLIT);
                    }
                }
                String jsonstring = sb.toString();
                // UTF-8 matches the decoding used in initEmojiData.
                fs.write(jsonstring.getBytes("UTF-8"));
                fs.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


    }


    /**
     * Replaces the stored catalogue with the 18 fixed sample entries from getTestData.
     */
    public void saveEmojiDataToDishTest() {

        IpChange $ipChange = EmojiInfoDishCahce.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "22618")) {
            $ipChange.ipc$dispatch("22618", new Object[]{this});
            return;
        }

        saveEmojiDataToDish(getTestData());
    }

    private List<EmojiItemDto> getTestData() {
        IpChange $ipChange = EmojiInfoDishCahce.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "22556")) {
            return (List) $ipChange.ipc$dispatch("22556", new Object[]{this});
        }

        List<EmojiItemDto> mDatas = new ArrayList<EmojiItemDto>();
        mDatas.add(newEmoji(1, "1", "[可爱]"));
        mDatas.add(newEmoji(2, "2", "[笑脸]"));
        mDatas.add(newEmoji(3, "3", "[囧]"));
        mDatas.add(newEmoji(4, "4", "[生气]"));
        mDatas.add(newEmoji(5, "5", "[鬼脸]"));
        mDatas.add(newEmoji(6, "6", "[花心]"));
        mDatas.add(newEmoji(7, "7", "[害怕]"));
        mDatas.add(newEmoji(8, "8", "[流汗]"));
        mDatas.add(newEmoji(9, "9", "[尴尬]"));
        mDatas.add(newEmoji(10, "10", "[哼哼]"));
        mDatas.add(newEmoji(11, "11", "[忧郁]"));
        mDatas.add(newEmoji(12, "12", "[呲牙]"));
        mDatas.add(newEmoji(13, "13", "[媚眼]"));
        mDatas.add(newEmoji(14, "14", "[累]"));
        mDatas.add(newEmoji(15, "15", "[苦逼]"));
        mDatas.add(newEmoji(16, "16", "[瞌睡]"));
        mDatas.add(newEmoji(17, "17", "[哎呀]"));
        mDatas.add(newEmoji(18, "18", "[刺瞎]"));

        return mDatas;
    }

    /**
     * Arguments run id, localName, name; getTestData passes the number as text for localName and
     * the bracketed label, such as "[可爱]", as name.
     */
    private EmojiItemDto newEmoji(int id, String localName, String name) {

        IpChange $ipChange = EmojiInfoDishCahce.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "22581")) {
            return (EmojiItemDto) $ipChange.ipc$dispatch("22581", new Object[]{this, id, localName, name});
        }

        EmojiItemDto e = new EmojiItemDto();
        e.itemId = id;
        e.localName = localName;
        e.name = name;

        return e;
    }

}

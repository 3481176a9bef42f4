/*
 * Keeps the user's custom phrases in a private SharedPreferences file as one JSON object string,
 * mapping each phrase id (as text) to its message. Every read and write goes through getInternal,
 * which parses the stored string again on each call. update and delete rewrite the whole string,
 * while get and getZeroKey turn the object back into Phrase lists capped at maxCount.
 */
package me.ele.im.uikit.phrase;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import me.ele.im.base.phrase.Phrase;

import org.json.JSONObject;

public class PhraseStore {

    private static final String NAME = "me.ele.im.phrases";
    private static final String KEY_PHRASES = "phrases";
    private final SharedPreferences store;
    private final int maxCount;

    public PhraseStore(Context context, int maxCount) {
        this.store = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
        this.maxCount = maxCount;
    }

    /**
     * Adds or overwrites the entry for this id, so saving two phrases with the same id leaves only
     * the later message.
     */
    public void update(Phrase phrase) {
        try {
            JSONObject json = getInternal();
            json.put(String.valueOf(phrase.id), phrase.message);
            store.edit().putString(KEY_PHRASES, json.toString()).apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes only when the id exists, so deleting an unknown id leaves the stored string
     * untouched.
     */
    public void delete(Phrase phrase) {
        JSONObject json = getInternal();
        String key = String.valueOf(phrase.id);

        if (json.has(key)) {
            json.remove(key);
            store.edit().putString(KEY_PHRASES, json.toString()).apply();
        }
    }

    public List<Phrase> get() {
        List<Phrase> phraseList = new ArrayList<>();
        JSONObject jsonObject = getInternal();
        Iterator<String> it = jsonObject.keys();
        long keyLong;
        String value;
        while (it.hasNext()) {
            try {
            String key = it.next();
            // Keys that don't parse as a long are skipped silently by the empty catch, as are
            // values that can't be read as strings.
            keyLong = Long.parseLong(key);
            value = jsonObject.getString(key);
            phraseList.add(new Phrase(keyLong, value, true));
            } catch (Exception e) {}
        }
        // 最多返回 maxCount 条数据
        if(phraseList.size() > maxCount)
            return phraseList.subList(0, maxCount);
        // Above the cap, only the first maxCount entries in key iteration order come back, as a
        // subList of the new list. For example, five stored with maxCount 3 gives the first three,
        // and maxCount 0 gives an empty list.
        return phraseList;
    }

    /**
     * 获取全部 phrase，id 统一为 0
     */
    public List<Phrase> getZeroKey() {
        // Same read as get, but it ignores the keys and gives every phrase id 0, so results can't
        // be matched back to stored entries by id. It is capped at maxCount in the same way.
        List<Phrase> phraseList = new ArrayList<>();
        JSONObject jsonObject = getInternal();
        Iterator<String> it = jsonObject.keys();
        long keyLong = 0l;
        String value;
        while (it.hasNext()) {
            try {
                value = jsonObject.getString(it.next());
                phraseList.add(new Phrase(keyLong, value, true));
            } catch (Exception e) {}
        }
        // 最多返回 maxCount 条数据
        if(phraseList.size() > maxCount)
            return phraseList.subList(0, maxCount);
        return phraseList;
    }

    /**
     * Any exception while reading or parsing the stored string ends in an empty JSONObject, so
     * callers never receive null.
     */
    private JSONObject getInternal() {
        try {
            String json = store.getString(KEY_PHRASES, null);
            return new JSONObject(json);
        } catch (Exception e) {
            return new JSONObject();
        }
    }
}

/*
 * Keeps one shared emoji manager that ties together three stores created in init: a recent-emoji
 * list in preferences capped at seven entries, emoji info on disk, and emoji icon files on disk. A
 * new emoji pack arrives through setCache followed by saveEmojiFile, which writes the zip, checks
 * its MD5, unzips it and saves the info array. Only after all of those succeed does it copy the
 * pending pack metadata into its own preferences file. The id, cover and version getters re-read
 * and parse that stored metadata on every call, while text conversion and icon lookups go through
 * the info and icon stores. init must run before the other methods are used.
 */
package me.ele.im.base.emoji;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.text.SpannableString;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class EmojiMananger {

    /**
     * Every method in this class first asks AndroidInstantRuntime whether $ipChange handles it
     * under that method's string id. If it does, the call is forwarded with the arguments packed
     * into an array, with the instance first for instance methods, and the body below does not
     * run.
     */
    private static transient IpChange $ipChange;

    /**
     * The nested holder creates the single instance when the class is first initialised, which
     * happens on the first INT call, and JVM class initialisation makes that creation happen once.
     */
    public static class Holder {
        private static final EmojiMananger INSTANCE = new EmojiMananger();
    }

    private Context mContext;
    private EmoticonStore emojiRecentlyStore;
    private EmojiInfoDishCahce emojiInfoDishCahce;
    private EmojiIconDishCahce emojiIconDishCahce;

    /**
     * The same string serves both as the preferences file name and as the key of the one value
     * stored in it.
     */
    static final String KEY_EMOJI_CACHE = "key_limoo_emoji_cache";
    private SharedPreferences mEmojiCacheStore;

    /**
     * Holds pack metadata given to setCache until pushCacheToDish writes it to preferences, after
     * which it is cleared to null.
     */
    private EmojiCacheData mCacheData;

    public static EmojiMananger INT() {
        if (AndroidInstantRuntime.support($ipChange, "22570")) {
            return (EmojiMananger) $ipChange.ipc$dispatch("22570", new Object[0]);
        }
        return Holder.INSTANCE;
    }

    public void init(Context mContext) {
        if (AndroidInstantRuntime.support($ipChange, "22641")) {
            $ipChange.ipc$dispatch("22641", new Object[]{this, mContext});
            return;
        }
        // The context is kept exactly as passed, and 7 is the most entries the recent-emoji store
        // keeps.
        this.mContext = mContext;
        this.emojiRecentlyStore = new EmoticonStore(mContext, 7);
        this.emojiInfoDishCahce = new EmojiInfoDishCahce(mContext);
        this.emojiIconDishCahce = new EmojiIconDishCahce(mContext);
        this.mEmojiCacheStore = mContext.getSharedPreferences(KEY_EMOJI_CACHE, Context.MODE_PRIVATE);
    }

    public void pushCacheToDish() {
        if (AndroidInstantRuntime.support($ipChange, "22655")) {
            $ipChange.ipc$dispatch("22655", new Object[]{this});
            return;
        }

        // With nothing pending, nothing is written.
        if (mCacheData == null) return;

        try {
            String cacheStr = mCacheData.toString();

            // On this return and the empty-string one below, mCacheData stays set, so a later push
            // can still write it.
            if (mEmojiCacheStore == null) return;

            if (TextUtils.isEmpty(cacheStr)) return;

            // apply queues the write asynchronously, and the pending data is dropped right after
            // queuing. Any exception before this point is swallowed and leaves the pending data in
            // place.
            mEmojiCacheStore.edit().putString(KEY_EMOJI_CACHE, cacheStr).apply();
            mCacheData = null;
        } catch (Exception e) {
        }
    }

    /**
     * Reads and parses the stored string on every call, with no caching. Returns null when init
     * has not run, when nothing is stored, or when parsing throws.
     */
    public EmojiCacheData getCacheDataFromDish() {
        boolean isSupport = AndroidInstantRuntime.support($ipChange, "22605");
        if (isSupport) {
            return (EmojiCacheData) $ipChange.ipc$dispatch("22605", new Object[]{this});
        }
        if (mEmojiCacheStore == null) return null;
        try {
            String cacheStr = mEmojiCacheStore.getString(KEY_EMOJI_CACHE, "");
            if (TextUtils.isEmpty(cacheStr)) return null;
            return EmojiCacheData.parse(cacheStr);
        } catch (Exception e) {
            return null;
        }
    }

    public Context getContext() {
        boolean isSupport = AndroidInstantRuntime.support($ipChange, "22611");
        if (isSupport) {
            return (Context) $ipChange.ipc$dispatch("22611", new Object[]{this});
        }
        return mContext;
    }

    private static final String DEFAULT_EMOJI_ID = "defaultEmoji000";

    /**
     * Falls back to DEFAULT_EMOJI_ID when no metadata is stored, its id is empty, or reading
     * fails, so callers never get null or an empty id.
     */
    public String getEmojiId() {
        if (AndroidInstantRuntime.support($ipChange, "22624")) {
            return (String) $ipChange.ipc$dispatch("22624", new Object[]{this});
        }
        try {
            EmojiCacheData dataOnDish = getCacheDataFromDish();
            if(dataOnDish == null || TextUtils.isEmpty(dataOnDish.id)) return DEFAULT_EMOJI_ID;
            return dataOnDish.id;
        } catch (Exception e) {
            return DEFAULT_EMOJI_ID;
        }
    }

    /**
     * The cover and version getters follow the same pattern but fall back to an empty string
     * rather than a default id.
     */
    public String getEmojiCover() {
        if (AndroidInstantRuntime.support($ipChange, "22616")) {
            return (String) $ipChange.ipc$dispatch("22616", new Object[]{this});
        }
        try {
            EmojiCacheData dataOnDish = getCacheDataFromDish();
            if(dataOnDish == null || TextUtils.isEmpty(dataOnDish.coverUrl)) return "";
            return dataOnDish.coverUrl;
        } catch (Exception e) {
            return "";
        }
    }

    public String getEmojiVersion() {
        if (AndroidInstantRuntime.support($ipChange, "22627")) {
            return (String) $ipChange.ipc$dispatch("22627", new Object[]{this});
        }
        try {
            EmojiCacheData dataOnDish = getCacheDataFromDish();
            if(dataOnDish == null || TextUtils.isEmpty(dataOnDish.version)) return "";
            return dataOnDish.version;
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Only stores the metadata in memory. It reaches preferences when a later saveEmojiFile
     * succeeds or pushCacheToDish is called.
     */
    public void setCache(EmojiCacheData data) {
        if (AndroidInstantRuntime.support($ipChange, "22665")) {
            $ipChange.ipc$dispatch("22665", new Object[]{this, data});
            return;
        }
        mCacheData = data;
    }

    /**
     * Returns the pending in-memory metadata, which is null again once pushCacheToDish has written
     * it.
     */
    public EmojiCacheData getCacheData() {
        boolean isSupport = AndroidInstantRuntime.support($ipChange, "22600");
        if (isSupport) {
            return (EmojiCacheData) $ipChange.ipc$dispatch("22600", new Object[]{this});
        }
        return mCacheData;
    }

    public List<ChatEmoji> getRecentlyEmoji() {
        if (AndroidInstantRuntime.support($ipChange, "22635")) {
            return (List<ChatEmoji>) $ipChange.ipc$dispatch("22635", new Object[]{this});
        }
        // Before init, a fresh empty list is returned rather than null.
        if (this.emojiRecentlyStore == null)
            return new ArrayList<>();
        return this.emojiRecentlyStore.get();
    }

    public List<ChatEmoji> getAllEmoji() {
        boolean isSupport = AndroidInstantRuntime.support($ipChange, "22589");
        if (isSupport) {
            return (List<ChatEmoji>) $ipChange.ipc$dispatch("22589", new Object[]{this});
        }

        if (this.emojiInfoDishCahce == null) return new ArrayList<>();

        return this.emojiInfoDishCahce.getAllEmoji();
    }

    /**
     * True only when the info store returns a non-null, non-empty list, so it is false before
     * init.
     */
    public synchronized boolean isHaveData() {
        if (AndroidInstantRuntime.support($ipChange, "22645")) {
            return (boolean) $ipChange.ipc$dispatch("22645", new Object[]{this});
        }


        List<ChatEmoji> list = getAllEmoji();
        if (list != null && list.size() > 0) {
            return true;
        } else {
            return false;
        }
    }

    public void updateRecentlyEmoji(ChatEmoji chatEmoji) {
        if (AndroidInstantRuntime.support($ipChange, "22670")) {
            $ipChange.ipc$dispatch("22670", new Object[]{this, chatEmoji});
            return;
        }
        // Before init, the use is silently not recorded.
        if (this.emojiRecentlyStore == null) return;

        this.emojiRecentlyStore.update(chatEmoji);
    }

    public SpannableString emoticonConvert(Context context, String value) {
        boolean isSupport = AndroidInstantRuntime.support($ipChange, "22578");
        if (isSupport) {
            return (SpannableString) $ipChange.ipc$dispatch("22578", new Object[]{this, context, value});
        } else {
            // Without an info store, the text comes back with no image spans.
            if (this.emojiInfoDishCahce == null) return new SpannableString(value);
            return EmoticonConverter.getSpannableString(context, value, this.emojiInfoDishCahce.getEmojiMap());
        }
    }

    /**
     * Returns true only when every step succeeds. The pending metadata from setCache is persisted
     * only on that path, so a failed download never updates the stored id, cover or version.
     */
    public boolean saveEmojiFile(InputStream inputStream, String md5, JSONArray jsonArray) {
        boolean isSupport = AndroidInstantRuntime.support($ipChange, "22658");
        if (isSupport) {
            return (boolean) $ipChange.ipc$dispatch("22658", new Object[]{this, inputStream, md5, jsonArray});
        } else {
            if (!emojiIconDishCahce.saveEmojiZipFile(inputStream)) {
                return false;
            }
            // Evaluation short-circuits in order: MD5 check, unzip, then info save. A failed MD5
            // check skips unzipping, and a failed unzip skips saving the info.
            if (emojiIconDishCahce.checkMD5(md5) && emojiIconDishCahce.unZipChildFile() && emojiInfoDishCahce.saveEmojiDataToDish(jsonArray)) {
                pushCacheToDish();
                return true;
            }
            return false;
        }
    }


    public Bitmap getBitmap(String iconName) {
        boolean isSupport = AndroidInstantRuntime.support($ipChange, "22595");
        if (isSupport) {
            return (Bitmap) $ipChange.ipc$dispatch("22595", new Object[]{this, iconName});
        }

        // This method and the two icon lookups below use the icon store with no null check, so
        // init must have run before they are called.
        return this.emojiIconDishCahce.getEmojiBitmap(iconName);
    }

    public boolean isHaveIcon(String iconName) {
        boolean isSupport = AndroidInstantRuntime.support($ipChange, "22649");
        if (isSupport) {
            return (boolean) $ipChange.ipc$dispatch("22649", new Object[]{this, iconName});
        } else {
            return this.emojiIconDishCahce.isHave(iconName);
        }
    }

    public File getIconFile(String iconName) {
        boolean isSupport = AndroidInstantRuntime.support($ipChange, "22630");
        if (isSupport) {
            return (File) $ipChange.ipc$dispatch("22630", new Object[]{this, iconName});
        } else {
            return this.emojiIconDishCahce.getFile(iconName);
        }
    }

}

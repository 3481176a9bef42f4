/*
 * Works out the app's channel id once per process and answers two questions about it. The
 * singleton from getInstance fixes CHANNEL_PATH to the app data directory. getChannelID then reads
 * the first line of the channel file there. When that file is absent or unreadable, it copies the
 * channel asset into the file and reads the asset instead. The trimmed result is cached in the
 * static mChannelId, which showMarketSplash and hasAppRecommend both compare against.
 */
package me.ele.star.common.waimaihostutils.utils;

import android.content.Context;
import android.text.TextUtils;

import com.android.tools.fd.runtime.IncrementalChange;
import com.android.tools.fd.runtime.InstantFixClassMap;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class MarketChannelHelper {
    public static MarketChannelHelper mInstance;
    public static final String[] mChannelWithoutRecommends = {"1316a", "1087h", "124p", "875c"};
    public static final String mMarketID = "1316a";
    /**
     * Set only by the constructor, so getChannelID must not run before getInstance has created the
     * instance.
     */
    public static String CHANNEL_PATH;
    public static final String FILE_NAME = "channel";
    public static String mChannelId = null;
    public Context mContext;

    /**
     * Only the first call's context is kept, and later calls return the same instance whatever
     * context they pass. The method is synchronized, so concurrent first calls still create one
     * instance.
     */
    public static synchronized MarketChannelHelper getInstance(Context context) {
        IncrementalChange incrementalChange = InstantFixClassMap.get(14139, 70115);
        if (incrementalChange != null) {
            return (MarketChannelHelper) incrementalChange._access$dispatch(70115, context);
        } else if (mInstance == null) {
            mInstance = new MarketChannelHelper(context);
            mChannelId = null;
            return mInstance;
        } else {
            MarketChannelHelper marketChannelHelper = mInstance;
            return marketChannelHelper;
        }
    }

    private MarketChannelHelper(Context context) {
        InstantFixClassMap.get(14139, 70116);
        CHANNEL_PATH = context.getApplicationInfo().dataDir + "/";
        this.mContext = context;
    }

    public String getChannelID() {
        IncrementalChange incrementalChange = InstantFixClassMap.get(14139, 70117);
        if (incrementalChange != null) {
            return (String) incrementalChange._access$dispatch(70117, this);
        } else if (mChannelId != null) {
            return mChannelId;
        } else {
            // Neither helper returns null, because a failed asset copy ends as an empty string. So
            // trim always gets a string, and after a failed lookup an empty id is cached and kept.
            if (new File(CHANNEL_PATH + FILE_NAME).exists()) {
                mChannelId = getChannelIDFromLocal().trim();
            } else {
                mChannelId = getChannelIDFromPackage().trim();
            }
            return mChannelId;
        }
    }

    // Copies the bundled channel asset into the data dir, then reads the id from it.
    private String getChannelIDFromPackage() {
        IncrementalChange incrementalChange = InstantFixClassMap.get(14139, 70118);
        if (incrementalChange != null) {
            return (String) incrementalChange._access$dispatch(70118, this);
        }
        String line = "";
        try {
            InputStream des = this.mContext.getAssets().open(FILE_NAME);
            // The whole asset is read in one call into a buffer sized by available() and written
            // to the channel file. The same stream is then rewound with reset to read its first
            // line. Any exception leaves line as an empty string.
            byte[] buffer = new byte[des.available()];
            des.read(buffer);
            File file = new File(CHANNEL_PATH + FILE_NAME);
            FileOutputStream fos = new FileOutputStream(file);
            fos.write(buffer);
            des.reset();
            line = getChannelIDFromStream(des);
            fos.close();
            des.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return line;
    }

    private String getChannelIDFromLocal() {
        IncrementalChange incrementalChange = InstantFixClassMap.get(14139, 70119);
        if (incrementalChange != null) {
            return (String) incrementalChange._access$dispatch(70119, this);
        }
        String line = null;
        File file = new File(CHANNEL_PATH + FILE_NAME);
        try {
            InputStream fi = new FileInputStream(file);
            line = getChannelIDFromStream(fi);
            fi.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // An empty file makes readLine return null, so toString throws and line stays null. That
        // case, and a missing or unreadable file, fall back to the asset, which also rewrites the
        // local file.
        if (line == null) {
            return getChannelIDFromPackage();
        }
        return line;
    }

    private String getChannelIDFromStream(InputStream is) throws IOException {
        IncrementalChange incrementalChange = InstantFixClassMap.get(14139, 70120);
        // Decodes the stream as UTF-8 through UnicodeReader and returns only its first line.
        return incrementalChange != null ? (String) incrementalChange._access$dispatch(70120, this, is) : new BufferedReader(new UnicodeReader(is, "utf-8")).readLine().toString();
    }

    public boolean showMarketSplash() {
        IncrementalChange incrementalChange = InstantFixClassMap.get(14139, 70121);
        // Compares case-sensitively against the same value as mMarketID, while hasAppRecommend
        // ignores case.
        return incrementalChange != null ? ((Boolean) incrementalChange._access$dispatch(70121, this)).booleanValue() : TextUtils.equals(getChannelID(), "1316a");
    }

    public boolean hasAppRecommend() {
        IncrementalChange incrementalChange = InstantFixClassMap.get(14139, 70122);
        if (incrementalChange != null) {
            return ((Boolean) incrementalChange._access$dispatch(70122, this)).booleanValue();
        }
        // Recommendations are on unless the id matches an entry of mChannelWithoutRecommends,
        // ignoring case. That list also holds the mMarketID value, so when showMarketSplash is
        // true this returns false.
        String cid = getChannelID();
        if (cid != null) {
            for (String channelID : mChannelWithoutRecommends) {
                if (channelID.equalsIgnoreCase(cid)) {
                    return false;
                }
            }
        }
        return true;
    }
}

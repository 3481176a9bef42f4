/*
 * Singleton front end that sends page chinfo strings to ChinfoChainProvider through a
 * ContentResolver. It reads back the full chain, the filtered chain or the first entry. The URI is
 * built from the app package name. Writes are checked against chinfoMaxLength, and oversize input
 * is reported as an AntEvent and dropped. Reads can emit an AntEvent carrying the chain and return
 * its uuid instead of the chain. All chain operations synchronize on the single instance. Resolver
 * exceptions are swallowed, so a failure shows up only as a missing result.
 */
package com.alipay.mobile.monitor.track.spm;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.alipay.mobile.monitor.track.spm.antevent.AntEvent;
import com.alipay.mobile.monitor.track.spm.utils.SpmUtils;

import java.util.UUID;

import me.ele.base.BaseApplication;

import org.json.JSONException;
import org.json.JSONObject;

class ChinfoChainManager {
    private static final String TAG = "ChinfoChainManager";

    public static String CHINFO_KEY = "chinfo";
    public static String VIEW_KEY = "viewKey";
    public static String FORCE_UPDATE_KEY = "isForce";
    /**
     * Limit applied to the JSON built in getFirstChinfo. Going over it only reports event 10213;
     * the result is still returned.
     */
    private int chinfoMaxLengthForRpc = 200;
    /**
     * Upper bound on incoming chinfo in appendChinfo and updateChinfo. Longer input is reported as
     * event 10212 and not sent.
     */
    private int chinfoMaxLength = 1000;
    private ContentResolver resolver;
    private Uri uri;
    static final String CHAIN_TYPE_FIRST = "first";
    static final String CHAIN_TYPE_FILTERED = "filtered";
    static final String CHAIN_TYPE_ORIGINAL = "original";

    private static ChinfoChainManager INSTANCE = null;

    private ChinfoChainManager() {
        resolver = BaseApplication.get().getContentResolver();
        // The authority is the package name plus ".spmtracker.chinfo", so the provider must be
        // registered under that authority for these calls to reach it.
        uri = Uri.parse("content://" + BaseApplication.get().getPackageName() + ".spmtracker.chinfo");
    }

    static synchronized ChinfoChainManager getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new ChinfoChainManager();
        }
        return INSTANCE;
    }

    public void setChinfoMaxLengthForRpc(int chinfoMaxLengthForRpc) {
        this.chinfoMaxLengthForRpc = chinfoMaxLengthForRpc;
    }

    public void setChinfoMaxLength(int chinfoMaxLength) {
        this.chinfoMaxLength = chinfoMaxLength;
    }

    /**
     * The checks run in a fixed order. Null and oversize input are rejected before
     * SpmUtils.checkChinfo runs, and the resolver check comes last, so an oversize string is
     * reported even when there is no resolver. The provider applies the insert on its executor, so
     * a read right after this call may not see it yet.
     */
    synchronized void appendChinfo(String chinfo, String viewKey, boolean isForce) {
        if (chinfo == null) {
            return;
        }
        if (chinfo.length() > chinfoMaxLength) {
            reportChinfoTooLong(chinfo, "10212");
            return;
        }
        if (!SpmUtils.checkChinfo(chinfo)) {
            return;
        }
        ContentValues values = new ContentValues();
        values.put(CHINFO_KEY, chinfo);
        values.put(VIEW_KEY, viewKey);
        values.put(FORCE_UPDATE_KEY, isForce);
        if (resolver == null) {
            return;
        }
        try {
            resolver.insert(uri, values);
        } catch (Throwable t) {
        }

    }

    /**
     * Unlike appendChinfo, this skips checkChinfo and sends no page key. The provider merges the
     * value into the newest chain entry.
     */
    synchronized void updateChinfo(String chinfo) {
        if (chinfo == null) {
            return;
        }

        if (chinfo.length() > chinfoMaxLength) {
            reportChinfoTooLong(chinfo, "10212");
            return;
        }
        ContentValues values = new ContentValues();
        values.put(CHINFO_KEY, chinfo);
        if (resolver == null) {
            return;
        }
        try {
            resolver.update(uri, values, null, null);
        } catch (Throwable t) {
        }

    }

    /**
     * Returns the chain JSON. When reportTrack is true it instead returns a fresh uuid that ties
     * this call to event 10211, whose data is the chain. If the chain is empty or "[]", that path
     * returns null and sends no event.
     */
    synchronized String getChinfoChain(boolean reportTrack, String bizName, boolean result_filtered) {
        String result = null;
        if (resolver != null) {
            Cursor cursor = null;
            try {
                String resultType = result_filtered ?
                        CHAIN_TYPE_FILTERED : CHAIN_TYPE_ORIGINAL;
                // When the provider lives in this process, its instance is queried directly
                // instead of through the ContentResolver.
                if (ChinfoChainProvider.instance != null) {
                    cursor = ChinfoChainProvider.instance.queryInMainProcess(uri,
                            new String[]{resultType}, null, null, null);
                } else {
                    cursor = resolver.query(uri,
                            new String[]{resultType}, null, null, null);
                }

                // Returning here still runs the finally block, and the reportTrack branch is
                // skipped, so the caller gets null either way.
                if (cursor == null) {
                    return null;
                }
                if (cursor.moveToFirst()) {
                    result = cursor.getString(0);
                }

            } catch (Throwable throwable) {
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }

        }
        SpmLogCator.info(TAG, "getChinfoChain, result: " + result);

        if (reportTrack) {
            String uuid = null;
            if (!TextUtils.isEmpty(result) && !result.equals("[]")) {
                uuid = UUID.randomUUID().toString();
                AntEvent.Builder builder = new AntEvent.Builder();
                builder.setEventID("10211");
                builder.setBizType("antlog");
                builder.addExtParam("uuid", uuid);
                builder.addExtParam("data", result);
                builder.addExtParam("biz_name", bizName);
                if (result_filtered) {
                    builder.addExtParam("isFiltered", "1");
                }
                AntEvent event = builder.build();
                event.send();
            }
            return uuid;
        }
        return result;
    }

    synchronized void deleteChinfo(String[] pageKeys) {
        if (resolver == null) {
            return;
        }
        try {
            // The provider ignores the selection string and pops each key listed in pageKeys from
            // its page stack.
            resolver.delete(uri, "pageKeys=", pageKeys);
        } catch (Throwable t) {
        }
    }

    /**
     * Reads the bottom entry of the provider's page stack and narrows it to "scm" plus either
     * "newChinfo" or, failing that, "chinfo". Example: {"scm":"a","chinfo":"c","x":1} becomes
     * {"scm":"a","chinfo":"c"}. If neither key is present, or the text does not parse, the
     * original text is returned unchanged.
     */
    synchronized String getFirstChinfo() {
        String result = null;
        if (resolver != null) {
            Cursor cursor = null;
            try {
                cursor = resolver.query(uri,
                        new String[]{CHAIN_TYPE_FIRST}, null, null, null);
                if (cursor == null) {
                    return null;
                }
                if (cursor.moveToFirst()) {
                    result = cursor.getString(0);
                }
            } catch (Throwable throwable) {
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        if (result != null) {
            try {
                JSONObject originalObject = new JSONObject(result);
                JSONObject finalObject = new JSONObject();
                if (originalObject.has("scm")) {
                    finalObject.put("scm", originalObject.getString("scm"));
                }
                if (originalObject.has("newChinfo")) {
                    finalObject.put("newChinfo", originalObject.getString("newChinfo"));
                } else if (originalObject.has(CHINFO_KEY)) {
                    finalObject.put(CHINFO_KEY, originalObject.getString(CHINFO_KEY));
                }
                if (finalObject.length() != 0) {
                    result = finalObject.toString();
                    // Only the narrowed JSON is measured, and going over the limit is reported,
                    // not enforced.
                    if (result.length() > chinfoMaxLengthForRpc) {
                        reportChinfoTooLong(result, "10213");
                    }
                }
            } catch (JSONException e) {
            }
        }
        return result;
    }

    /**
     * Sends an antlog AntEvent under the given event id, carrying the offending text and its
     * length.
     */
    private void reportChinfoTooLong(String result, String eventId) {
        AntEvent.Builder builder = new AntEvent.Builder();
        builder.setEventID(eventId);
        builder.setBizType("antlog");
        builder.addExtParam("data", result);
        builder.addExtParam("content_length", result.length() + "");
        AntEvent event = builder.build();
        event.send();
    }

}

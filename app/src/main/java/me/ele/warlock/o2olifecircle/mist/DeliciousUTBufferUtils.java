/*
 * Buffers video ids collected from exposure tracking so that later tracking calls can read them
 * back. interceptUTExpo and saveExpoVideoId both feed one shared set of ids capped at
 * MAX_BUFFER_COUNT. getUtDeliciousVideoIds joins that set into a comma-separated string without
 * clearing it, while getUtFocusVideoIds drains a second set, returning its ids and emptying it.
 * Every read and write of a set holds that set's own monitor.
 */
package me.ele.warlock.o2olifecircle.mist;

import android.text.TextUtils;
import android.util.Log;

import com.taobao.aranger.annotation.method.UIThread;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class DeliciousUTBufferUtils {
    static {
        ReportUtil.addClassCallTime(-372916192);
    }

    private static final String LOG_TAG = "DeliciousUTBufferUtils";
    //缓存的视频id数量上限，超过时移除一个旧的
    private static final int MAX_BUFFER_COUNT = 50;
    /**
     * Ids handed out and emptied by getUtFocusVideoIds, guarded by its own monitor.
     */
    private static Set<String> sFocusVideoIds = new HashSet<>();
    /**
     * Exposed video ids shared by both writers and read by getUtDeliciousVideoIds; as a HashSet it
     * keeps one copy of each id and no insertion order.
     */
    private static Set<String> sDeliciousVideoIds = new HashSet<>();

    /**
     * Evaluated once when the class loads, so a later change of the log level has no effect in the
     * running process.
     */
    private static boolean LOG_ENABLE = Log.isLoggable(LOG_TAG, Log.VERBOSE);

    /**
     * Records avid only when the spm contains the fixed code below, properties is non-null, avid
     * and block_title are both non-empty, and the block title equals the advise tab title; every
     * other event is ignored.
     */
    public static void interceptUTExpo(String spm, Map<String, String> properties) {
        if (spm != null && spm.contains("a13.b18898.c47653.d103968")) {
            if (properties != null) {
                String avid = properties.get("avid");
                String blockTitle = properties.get("block_title");

                if (TextUtils.isEmpty(avid) || TextUtils.isEmpty(blockTitle)) {
                    return;
                }
                log("avid: " + avid);
                if (MistConstantUtils.DELICIOUS_TAB_ADVISE_TITLE.equals(blockTitle)) {
                    //添加曝光
                    synchronized (sDeliciousVideoIds) {
                        // When full, one id is removed before adding; the HashSet iterator follows
                        // no order, so the evicted id is arbitrary, not the oldest. Eviction
                        // happens even when avid is already present, so the set can drop from 50
                        // to 49.
                        if (sDeliciousVideoIds.size() >= MAX_BUFFER_COUNT) {
                            Iterator iterator = sDeliciousVideoIds.iterator();
                            sDeliciousVideoIds.remove(iterator.next());
                        }
                        sDeliciousVideoIds.add(avid);
                    }
                }
            }
        }
    }

    /**
     * Adds to the same buffer interceptUTExpo fills, with the same cap and eviction; null or empty
     * ids are skipped.
     */
    @UIThread
    public static void saveExpoVideoId(String videoId) {
        if (TextUtils.isEmpty(videoId)) {
            return;
        }

        synchronized (sDeliciousVideoIds) {
            if (sDeliciousVideoIds.size() >= MAX_BUFFER_COUNT) {
                Iterator iterator = sDeliciousVideoIds.iterator();
                sDeliciousVideoIds.remove(iterator.next());
            }
            sDeliciousVideoIds.add(videoId);
        }
    }

    /**
     * Writes only when verbose logging was enabled for the tag at class load.
     */
    private static void log(String info) {
        if (!LOG_ENABLE) {
            return;
        }
        Log.d(DeliciousUTBufferUtils.LOG_TAG, "jdoe " + info);
    }

    /**
     * Copies and clears under one lock, so each buffered id is returned by one call only; an empty
     * list comes back when nothing is buffered.
     */
    public static List<String> getUtFocusVideoIds() {
        List<String> r = new ArrayList<>();
        synchronized (sFocusVideoIds) {
            r.addAll(sFocusVideoIds);
            sFocusVideoIds.clear();
        }
        return r;
    }


    /**
     * Joins ids in the set's iteration order; the index counter puts a comma after every id but
     * the last, so ids a and b give "a,b" or "b,a" and an empty set gives an empty string. The set
     * is left intact.
     */
    public static String getUtDeliciousVideoIds() {
        StringBuilder sb = new StringBuilder();
        synchronized (sDeliciousVideoIds) {
            int size = sDeliciousVideoIds.size();
            int index = 0;
            for (String id : sDeliciousVideoIds) {
                sb.append(id);
                if (index < size - 1) {
                    sb.append(",");
                }
                index++;
            }
        }
        return sb.toString();
    }
}

/*
 * Helpers for the history lists. They join lists with commas, keep short newest-first lists, match
 * keywords, build per-page storage keys, and decide which keyword chips fit on the first display
 * line. HistoryManager uses them on its cached list: resolveKeyword and indexOfKeyword for
 * matching, pushRecent for per-item sources and times, and markFolds after each change to set each
 * item's fold flag.
 */
package me.ele.search.utils.history;

import android.content.Context;
import android.graphics.Paint;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.ArrayList;
import java.util.List;

import me.ele.base.BaseApplication;
import me.ele.base.utils.CollectionUtils2;
import me.ele.base.utils.DebugLog;
import me.ele.base.utils.ScreenUtil2;
import me.ele.base.utils.StringUtils2;
import me.ele.search.SearchGlobal;
import me.ele.search.biz.model.HistoryItem;
import me.ele.search.biz.request.SearchParams;
import me.ele.search.xsearch.session.SearchSession;

public class HistoryUtil {
    private static transient IpChange $ipChange;
    private static final int MAX_RECENT = 5;
    /**
     * Every storage key is this prefix plus the result page name, giving each page its own
     * history.
     */
    private static final String KEY_PREFIX = ("haw" + "_");
    /**
     * Added to the screen width before it is stored on an item, and compared in the same summed
     * form when checking whether a cached width is still valid.
     */
    private static final int SCREEN_MARK = 10000;
    private static final String TAG = "HistoryUtil";

    public static <T> String join(List<T> items) {
        if (AndroidInstantRuntime.support($ipChange, "7232")) {
            return (String) $ipChange.ipc$dispatch("7232", new Object[]{items});
        }
        return joinFrom(items, 0);
    }

    /**
     * Starts at index start and skips null elements; an empty or null list gives an empty string.
     */
    public static <T> String joinFrom(List<T> items, int start) {
        if (AndroidInstantRuntime.support($ipChange, "7233")) {
            return (String) $ipChange.ipc$dispatch("7233", new Object[]{items, java.lang.Integer.valueOf(start)});
        }
        int i = start;
        StringBuilder sb = new StringBuilder();
        if (CollectionUtils2.isCollectionNotEmpty(items)) {
            while (i < items.size()) {
                if (items.get(i) != null) {
                    sb.append(items.get(i));
                    if (i < items.size() - 1) {
                        sb.append(",");
                    }
                }
                i++;
            }
        }
        return sb.toString();
    }

    /**
     * Keeps at most five values, newest first, and changes the given list in place. For example,
     * pushing f onto [a,b,c,d,e] drops e and gives [f,a,b,c,d]. A null list is replaced by a new
     * one, so callers must store the returned list.
     */
    public static <T> List<T> pushRecent(List<T> list, T val) {
        if (AndroidInstantRuntime.support($ipChange, "7246")) {
            return (List) $ipChange.ipc$dispatch("7246", new Object[]{list, val});
        }
        if (list == null) {
            list = new ArrayList();
        }
        if (list.size() >= 5) {
            list.remove(4);
        }
        list.add(0, val);
        return list;
    }

    /**
     * Returns the first matching index or -1. In enhanced mode each stored item is compared by its
     * own resolved form, which uses the same rules as the params that created it.
     */
    public static int indexOfKeyword(String kw, List<HistoryItem> list, boolean isEnhance) {
        if (AndroidInstantRuntime.support($ipChange, "7254")) {
            return ((Integer) $ipChange.ipc$dispatch("7254", new Object[]{kw, list, java.lang.Boolean.valueOf(isEnhance)})).intValue();
        } else if (CollectionUtils2.isCollectionEmpty(list)) {
            return -1;
        } else {
            for (int i = 0; i < list.size(); i++) {
                HistoryItem item = list.get(i);
                if (!isEnhance) {
                    if (item != null && StringUtils2.equalsIgnoreNull(item.kw, kw)) {
                        return i;
                    }
                } else if (item != null && StringUtils2.equalsIgnoreNull(resolveKeyword(item.kw, item), kw)) {
                    return i;
                }
            }
            return -1;
        }
    }

    @NonNull
    public static String resolveKeyword(@NonNull String kw, Object paramOrItem) {
        if (AndroidInstantRuntime.support($ipChange, "7240")) {
            return (String) $ipChange.ipc$dispatch("7240", new Object[]{kw, paramOrItem});
        }
        if (paramOrItem instanceof SearchParams) {
            SearchParams params = (SearchParams) paramOrItem;
            if (StringUtils2.isNotEmpty(params.displayKeyword) && StringUtils2.isNotEmpty(params.tagIcon)) {
                return "#" + params.displayKeyword;
            } else if (StringUtils2.isNotEmpty(params.label)) {
                return params.label;
            } else {
                return kw;
            }
        } else if (!(paramOrItem instanceof HistoryItem)) {
            return kw;
        } else {
            HistoryItem item = (HistoryItem) paramOrItem;
            if (StringUtils2.isNotEmpty(item.dspKw) && StringUtils2.isNotEmpty(item.tdIc)) {
                return "#" + item.dspKw;
            } else if (StringUtils2.isNotEmpty(item.lbl)) {
                return item.lbl;
            } else {
                return kw;
            }
        }
    }

    public static String getStorageKey(Context context) {
        if (AndroidInstantRuntime.support($ipChange, "7239")) {
            return (String) $ipChange.ipc$dispatch("7239", new Object[]{context});
        }
        return KEY_PREFIX + SearchSession.getInstance(context).getResultPageName();
    }

    public static String abbreviate(String kw) {
        if (AndroidInstantRuntime.support($ipChange, "7263")) {
            return (String) $ipChange.ipc$dispatch("7263", new Object[]{kw});
        }
        // Keeps the first nine characters and adds "...", so a 12-character keyword becomes 12
        // characters. kw must not be null.
        return kw.length() > 9 ? kw.substring(0, 9) + "..." : kw;
    }

    @Deprecated
    public static void markFolds(List<HistoryItem> keywordList, Context context) {
        if (AndroidInstantRuntime.support($ipChange, "7227")) {
            $ipChange.ipc$dispatch("7227", new Object[]{keywordList, context});
        } else if (!CollectionUtils2.isCollectionEmpty(keywordList) && SearchSession.getInstance(context).getPosition() != 102) {
            int screenWidth = ScreenUtil2.getScreenWidth();
            BaseApplication app = BaseApplication.get();
            int dpi = app != null ? app.getResources().getDisplayMetrics().densityDpi : 0;
            int sWidth = screenWidth + SCREEN_MARK;
            // Usable line width is the screen width minus 24dp. Each chip's width is its
            // abbreviated text measured at 12dp plus 36dp.
            int avgLineWidth = screenWidth - ScreenUtil2.dpToPx(24.0f);
            DebugLog.logDebug(TAG, "densityDpi=" + dpi + ", screenWidth=" + screenWidth);
            Paint paint = new Paint();
            paint.setTextSize((float) ScreenUtil2.dpToPx(12.0f));
            int acc = 0;
            int firstLineOverflowIndex = 1;
            // Items beyond the first line are folded; the measured width is cached per screen width and density.
            for (int i = 0; i < keywordList.size(); i++) {
                HistoryItem kw = keywordList.get(i);
                if (kw != null) {
                    // The stored width is reused only when the summed screen width, the density
                    // and a non-zero width all match; otherwise the text is measured again.
                    int mw = (sWidth != kw.sw || dpi != kw.dpi || kw.mw == 0) ? ((int) paint.measureText(StringUtils2.nullToEmpty(abbreviate(kw.kw)))) + ScreenUtil2.dpToPx(36.0f) : kw.mw;
                    kw.sw = sWidth;
                    kw.mw = mw;
                    kw.dpi = dpi;
                    int lineWidth = acc + mw;
                    // acc only grows, so once one chip overflows, every later chip overflows too
                    // and is folded.
                    if (lineWidth > avgLineWidth) {
                        // The flag changes only on the first overflow, when the chip before it may
                        // also be folded. Take a usable width of 1008px at 3px per dp, with chips
                        // of 400, 400 and 300: the third overflows, leaving 208px ≥ 99px (33dp),
                        // so on the first page the second chip stays shown. Off the first page, it
                        // is always folded.
                        if (firstLineOverflowIndex != 0) {
                            firstLineOverflowIndex = 0;
                            if (i - 1 >= 0 && i - 1 < keywordList.size()) {
                                HistoryItem last = keywordList.get(i - 1);
                                if (last != null) {
                                    if (SearchGlobal.getInstance(context).isFirstPageShowing()) {
                                        if (avgLineWidth - acc < ScreenUtil2.dpToPx(33.0f)) {
                                            last.fold = 1;
                                        }
                                    } else {
                                        last.fold = 1;
                                    }
                                }
                            }
                        }
                        kw.fold = 1;
                    } else {
                        kw.fold = 0;
                    }
                    acc = lineWidth;
                }
            }
        }
    }
}

/*
 * Wraps the system clipboard for plain-text reads, writes and clears, logging each step. Each
 * public operation comes in two forms: one looks up the ClipboardManager from the application and
 * gives up (null, false or no-op) when none is found, the other takes a manager and does the work.
 * Reads go through PrivacyApi rather than the manager, keep only the first item's text and the
 * clip's label, and return them as a ClipRecord; writes turn a ClipRecord back into a plain-text
 * clip. Failures are caught and logged rather than thrown.
 */
package me.ele.share.util;

import android.content.ClipData;
import android.content.ClipDescription;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Objects;

import me.ele.base.BaseApplication;

import p.r.o.x.y.PrivacyApi;

public final class ClipboardHelper {

    private static final String TAG = "ClipboardUtils";

    /**
     * Gates both logDebug and logError; when false the helper writes no log lines at all.
     */
    private static boolean loggingEnabled = true;

    /**
     * 读取剪贴板.
     */
    @Nullable
    public static ClipRecord readClipboard() {
        logDebug("---[get]-------------------------------------------------------------------------------");
        final ClipboardManager manager = getClipboardManager();
        if (manager == null) {
            logError("---[get]---manager-is-null---");
            return null;
        }

        return readClipboardFrom(manager);
    }

    @Nullable
    public static ClipRecord readClipboardFrom(@NonNull ClipboardManager manager) {
        logDebug("---[get]-------------------------------------------------------------------------------");
        logDebug("---[get]---cm---" + manager);

        // Any Throwable from reading the clip is caught below, so callers get null instead of an
        // exception.
        try {
            final ClipData primary = PrivacyApi.getPrimaryClip(manager);
            if (primary == null) {
                logError("---[get]---primary-is-null---");
                return null;
            }

            // A clip with zero items gives null; only item 0 is read below, so any further items
            // are ignored.
            if (primary.getItemCount() < 1) {
                logError("---[get]---primary.getItemCount-is-less-then-1---");
                return null;
            }

            final ClipData.Item item = primary.getItemAt(0);
            if (item == null) {
                logError("---[get]---item-is-null---");
                return null;
            }

            // getText is null for items holding only a URI or intent; TextUtils.isEmpty treats
            // null and "" alike, so both end in null.
            final CharSequence content = item.getText();
            if (TextUtils.isEmpty(content)) {
                logError("---[get]---content-is-empty---");
                return null;
            }

            // The label is optional: a missing description or empty label still yields a
            // ClipRecord, just with a null label.
            final String label = extractLabel(primary);
            return new ClipRecord(label, content.toString());
        } catch (Throwable t) {
            logDebug("---[get]---error---" + t);
        }

        return null;
    }

    /**
     * 写入剪贴板.
     */
    public static boolean writeClipboard(@NonNull ClipRecord record) {
        logDebug("---[set]-------------------------------------------------------------------------------");
        logDebug("---[set]---record---" + record);

        final ClipboardManager manager = getClipboardManager();
        if (manager == null) {
            logError("---[set]---manager-is-null---");
            return false;
        }

        return writeClipboardTo(manager, record);
    }

    public static boolean writeClipboardTo(@NonNull ClipboardManager manager,
                                           @NonNull ClipRecord record) {
        logDebug("---[set]-------------------------------------------------------------------------------");
        logDebug("---[set]---cm-------" + manager);
        logDebug("---[set]---record---" + record);

        try {
            // newPlainText builds a single-item text clip from the record, with the record's
            // label, possibly null, as the clip label.
            manager.setPrimaryClip(ClipData.newPlainText(record.label, record.content));
            return true;
        } catch (Throwable t) {
            logError("---[set]---error---" + t);
        }

        // Reached only when setPrimaryClip threw; false reports that failure to the caller.
        return false;
    }

    /**
     * 清空剪贴板.
     */
    public static void clearClipboard() {
        logDebug("---[clear]-----------------------------------------------------------------------------");
        final ClipboardManager manager = getClipboardManager();
        if (manager == null) {
            logError("---[clear]---manager-is-null---");
            return;
        }

        clearClipboardFrom(manager);
    }

    public static void clearClipboardFrom(@NonNull ClipboardManager manager) {
        logDebug("---[clear]-----------------------------------------------------------------------------");
        logDebug("---[clear]---cm---" + manager);

        try {
            // Clearing writes an empty unlabelled text clip, so a later readClipboardFrom finds
            // empty content and returns null.
            manager.setPrimaryClip(ClipData.newPlainText(null, ""));
        } catch (Throwable t) {
            logError("---[clear]---error---" + t);
        }
    }

    /**
     * Returns the clip description's label as a String, or null when the description is missing or
     * the label is null or empty.
     */
    private static String extractLabel(@NonNull ClipData clipData) {
        logDebug("---[getLabel]--------------------------------------------------------------------------");
        logDebug("---[getLabel]---data---" + clipData);

        final ClipDescription description = clipData.getDescription();
        if (description == null) {
            logError("---[getLabel]---description-is-null---");
            return null;
        }

        final CharSequence label = description.getLabel();
        if (TextUtils.isEmpty(label)) {
            logError("---[getLabel]---label-is-null---");
            return null;
        }

        final String labelStr = label.toString();
        logDebug("---[getLabel]---labelStr---" + labelStr);
        return labelStr;
    }

    @Nullable
    public static ClipboardManager getClipboardManager() {
        // The instanceof test covers both a null service and an unexpected type, returning null in
        // either case so callers can bail out.
        final Object object = BaseApplication.get().getSystemService(Context.CLIPBOARD_SERVICE);
        if (object instanceof ClipboardManager) {
            return (ClipboardManager)object;
        }
        return null;
    }

    /**
     * Debug lines go out at verbose level and errors at warn level, both under TAG.
     */
    private static void logDebug(@NonNull String msg) {
        if (!loggingEnabled) {
            return;
        }
        LogHelper.logVerbose(TAG, msg);
    }

    private static void logError(@NonNull String msg) {
        if (!loggingEnabled) {
            return;
        }
        LogHelper.logWarn(TAG, msg);
    }

    /**
     * Immutable pair of clip label and text that the read path produces and the write path
     * consumes; content must be non-null, label may be null.
     */
    public static class ClipRecord {

        @Nullable
        public final String label;
        @NonNull
        public final String content;

        public ClipRecord(@Nullable String label,
                          @NonNull String content) {
            this.label = label;
            this.content = content;
        }

        @NonNull
        @Override
        public String toString() {
            return "{"
                + "label: " + label
                + ", "
                + "content: " + content
                + "}";
        }

        /**
         * Records are equal when label and content both match; Objects.equals lets a null label
         * equal only another null label.
         */
        @Override
        public boolean equals(Object object) {
            if (this == object) {
                return true;
            }

            if (!(object instanceof ClipRecord)) {
                return false;
            }

            final ClipRecord that = (ClipRecord)object;
            return Objects.equals(label, that.label) && Objects.equals(content, that.content);
        }
    }
}

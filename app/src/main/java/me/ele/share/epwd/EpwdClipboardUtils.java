/*
 * Reads and writes the system clipboard through ClipboardHelper, tagging its own writes with a
 * private label so later reads can skip them. Each no-argument method looks up the
 * ClipboardManager and hands off to the overload that takes one; when no manager exists it returns
 * null or false, or only logs for clear. getText returns the current clip's content unless its
 * label is this class's label or the copy-sharing label. All logging passes through two private
 * helpers gated by one constant.
 */
package me.ele.share.epwd;

import android.content.ClipboardManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import me.ele.share.util.ClipboardHelper;
import me.ele.share.util.LogHelper;

public final class EpwdClipboardUtils {

    /**
     * When false, log and logError discard every message.
     */
    private static final boolean LOG_ENABLED = true;
    private static final String TAG = "EpwdClipboardUtils";

    /**
     * Attached to every clip written by setText; getText compares clip labels against it to ignore
     * text this class placed.
     */
    private static final String LABEL = "__me.ele.share.epwd__";

    @Nullable
    public static String getText() {
        log("---[get]-------------------------------------------------------------------------------");
        ClipboardManager cm = ClipboardHelper.getClipboardManager();
        if (cm != null) {
            return getText(cm);
        }
        logError("---[get]---manager-is-null---");
        return null;
    }

    @SuppressWarnings("deprecation")
    @Nullable
    public static String getText(@NonNull final ClipboardManager cm) {
        log("---[get]-------------------------------------------------------------------------------");
        log("---[get]---cm---" + cm);

        // The clip is read through ClipboardHelper.readClipboard(); a null record means there is
        // nothing to return.
        ClipboardHelper.ClipRecord record = ClipboardHelper.readClipboard();
        if (record == null) {
            logError("---[get]---record-is-null---");
            return null;
        }
        // Ignore content that was put on the clipboard by the app itself
        if (LABEL.equals(record.label)) {
            logError("---[get]---EPWD_LABEL-is-equals-record.label---");
            return null;
        }
        // Clips under the copy-sharing label are also skipped, so only text written under some
        // other label reaches the caller.
        if ("__me.ele.share.copy__".equals(record.label)) {
            logError("---[get]---CopySharingConstants.CLIPBOARD_LABEL-is-equals-record.label---");
            return null;
        }

        return record.content;
    }

    @SuppressWarnings("deprecation")
    public static boolean setText(@NonNull final String content) {
        log("---[set]-------------------------------------------------------------------------------");
        log("---[set]---content---" + content);

        ClipboardManager manager = ClipboardHelper.getClipboardManager();
        if (manager == null) {
            logError("---[set]---manager-is-null---");
            return false;
        }

        return setText(manager, content);
    }

    @SuppressWarnings("deprecation")
    public static boolean setText(@NonNull final ClipboardManager cm, @NonNull final String content) {
        log("---[set]-------------------------------------------------------------------------------");
        log("---[set]---cm--------" + cm);
        log("---[set]---content---" + content);

        // Wrapping the content under LABEL makes a later getText return null for it; the boolean
        // is whatever writeClipboardTo reports.
        return ClipboardHelper.writeClipboardTo(cm, new ClipboardHelper.ClipRecord(LABEL, content));
    }

    /**
     * Without a manager nothing is cleared and only a warning is logged.
     */
    public static void clear() {
        ClipboardManager manager = ClipboardHelper.getClipboardManager();
        if (manager != null) {
            clear(manager);
        } else {
            logError("---[clear]---manager-is-null---");
        }
    }

    @SuppressWarnings("deprecation")
    public static void clear(@NonNull final ClipboardManager cm) {
        log("---[clear]-----------------------------------------------------------------------------");
        log("---[clear]---cm---" + cm);

        ClipboardHelper.clearClipboardFrom(cm);
    }

    private static void log(@NonNull final String message) {
        if (LOG_ENABLED) {
            LogHelper.logVerbose(TAG, message);
        }
    }

    /**
     * Despite the name, messages go out at warn level.
     */
    private static void logError(@NonNull final String message) {
        if (LOG_ENABLED) {
            LogHelper.logWarn(TAG, message);
        }
    }

}

/*
 * Reads, writes and clears the system clipboard's primary clip as a label and text pair. read,
 * write and clear fetch the ClipboardManager from the application context and hand it to readFrom,
 * writeTo and clearFrom, which callers may also invoke directly with a manager they already hold.
 * Failures come back as null, false or nothing rather than as exceptions, and each step logs
 * through ShareLogger while logEnabled is true. Every method first checks AndroidInstantRuntime
 * for a replacement under its key and returns that dispatch's result when one exists.
 */
package me.ele.share.util;

import android.content.ClipData;
import android.content.ClipDescription;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.Objects;

import me.ele.base.BaseApplication;

public final class ClipboardUtils {
    private static final String TAG = "ClipboardUtils";
    /**
     * Never changed in this class, so verbose and warn logging stay on; both log helpers return
     * early when it is false.
     */
    private static boolean logEnabled = true;

    @Nullable
    public static ClipboardRecord read() {
        IpChange ipc = $ipChange;
        if (AndroidInstantRuntime.support(ipc, "47051")) {
            return (ClipboardRecord) ipc.ipc$dispatch("47051", new Object[0]);
        }

        // Returns null without touching the clipboard when no manager is available.
        logVerbose("---[get]-------------------------------------------------------------------------------");

        ClipboardManager cm = getClipboardManager();
        if (cm == null) {
            logWarn("---[get]---manager-is-null---");
            return null;
        }

        return readFrom(cm);
    }

    @Nullable
    public static ClipboardRecord readFrom(@NonNull ClipboardManager cm) {
        IpChange ipc = $ipChange;
        if (AndroidInstantRuntime.support(ipc, "47063")) {
            return (ClipboardRecord) ipc.ipc$dispatch("47063", new Object[]{cm});
        }

        logVerbose("---[get]-------------------------------------------------------------------------------");

        logVerbose("---[get]---cm---" + cm);

        // Any Throwable from the clipboard service is caught and logged, turning into a null
        // result.
        try {
            ClipData primary = cm.getPrimaryClip();
            if (primary == null) {
                logWarn("---[get]---primary-is-null---");
                return null;
            }

            if (primary.getItemCount() < 1) {
                logWarn("---[get]---primary.getItemCount-is-less-then-1---");
                return null;
            }

            // Only item 0 is read; any further items in the clip are ignored.
            ClipData.Item item = primary.getItemAt(0);
            if (item == null) {
                logWarn("---[get]---item-is-null---");
                return null;
            }

            // getText returns null for items without text; TextUtils.isEmpty treats that and ""
            // alike, so a returned record never has empty content.
            CharSequence content = item.getText();
            if (TextUtils.isEmpty(content)) {
                logWarn("---[get]---content-is-empty---");
                return null;
            }

            // The label may be null, from getLabel, when the clip has no description or an empty
            // label.
            return new ClipboardRecord(getLabel(primary), content.toString());
        } catch (Throwable error) {
            logVerbose("---[get]---error---" + error);
        }

        return null;
    }

    /**
     * Returns false when no manager exists; otherwise the result of writeTo.
     */
    public static boolean write(@NonNull ClipboardRecord record) {
        IpChange ipc = $ipChange;
        if (AndroidInstantRuntime.support(ipc, "47110")) {
            return (Boolean) ipc.ipc$dispatch("47110", new Object[]{record});
        }

        logVerbose("---[set]-------------------------------------------------------------------------------");
        logVerbose("---[set]---record---" + record);

        ClipboardManager cm = getClipboardManager();
        if (cm == null) {
            logWarn("---[set]---manager-is-null---");
            return false;
        }

        return writeTo(cm, record);
    }

    public static boolean writeTo(@NonNull ClipboardManager cm, @NonNull ClipboardRecord record) {
        IpChange ipc = $ipChange;
        if (AndroidInstantRuntime.support(ipc, "47116")) {
            return (Boolean) ipc.ipc$dispatch("47116", new Object[]{cm, record});
        }

        logVerbose("---[set]-------------------------------------------------------------------------------");
        logVerbose("---[set]---cm-------" + cm);
        logVerbose("---[set]---record---" + record);

        try {
            // Replaces the whole primary clip with one plain-text item, passing a null label
            // through to ClipData.newPlainText. Returns true once setPrimaryClip returns and false
            // if anything throws.
            cm.setPrimaryClip(ClipData.newPlainText(record.label, record.content));
            return true;
        } catch (Throwable error) {
            logWarn("---[set]---error---" + error);
        }

        return false;
    }

    public static void clear() {
        IpChange ipc = $ipChange;
        if (AndroidInstantRuntime.support(ipc, "47030")) {
            ipc.ipc$dispatch("47030", new Object[0]);
            return;
        }

        logVerbose("---[clear]-----------------------------------------------------------------------------");
        ClipboardManager cm = getClipboardManager();
        if (cm == null) {
            logWarn("---[clear]---manager-is-null---");
            return;
        }
        clearFrom(cm);
    }

    /**
     * Clears by writing an empty plain-text clip rather than removing the clip, so a later
     * readFrom finds item text "" and returns null. Errors are logged and swallowed.
     */
    public static void clearFrom(@NonNull ClipboardManager cm) {
        IpChange ipc = $ipChange;
        if (AndroidInstantRuntime.support(ipc, "47034")) {
            ipc.ipc$dispatch("47034", new Object[]{cm});
            return;
        }

        logVerbose("---[clear]-----------------------------------------------------------------------------");
        logVerbose("---[clear]---cm---" + cm);

        try {
            cm.setPrimaryClip(ClipData.newPlainText(null, ""));
        } catch (Throwable error) {
            logWarn("---[clear]---error---" + error);
        }
    }

    /**
     * Returns null both when the description is missing and when the label is empty, so callers
     * cannot tell no label from an empty one.
     */
    private static String getLabel(@NonNull ClipData data) {
        IpChange ipc = $ipChange;
        if (AndroidInstantRuntime.support(ipc, "47084")) {
            return (String) ipc.ipc$dispatch("47084", new Object[]{data});
        }

        logVerbose("---[getLabel]--------------------------------------------------------------------------");
        logVerbose("---[getLabel]---data---" + data);

        ClipDescription description = data.getDescription();
        if (description == null) {
            logWarn("---[getLabel]---description-is-null---");
            return null;
        }

        CharSequence label = description.getLabel();
        if (TextUtils.isEmpty(label)) {
            logWarn("---[getLabel]---label-is-null---");
            return null;
        }

        String labelStr = label.toString();

        logVerbose("---[getLabel]---labelStr---" + labelStr);

        return labelStr;
    }

    @Nullable
    public static ClipboardManager getClipboardManager() {
        IpChange ipc = $ipChange;
        if (AndroidInstantRuntime.support(ipc, "47091")) {
            return (ClipboardManager) ipc.ipc$dispatch("47091", new Object[0]);
        }

        // Needs BaseApplication.get() to return the running application; the instanceof check
        // yields null both when the service is null and when it is of another type.
        Object cm = BaseApplication.get().getSystemService(Context.CLIPBOARD_SERVICE);
        if (!(cm instanceof ClipboardManager)) {
            return null;
        }
        return (ClipboardManager) cm;
    }

    private static void logVerbose(@NonNull String message) {
        IpChange ipc = $ipChange;
        if (AndroidInstantRuntime.support(ipc, "47094")) {
            ipc.ipc$dispatch("47094", new Object[]{message});
            return;
        }

        if (!logEnabled) {
            return;
        }

        ShareLogger.verbose(TAG, message);
    }

    private static void logWarn(@NonNull String message) {
        IpChange ipc = $ipChange;
        if (AndroidInstantRuntime.support(ipc, "47106")) {
            ipc.ipc$dispatch("47106", new Object[]{message});
            return;
        }

        if (!logEnabled) {
            return;
        }

        ShareLogger.warn(TAG, message);
    }

    /**
     * Immutable pair of label and content; readFrom only builds one with non-empty content, while
     * the label may be null.
     */
    public static class ClipboardRecord {
        @Nullable
        public final String label;
        @NonNull
        public final String content;

        public ClipboardRecord(@Nullable String label, @NonNull String content) {
            this.label = label;
            this.content = content;
        }

        @NonNull
        @Override
        public String toString() {
            IpChange ipc = $ipChange;
            if (AndroidInstantRuntime.support(ipc, "47007")) {
                return (String) ipc.ipc$dispatch("47007", new Object[]{this});
            }

            return "{label: " + label + ", content: " + content + "}";
        }

        @Override
        public boolean equals(Object obj) {
            IpChange ipc = $ipChange;
            if (AndroidInstantRuntime.support(ipc, "46988")) {
                return (Boolean) ipc.ipc$dispatch("46988", new Object[]{this, obj});
            }

            if (this == obj) {
                return true;
            }

            if (!(obj instanceof ClipboardRecord)) {
                return false;
            }

            ClipboardRecord other = ((ClipboardRecord) obj);
            // Objects.equals lets two null labels count as equal, so records read from unlabelled
            // clips match on content alone.
            return Objects.equals(this.label, other.label)
                    && Objects.equals(this.content, other.content);
        }

        private static transient IpChange $ipChange;
        static {
            ReportUtil.addClassCallTime(1443410660);
        }
    }

    /**
     * Private so the class is used only through its static methods.
     */
    private ClipboardUtils() {
        //no instance
    }

    private static transient IpChange $ipChange;
    static {
        ReportUtil.addClassCallTime(-864696943);
    }
}

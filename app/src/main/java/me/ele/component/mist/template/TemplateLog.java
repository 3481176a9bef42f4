/*
 * Formats diagnostic messages about Mist template loading, MD5 checks, local and remote fetching
 * and template-model creation, and writes them through LogUtil2 under one tag and type. Each
 * public entry point builds its text on the calling thread and then passes it to logDebug or
 * logError. Throwables instead go through logThrowable or logTemplateError. These four methods
 * hand the actual LogUtil2 call to TaskCoordinator.execute inside a Runnable. Every method, and
 * every such Runnable, first asks AndroidInstantRuntime.support with a static $ipChange and a
 * string key; when that succeeds, the arguments go to ipc$dispatch and the body below is skipped.
 */
package me.ele.component.mist.template;

import android.os.Looper;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorrezo.android.mist.api.Template;
import me.ele.base.task.TaskCoordinator;
import me.ele.component.mist.download2.MistTemplate;
import me.ele.log.LogUtil2;

import java.util.List;

public class TemplateLog {

    /**
     * Read at the top of every static method here; its dispatch path replaces a method's body only
     * when AndroidInstantRuntime.support accepts it for that method's key.
     */
    private static transient IpChange $ipChange;
    private static final boolean LOG_ENABLED = true;
    /**
     * Tag under which entries are written; the LogUtil2 calls below pass the same text as a
     * literal, together with the type "LOAD" that TYPE_LOAD holds.
     */
    private static final String TAG = "MistTemplate";
    private static final String TYPE_LOAD = "LOAD";

    public static void logLoaded(final Template template, final String str) {
        final IpChange change = TemplateLog.$ipChange;
        if (AndroidInstantRuntime.support(change, "57191")) {
            change.ipc$dispatch("57191", new Object[]{template, str});
            return;
        }
        // template is dereferenced while the message is built, so a null template throws on the
        // caller's thread before anything is scheduled. With id "home", version "3" and str
        // "memory" the entry reads "Template name:home version:3 is loaded from memory".
        logDebug("Template name:" + template.id + " version:" + template.version + " is loaded from " + str);
    }

    public static void logLoadError(final String str, final String str2) {
        final IpChange change = TemplateLog.$ipChange;
        if (AndroidInstantRuntime.support(change, "57193")) {
            change.ipc$dispatch("57193", new Object[]{str, str2});
            return;
        }
        logError("Template name:" + str + " version:" + str2 + " is load error");
    }

    public static void logPresetLoad(final String str) {
        final IpChange change = TemplateLog.$ipChange;
        if (AndroidInstantRuntime.support(change, "57174")) {
            change.ipc$dispatch("57174", new Object[]{str});
            return;
        }
        logDebug("Template is load from preset filename is " + str);
    }

    public static void logDownloadLoad(final String str) {
        final IpChange change = TemplateLog.$ipChange;
        if (AndroidInstantRuntime.support(change, "57144")) {
            change.ipc$dispatch("57144", new Object[]{str});
            return;
        }
        // Same form as logPresetLoad; only the wording tells a downloaded file apart from a preset
        // one.
        logDebug("Template is load from download file filename is " + str);
    }

    public static void logMd5Mismatch(final String s, final String s2, final Template template) {
        final IpChange change = TemplateLog.$ipChange;
        if (AndroidInstantRuntime.support(change, "57195")) {
            change.ipc$dispatch("57195", new Object[]{s, s2, template});
            return;
        }
        // Mind the argument order: s is printed as targetMd5 and s2 as md5, so
        // logMd5Mismatch("abc", "def", t) logs "md5:def targetMd5:abc".
        logError("Template md5 is not same, id:" + template.id + " version:" + template.version + " md5:" + s2 + " targetMd5:" + s);
    }

    public static void logMd5CheckError(final Template template) {
        final IpChange change = TemplateLog.$ipChange;
        if (AndroidInstantRuntime.support(change, "57197")) {
            change.ipc$dispatch("57197", new Object[]{template});
            return;
        }
        // The whole template.data is concatenated into the entry, so its length grows with the
        // template's payload.
        logError("Template md5 check error data is unkown, id:" + template.id + " version:" + template.version + " data:" + template.data);
    }

    public static void logObtainLocal(final String str, final String str2, final boolean b) {
        final IpChange change = TemplateLog.$ipChange;
        if (AndroidInstantRuntime.support(change, "57166")) {
            change.ipc$dispatch("57166", new Object[]{str, str2, b});
            return;
        }
        // The flag picks both the word and the level: true writes "... is obtainLocal success"
        // through logDebug, false writes "... is obtainLocal fail" through logError.
        final String string = "Template name:" + str + " version:" + str2 + " is obtainLocal " + (b ? "success" : "fail");
        if (b) {
            logDebug(string);
        } else {
            logError(string);
        }
    }

    public static void logObtainRemote(final List<MistTemplate> list) {
        final IpChange change = TemplateLog.$ipChange;
        if (AndroidInstantRuntime.support(change, "57158")) {
            change.ipc$dispatch("57158", new Object[]{list});
            return;
        }
        // list.toString() is called directly, so a null list throws here, unlike
        // logObtainRemoteSync, where string concatenation writes "null" instead.
        logDebug("Template obtainRemote needDownloadTemplates : " + list.toString());
    }

    public static void logMemoryCache(final String str) {
        final IpChange change = TemplateLog.$ipChange;
        if (AndroidInstantRuntime.support(change, "57156")) {
            change.ipc$dispatch("57156", new Object[]{str});
            return;
        }
        logDebug("TemplateCache memory " + str);
    }

    public static void logObtainRemoteAsync(final String str, final String str2, final int i) {
        final IpChange change = TemplateLog.$ipChange;
        if (AndroidInstantRuntime.support(change, "57177")) {
            change.ipc$dispatch("57177", new Object[]{str, str2, i});
            return;
        }
        // Parameters map as str to pageId, str2 to sceneName and i to syncTimeout; ("p1", "s1",
        // 500) gives "syncTimeout = 500, pageId = p1, sceneName = s1".
        final StringBuilder append = new StringBuilder().append("Template obtainRemote async , syncTimeout = ").append(i).append(", pageId = ").append(str).append(", sceneName = ").append(str2).append(", isMainThread = ");
        // Evaluated on the calling thread before the message is scheduled, so it describes the
        // caller; a call made from the main thread logs "isMainThread = true".
        final boolean b = Looper.getMainLooper() == Looper.myLooper();
        logDebug(append.append(b).toString());
    }

    public static void logObtainRemoteSync(final String str, final String str2, final int i, final List<MistTemplate> list) {
        final IpChange change = TemplateLog.$ipChange;
        if (AndroidInstantRuntime.support(change, "57182")) {
            change.ipc$dispatch("57182", new Object[]{str, str2, i, list});
            return;
        }
        logDebug("Template obtainRemote sync , syncTimeout = " + i + ", pageId = " + str + ", sceneName = " + str2 + ", downloadTemplates = " + list);
    }

    public static void logObtainRemoteSyncResult(final String str, final String str2, final boolean b) {
        final IpChange change = TemplateLog.$ipChange;
        if (AndroidInstantRuntime.support(change, "57189")) {
            change.ipc$dispatch("57189", new Object[]{str, str2, b});
            return;
        }
        logDebug("Template obtainRemote sync , isSuccess = " + b + ",pageId = " + str + ", sceneName = " + str2);
    }

    public static void logObtainRemoteSyncCompleted(final String str, final String str2) {
        final IpChange change = TemplateLog.$ipChange;
        if (AndroidInstantRuntime.support(change, "57186")) {
            change.ipc$dispatch("57186", new Object[]{str, str2});
            return;
        }
        logDebug("Template obtainRemote sync , completed, pageId = " + str + ", sceneName = " + str2);
    }

    public static void logCacheModelLoaded(final MistTemplate mistTemplate) {
        final IpChange change = TemplateLog.$ipChange;
        if (AndroidInstantRuntime.support(change, "57199")) {
            change.ipc$dispatch("57199", new Object[]{mistTemplate});
            return;
        }
        // A null MistTemplate is accepted and logged with the name "unknow" instead of throwing;
        // logModelNotLoaded handles null the same way.
        logDebug("Template createTemplateModel TemplateModel cache loaded, mist name = " + ((mistTemplate == null) ? "unknow" : mistTemplate.name));
    }

    public static void logModelNotLoaded(final MistTemplate mistTemplate) {
        final IpChange change = TemplateLog.$ipChange;
        if (AndroidInstantRuntime.support(change, "57201")) {
            change.ipc$dispatch("57201", new Object[]{mistTemplate});
            return;
        }
        logDebug("Template createTemplateModel TemplateModel Not loaded, mist name = " + ((mistTemplate == null) ? "unknow" : mistTemplate.name));
    }

    public static void logEmptyModelList(final String str, final String str2) {
        final IpChange change = TemplateLog.$ipChange;
        if (AndroidInstantRuntime.support(change, "57138")) {
            change.ipc$dispatch("57138", new Object[]{str, str2});
            return;
        }
        logDebug("Template createTemplateModel list is empty, pageId = " + str + ", sceneName = " + str2);
    }

    public static void logCreateModels(final List<MistTemplate> list, final String str, final String str2) {
        final IpChange change = TemplateLog.$ipChange;
        if (AndroidInstantRuntime.support(change, "57141")) {
            change.ipc$dispatch("57141", new Object[]{list, str, str2});
            return;
        }
        // Unlike the empty-list message, this one prints the list's own toString, and a null list
        // throws here on the caller's thread.
        logDebug("Template createTemplateModel list pageId = " + str + ", sceneName = " + str2 + ", list = " + list.toString());
    }

    /**
     * Common sink for informational messages: the text is captured by the Runnable and passed to
     * LogUtil2.log with tag "MistTemplate", type "LOAD" and level 4 when TaskCoordinator runs it,
     * so this method does not make the LogUtil2 call itself.
     */
    public static void logDebug(final String s) {
        final IpChange change = TemplateLog.$ipChange;
        if (AndroidInstantRuntime.support(change, "57152")) {
            change.ipc$dispatch("57152", new Object[]{s});
            return;
        }
        TaskCoordinator.execute(new Runnable() {
            // Each anonymous Runnable has its own static $ipChange, checked in run() under its own
            // key with the Runnable itself as the only dispatched argument.
            private static transient IpChange $ipChange;

            @Override
            public void run() {
                final IpChange runChange = $ipChange;
                if (AndroidInstantRuntime.support(runChange, "57113")) {
                    runChange.ipc$dispatch("57113", new Object[]{this});
                    return;
                }
                LogUtil2.log("MistTemplate", "LOAD", 4, s);
            }
        });
    }

    /**
     * Same path as logDebug but with level 6; logLoadError, logMd5Mismatch, logMd5CheckError and a
     * failed logObtainLocal all arrive here.
     */
    public static void logError(final String s) {
        final IpChange change = TemplateLog.$ipChange;
        if (AndroidInstantRuntime.support(change, "57146")) {
            change.ipc$dispatch("57146", new Object[]{s});
            return;
        }
        TaskCoordinator.execute(new Runnable() {
            private static transient IpChange $ipChange;

            @Override
            public void run() {
                final IpChange runChange = $ipChange;
                if (AndroidInstantRuntime.support(runChange, "57105")) {
                    runChange.ipc$dispatch("57105", new Object[]{this});
                    return;
                }
                LogUtil2.log("MistTemplate", "LOAD", 6, s);
            }
        });
    }

    public static void logThrowable(final Throwable t) {
        final IpChange change = TemplateLog.$ipChange;
        if (AndroidInstantRuntime.support(change, "57150")) {
            change.ipc$dispatch("57150", new Object[]{t});
            return;
        }
        TaskCoordinator.execute(new Runnable() {
            private static transient IpChange $ipChange;

            @Override
            public void run() {
                final IpChange runChange = $ipChange;
                if (AndroidInstantRuntime.support(runChange, "57133")) {
                    runChange.ipc$dispatch("57133", new Object[]{this});
                    return;
                }
                // The stack trace is turned into text inside the Runnable, so stackToString runs
                // when the task runs, not when logThrowable is called.
                LogUtil2.log("MistTemplate", "LOAD", 6, LogUtil2.stackToString(t));
            }
        });
    }

    /**
     * Joins template identity and a stack trace into one level-6 entry, built entirely inside the
     * task; id and version are only concatenated, so null values appear as "null".
     */
    public static void logTemplateError(final String id, final String version, final Throwable t) {
        final IpChange change = TemplateLog.$ipChange;
        if (AndroidInstantRuntime.support(change, "57134")) {
            change.ipc$dispatch("57134", new Object[]{id, version, t});
            return;
        }
        TaskCoordinator.execute(new Runnable() {
            private static transient IpChange $ipChange;

            @Override
            public void run() {
                final IpChange runChange = $ipChange;
                if (AndroidInstantRuntime.support(runChange, "57122")) {
                    runChange.ipc$dispatch("57122", new Object[]{this});
                    return;
                }
                LogUtil2.log("MistTemplate", "LOAD", 6, "Template id:" + id + ", version:" + version + " create template error \n" + LogUtil2.stackToString(t));
            }
        });
    }
}

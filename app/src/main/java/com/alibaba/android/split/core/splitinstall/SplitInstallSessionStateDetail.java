/*
 * Holds one install session's state in final fields. The fields are filled by create from the
 * Bundle keys the service sends, or directly by a constructor. Accessors return the fields as
 * stored, lists included, without copying. equals accepts any SplitInstallSessionState and
 * compares it through its accessors. hashCode mixes the same nine fields, so two equal instances
 * of this class hash alike; the error type and args take part in neither. toString prints the
 * numeric fields, module names and split file intents on one line.
 */
package com.alibaba.android.split.core.splitinstall;

import android.app.PendingIntent;
import android.os.Bundle;
import android.os.Parcelable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.ArrayList;
import java.util.List;

/**
 * 该类是分离安装会话状态详情。
 */
public final class SplitInstallSessionStateDetail extends SplitInstallSessionState
{
    private static transient IpChange $ipChange;
    /**
     * From the "session_id" key; it is 0 when the Bundle lacks that key.
     */
    private final int session_id;
    private final int status;
    private final int error_type;
    private final int error_code;
    /**
     * Progress in bytes; long, so sizes beyond the int range fit.
     */
    private final long bytes_downloaded;
    private final long total_bytes_to_download;

    /**
     * Stored as given and may be null; the same holds for languages.
     */
    private final List module_names;
    private final List languages;
    /**
     * Read from "user_confirmation_intent" and returned by resolutionIntent.
     */
    private final PendingIntent user_confirmation_intent;
    /**
     * Read from "split_file_intents" and may be null; exposed only to same-package code through
     * getIntents.
     */
    private final List<Parcelable> intents;
    /**
     * Null when built from a Bundle without "args".
     */
    private final String args;

    /**
     * 根据Bundle获取安装会话状态详细。
     * @param bundle Bundle
     */
    public static SplitInstallSessionState create(Bundle bundle)
    {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "167992"))
        {
            return (SplitInstallSessionState) change.ipc$dispatch("167992", new Object[]{bundle});
        }
        // Missing int and long keys read as 0, and missing list, Parcelable and String keys read
        // as null. A partial Bundle therefore still builds a state rather than failing, while a
        // null bundle throws.
        return new SplitInstallSessionStateDetail(bundle.getInt("session_id"), bundle.getInt("status"), bundle.getInt("error_type"), bundle.getInt("error_code"), bundle.getLong("bytes_downloaded"), bundle.getLong("total_bytes_to_download"), bundle.getStringArrayList("module_names"), bundle.getStringArrayList("languages"), (PendingIntent)bundle.getParcelable("user_confirmation_intent"), bundle.getParcelableArrayList("split_file_intents"), bundle.getString("args"));
    }

    public SplitInstallSessionStateDetail(int session_id, int status, int error_type, int error_code, long bytes_downloaded, long total_bytes_to_download, List<String> module_names, List<String> languages, PendingIntent user_confirmation_intent, ArrayList<Parcelable> intents)
    {
        // Shorter form for callers without extra args; it delegates with an empty args string.
        this(session_id, status, error_type, error_code, bytes_downloaded, total_bytes_to_download, module_names, languages, user_confirmation_intent, intents, "");
    }

    public SplitInstallSessionStateDetail(int session_id, int status, int error_type, int error_code, long bytes_downloaded, long total_bytes_to_download, List<String> module_names, List<String> languages, PendingIntent user_confirmation_intent, ArrayList<Parcelable> intents, String args)
    {
        this.session_id = session_id;
        this.status = status;
        this.error_type = error_type;
        this.error_code = error_code;
        this.bytes_downloaded = bytes_downloaded;
        this.total_bytes_to_download = total_bytes_to_download;
        // Lists are kept by reference, so later changes to the caller's lists show through the
        // getters.
        this.module_names = module_names;
        this.languages = languages;
        this.user_confirmation_intent = user_confirmation_intent;
        this.intents = intents;
        this.args = args;
    }

    @Override
    public final int sessionId()
    {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "168063"))
        {
            return (Integer) change.ipc$dispatch("168063", new Object[]{this});
        }
        return this.session_id;
    }

    @Override
    public final int status()
    {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "168068"))
        {
            return (Integer) change.ipc$dispatch("168068", new Object[]{this});
        }
        return this.status;
    }

    @Override
    public final int errorType()
    {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "168029"))
        {
            return (Integer) change.ipc$dispatch("168029", new Object[]{this});
        }
        return this.error_type;
    }

    @Override
    public String args()
    {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "167975"))
        {
            return (String) change.ipc$dispatch("167975", new Object[]{this});
        }
        return args;
    }

    @Override
    public final int errorCode()
    {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "168017"))
        {
            return (Integer) change.ipc$dispatch("168017", new Object[]{this});
        }
        return this.error_code;
    }

    @Override
    public final long bytesDownloaded()
    {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "167987"))
        {
            return (Long) change.ipc$dispatch("167987", new Object[]{this});
        }
        return this.bytes_downloaded;
    }

    @Override
    public final long totalBytesToDownload()
    {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "168079"))
        {
            return (Long) change.ipc$dispatch("168079", new Object[]{this});
        }
        return this.total_bytes_to_download;
    }

    @Override
    public final List moduleNames()
    {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "168046"))
        {
            return (List) change.ipc$dispatch("168046", new Object[]{this});
        }
        // Returned as stored, possibly null; a caller wanting a copy must make one.
        return this.module_names;
    }

    @Override
    public final List languages()
    {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "168044"))
        {
            return (List) change.ipc$dispatch("168044", new Object[]{this});
        }
        return this.languages;
    }

    @Override
    public final PendingIntent resolutionIntent()
    {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "168058"))
        {
            return (PendingIntent) change.ipc$dispatch("168058", new Object[]{this});
        }
        return this.user_confirmation_intent;
    }

    @Override
    final List getIntents()
    {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "168034"))
        {
            return (List) change.ipc$dispatch("168034", new Object[]{this});
        }
        return this.intents;
    }

    /**
     * 是否相等。
     */
    @Override
    public final boolean equals(Object o)
    {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "168004"))
        {
            return (Boolean) change.ipc$dispatch("168004", new Object[]{this, o});
        }
        // The same object short-circuits before any field is read.
        if (o == this)
        {
            return true;
        }
        else if (!(o instanceof SplitInstallSessionState))
        {
            // Any other SplitInstallSessionState can also compare equal, since the remaining
            // checks read through its accessors.
            return false;
        }
        else
        {
            SplitInstallSessionState bundle = (SplitInstallSessionState)o;
            // The numeric fields are checked first; the error type is not compared, so states
            // differing only there are equal.
            if (this.session_id == bundle.sessionId() && this.status == bundle.status() && this.error_code == bundle.errorCode() && this.bytes_downloaded == bundle.bytesDownloaded() && this.total_bytes_to_download == bundle.totalBytesToDownload())
            {
                // Each nullable field matches when both sides are null, or when this side's equals
                // accepts the other's value; null on this side against a non-null value gives
                // false.
                if (this.module_names == null)
                {
                    if (bundle.moduleNames() != null)
                    {
                        return false;
                    }
                }
                else if (!this.module_names.equals(bundle.moduleNames()))
                {
                    return false;
                }

                if (this.languages == null)
                {
                    if (bundle.languages() != null)
                    {
                        return false;
                    }
                }
                else if (!this.languages.equals(bundle.languages()))
                {
                    return false;
                }

                if (this.user_confirmation_intent == null)
                {
                    if (bundle.resolutionIntent() != null)
                    {
                        return false;
                    }
                }
                else if (!this.user_confirmation_intent.equals(bundle.resolutionIntent()))
                {
                    return false;
                }

                if (this.intents == null)
                {
                    if (bundle.getIntents() != null)
                    {
                        return false;
                    }
                }
                else if (!this.intents.equals(bundle.getIntents()))
                {
                    return false;
                }

                // All nine compared fields matched.
                return true;
            }
            else
            {
                return false;
            }
        }
    }

    /**
     * 获取散列码。
     */
    @Override
    public final int hashCode()
    {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "168037"))
        {
            return (Integer) change.ipc$dispatch("168037", new Object[]{this});
        }
        // Starts from session_id XOR 1000003, then for each further field multiplies by 1000003
        // and XORs the field in. Longs are folded to an int by XORing their high 32 bits into the
        // low ones. For example, session_id 1 gives 1 ^ 1000003 = 1000002 before status is mixed
        // in. Int overflow simply wraps.
        int hashCode = ((((this.session_id ^ 1000003) * 1000003 ^ this.status) * 1000003 ^ this.error_code) * 1000003 ^ (int)(this.bytes_downloaded ^ this.bytes_downloaded >>> 32)) * 1000003 ^ (int)(this.total_bytes_to_download ^ this.total_bytes_to_download >>> 32);
        // One more multiply before the first list field keeps the multiply-then-XOR step for each
        // field.
        hashCode *= 1000003;
        int fieldHash;
        // A null list adds 0, consistent with equals treating two nulls as equal.
        if (this.module_names == null)
        {
            fieldHash = 0;
        }
        else
        {
            fieldHash = this.module_names.hashCode();
        }

        hashCode = (hashCode ^ fieldHash) * 1000003;
        if (this.languages == null)
        {
            fieldHash = 0;
        }
        else
        {
            fieldHash = this.languages.hashCode();
        }

        hashCode = (hashCode ^ fieldHash) * 1000003;
        if (this.user_confirmation_intent == null)
        {
            fieldHash = 0;
        }
        else
        {
            fieldHash = this.user_confirmation_intent.hashCode();
        }

        hashCode = (hashCode ^ fieldHash) * 1000003;
        if (this.intents == null)
        {
            fieldHash = 0;
        }
        else
        {
            fieldHash = this.intents.hashCode();
        }

        // The last field is XORed in without a trailing multiply.
        return hashCode ^ fieldHash;
    }

    /**
     * 转化为字符串。
     */
    @Override
    public final String toString()
    {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "168074"))
        {
            return (String) change.ipc$dispatch("168074", new Object[]{this});
        }
        int session_id = this.session_id;
        int status = this.status;
        int error_code = this.error_code;
        long bytes_downloaded = this.bytes_downloaded;
        int error_type = this.error_type;
        long total_bytes_to_download = this.total_bytes_to_download;
        // The module names are copied into a new ArrayList before being turned into text.
        String moduleNamesText = String.valueOf(new ArrayList(this.module_names));
        String intentsText;
        // Null intents print as an empty string rather than "null".
        if (this.intents != null)
        {
            intentsText = String.valueOf(new ArrayList(this.intents));
        }
        else
        {
            intentsText = "";
        }

        // 251 is only the starting capacity; StringBuilder grows if the text is longer.
        StringBuilder builder = new StringBuilder(251 + String.valueOf(moduleNamesText).length() + String.valueOf(intentsText).length());
        // The print order differs from the constructor's: errorType follows errorCode here.
        builder.append("SplitInstallSessionState{sessionId=");
        builder.append(session_id);
        builder.append(", status=");
        builder.append(status);
        builder.append(", errorCode=");
        builder.append(error_code);
        builder.append(", errorType=");
        builder.append(error_type);
        builder.append(", bytesDownloaded=");
        builder.append(bytes_downloaded);
        builder.append(", totalBytesToDownload=");
        builder.append(total_bytes_to_download);
        builder.append(", moduleNamesNullable=");
        builder.append(moduleNamesText);
        builder.append(", splitFileIntents=");
        builder.append(intentsText);
        builder.append("}");
        return builder.toString();
    }
}

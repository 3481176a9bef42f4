package me.ele.im.limoo.plugin;

import android.content.Context;
import android.net.Uri;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import io.reactivex.annotations.NonNull;

import java.util.Map;

import me.ele.im.base.utils.CollectionUtils;

public class LIMScheme {
    private static transient IpChange $ipChange;
    private Context context;
    private Map extParams;
    private Uri uri;

    public LIMScheme(@NonNull Context context, @NonNull String url) {
        // Uri.parse does not validate the string, so malformed URLs only show up as null parts
        // later.
        this(context, Uri.parse(url), null);
    }

    public LIMScheme(@NonNull Context context, @NonNull String url, Map extParams) {
        this(context, Uri.parse(url), extParams);
    }

    public LIMScheme(@NonNull Context context, @NonNull Uri uri, Map extParams) {
        this.uri = uri;
        this.context = context;
        this.extParams = extParams;
    }

    public Context getContext() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "20765")) {
            return (Context) ipChange.ipc$dispatch("20765", new Object[]{this});
        }
        return this.context;
    }

    public Map getExtParams() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "20768")) {
            return (Map) ipChange.ipc$dispatch("20768", new Object[]{this});
        }
        return this.extParams;
    }

    public String getScheme() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "20777")) {
            return (String) ipChange.ipc$dispatch("20777", new Object[]{this});
        }
        return this.uri.getScheme();
    }

    public Uri getUri() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "20779")) {
            return (Uri) ipChange.ipc$dispatch("20779", new Object[]{this});
        }
        return this.uri;
    }

    public String getVersion() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "20781")) {
            return (String) ipChange.ipc$dispatch("20781", new Object[]{this});
        }
        return this.uri.getHost();
    }

    public String getModule() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "20772")) {
            return (String) ipChange.ipc$dispatch("20772", new Object[]{this});
        } else if (CollectionUtils.isNotEmpty(this.uri.getPathSegments())) {
            return (String) this.uri.getPathSegments().get(0);
        } else {
            return null;
        }
    }

    public String getMethod() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "20770")) {
            return (String) ipChange.ipc$dispatch("20770", new Object[]{this});
        } else if (CollectionUtils.isNotEmpty(this.uri.getPathSegments())) {
            return this.uri.getLastPathSegment();
        } else {
            return null;
        }
    }

    public String getQueryString() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "20776")) {
            return (String) ipChange.ipc$dispatch("20776", new Object[]{this});
        }
        return this.uri.getQuery();
    }

    /**
     * Returns the decoded value of the first occurrence of key. A missing key, or an opaque URI
     * where Uri.getQueryParameter throws, gives defaultVal. A key present with an empty value
     * returns "" and not the default.
     */
    public String getQueryParameter(String key, String defaultVal) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "20773")) {
            return (String) ipChange.ipc$dispatch("20773", new Object[]{this, key, defaultVal});
        }
        String value = null;
        try {
            value = this.uri.getQueryParameter(key);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (value == null) {
            return defaultVal;
        }
        return value;
    }
}

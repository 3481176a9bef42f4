/*
 * Mutable holder of a download URL and an Android Context, read by a Downloader to fetch the file
 * and to work out its cache location.
 */
package com.taobao.taopai.business.image.adaptive.download;

import android.content.Context;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class Options {
    private static transient IpChange $ipChange;

    /**
     * Both fields stay null until they are set by the two-argument constructor or by a setter.
     */
    private String url;
    private Context context;

    static {
        ReportUtil.addClassCallTime(-1086169581);
    }

    /**
     * Leaves url and context null, so set both before passing this object to TBDownloader, which
     * reads the context for the cache folder and the URL for the file name.
     */
    public Options() {
    }


    /**
     * Stores the arguments as given, with no copying or checks, so null values are kept.
     */
    public Options(String url, Context context) {
        this.url = url;
        this.context = context;
    }

    public String getUrl() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "133233")) {
            return (String) change.ipc$dispatch("133233", new Object[]{this});
        }


        return url;
    }

    public void setUrl(String url) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "133243")) {
            change.ipc$dispatch("133243", new Object[]{this, url});
            return;
        }


        this.url = url;
    }

    public Context getContext() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "133226")) {
            return (Context) change.ipc$dispatch("133226", new Object[]{this});
        }


        return context;
    }

    public void setContext(Context context) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "133239")) {
            change.ipc$dispatch("133239", new Object[]{this, context});
            return;
        }


        this.context = context;
    }
}

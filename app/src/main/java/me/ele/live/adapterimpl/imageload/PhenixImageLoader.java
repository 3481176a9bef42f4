/*
 * Provides live-room image loading through the Phenix singleton. load hands the URL to Phenix and
 * returns a LogRecorder that holds the URL and Phenix's load result. If no Phenix instance is
 * held, it returns an empty LogRecorder instead.
 */
package me.ele.live.adapterimpl.imageload;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.phenix.intf.Phenix;
import com.taobao.taolive.sdk.adapter.imageload.ITLiveImageCreator;
import com.taobao.taolive.sdk.adapter.imageload.ITLiveImageLoader;

public class PhenixImageLoader implements ITLiveImageLoader {
    private static transient IpChange $ipChange;

    /**
     * Read once from Phenix.instance() when the loader is built. load checks it for null before
     * use, so a missing instance yields the no-argument LogRecorder rather than an exception.
     */
    private Phenix phenix = Phenix.instance();

    static {
        ReportUtil.addClassCallTime(-551360067);
        ReportUtil.addClassCallTime(-1752177632);
    }

    public PhenixImageLoader() {
    }

    @Override
    public ITLiveImageCreator load(String url) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "32732")) {
            return (ITLiveImageCreator) ipChange.ipc$dispatch("32732", new Object[]{this, url});
        }
        Phenix phenix = this.phenix;
        if (phenix != null) {
            return new LogRecorder(url, phenix.load(url));
        } else {
            return new LogRecorder();
        }
    }
}

package me.ele.taobao.flash.sale.mtop;

import android.app.Application;

import androidx.annotation.Nullable;

import com.taobao.tao.remotebusiness.MtopBusiness;

import me.ele.taobao.flash.sale.AppServices;
import me.ele.taobao.flash.sale.api.RuntimeEnv;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.intf.Mtop;
import mtopsdk.mtop.intf.MtopPrefetch;

/**
 * A flash sale request on the app's Mtop instance that may be sent ahead as a prefetch.
 */
public class MtopPrefetchRequest extends MtopBusiness {

    private long prefetchTimeout;
    private MtopPrefetch.IPrefetchCallback prefetchCallback;
    private MtopPrefetch.IPrefetchComparator prefetchComparator;

    public MtopPrefetchRequest(Mtop mtop, MtopRequest request, String ttid) {
        super(mtop, request, ttid);
    }

    /**
     * The app's Mtop instance, or null before the runtime and its application are set.
     */
    @Nullable
    public static Mtop getMtop() {
        RuntimeEnv runtime = AppServices.getIPRuntime();
        Application application = runtime == null ? null : runtime.getApplication();
        return application == null ? null : Mtop.instance(application);
    }

    /**
     * Marks this request as a prefetch whose result stays usable for timeoutMillis.
     */
    public MtopPrefetchRequest prefetch(long timeoutMillis, MtopPrefetch.IPrefetchCallback callback) {
        this.prefetchTimeout = timeoutMillis;
        this.prefetchCallback = callback;
        return this;
    }

    /**
     * Sets how a later request is compared with this prefetched one to decide whether the
     * prefetched result can be used for it.
     */
    public MtopPrefetchRequest prefetchComparator(MtopPrefetch.IPrefetchComparator comparator) {
        this.prefetchComparator = comparator;
        return this;
    }

    /**
     * The values the user agent of a prefetch is built from.
     */
    public static class UserAgentParams {
        public String ttid;
        public String channel;
        public String subChannel;
        public String subSubChannel;
        public String longitude;
        public String latitude;
    }
}

/*
 * Copies dependencies into the public @Inject fields of an OtherBizImpl. The component creates one
 * injector from its three providers and calls injectMembers for each object passed to inject(),
 * and that object must be non-null. userService and addressService are not touched and keep the
 * values from OtherBizImpl's own initializers. With $ipChange set, both methods go through
 * ipc$dispatch instead.
 */
package me.ele.booking.biz.biz;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.ele.booking.biz.api.AbTestApi;
import me.ele.booking.biz.api.OtherApi;
import me.ele.service.address.ConfigProvider2;

public final class OtherBizImpl_MembersInjector implements MembersInjector<OtherBizImpl> {

    public static transient volatile IpChange $ipChange;
    private final Provider<AbTestApi> abTestApiProvider;
    private final Provider<ConfigProvider2> orangeServiceProvider;
    private final Provider<OtherApi> otherApiProvider;

    static {
        ReportUtil.addClassCallTime(1168214567);
        ReportUtil.addClassCallTime(9544392);
    }

    /**
     * Parameters arrive as OtherApi, AbTestApi, ConfigProvider2, while the fields are declared in
     * another order, so match them by type, not position.
     */
    public OtherBizImpl_MembersInjector(Provider<OtherApi> provider, Provider<AbTestApi> provider2, Provider<ConfigProvider2> provider3) {
        this.otherApiProvider = provider;
        this.abTestApiProvider = provider2;
        this.orangeServiceProvider = provider3;
    }

    @Override // dagger.MembersInjector
    public void injectMembers(OtherBizImpl otherBizImpl) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            if (otherBizImpl != null) {
                // The two API fields receive the providers themselves, so the API objects are
                // built only when OtherBizImpl calls get(). ConfigProvider2, by contrast, is
                // resolved now and stored as an instance.
                otherBizImpl.otherApi = this.otherApiProvider;
                otherBizImpl.abTestApiProvider = this.abTestApiProvider;
                // If this lookup throws, the two API fields above have already been assigned and
                // the object is left partly injected.
                otherBizImpl.orangeService = this.orangeServiceProvider.get();
                return;
            }
            // A null target throws instead of being skipped, so inject(null) on the component
            // fails at once.
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        ipChange.ipc$dispatch("f6612019", new Object[]{this, otherBizImpl});
    }

    public static MembersInjector<OtherBizImpl> create(Provider<OtherApi> provider, Provider<AbTestApi> provider2, Provider<ConfigProvider2> provider3) {
        IpChange ipChange = $ipChange;
        return (ipChange == null || !(ipChange instanceof IpChange)) ? new OtherBizImpl_MembersInjector(provider, provider2, provider3) : (MembersInjector) ipChange.ipc$dispatch("285f1215", new Object[]{provider, provider2, provider3});
    }
}

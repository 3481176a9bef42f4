/*
 * Static factory that builds each retail checkout extension from a SubmitHost. Each method pulls
 * only what its type needs: the presenter, submit params, params bean or activity. The error
 * handler and the page-rendered extension also take a RetailSubmitNativeManager passed in
 * separately. Every call creates a new instance and nothing is cached, so two calls yield
 * independent handlers. Pick a method by its return type, since the names do not follow it:
 * createSubmitHandler returns a PageRenderedExtension, and createDefaultHandler returns a
 * PageReloadExtension that takes no host.
 */
package me.ele.newretail.submit.extensions;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.newretail.submit.RetailSubmitNativeManager;
import me.ele.newretail.submit.SubmitHost;

/**
 * 零售下单扩展点工厂类
 */
public class SubmitExtensionFactory {
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(-1849810585);
    }

    /**
     * Binds the interceptor to the host's presenter, submit params and activity.
     */
    public static InterceptMakeOrderHandler createInterceptHandler(SubmitHost submitHost) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "16477")) {
            return (InterceptMakeOrderHandler) ipChange.ipc$dispatch("16477", new Object[]{submitHost});
        }
        return new InterceptMakeOrderHandler(submitHost.getAlscPlaceOrderPresenter(), submitHost.getSubmitParams(), submitHost.getActivity());
    }

    /**
     * The builder only needs the submit params.
     */
    public static SubmitDataBuilder createParamsHandler(SubmitHost submitHost) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "16454")) {
            return (SubmitDataBuilder) ipChange.ipc$dispatch("16454", new Object[]{submitHost});
        }
        return new SubmitDataBuilder(submitHost.getSubmitParams());
    }

    /**
     * The params bean feeds the build request, and the native manager is used to show errors.
     */
    public static SubmitErrorHandler createErrorHandler(SubmitHost submitHost, RetailSubmitNativeManager retailSubmitNativeManager) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "16481")) {
            return (SubmitErrorHandler) ipChange.ipc$dispatch("16481", new Object[]{submitHost, retailSubmitNativeManager});
        }
        return new SubmitErrorHandler(submitHost.getParamsBean(), submitHost.getSubmitParams(), retailSubmitNativeManager);
    }

    /**
     * The action handler needs the activity and the presenter for reading address fields.
     */
    public static OpenAddressProcessor createActionHandler(SubmitHost submitHost) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "16469")) {
            return (OpenAddressProcessor) ipChange.ipc$dispatch("16469", new Object[]{submitHost});
        }
        return new OpenAddressProcessor(submitHost.getActivity(), submitHost.getAlscPlaceOrderPresenter());
    }

    /**
     * The popup extension gets the submit params, activity and presenter.
     */
    public static SubmitPopupExtension createPlaceOrderHandler(SubmitHost submitHost) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "16484")) {
            return (SubmitPopupExtension) ipChange.ipc$dispatch("16484", new Object[]{submitHost});
        }
        return new SubmitPopupExtension(submitHost.getSubmitParams(), submitHost.getActivity(), submitHost.getAlscPlaceOrderPresenter());
    }

    /**
     * The only factory method that uses nothing from the host.
     */
    public static PageReloadExtension createDefaultHandler() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "16492")) {
            return (PageReloadExtension) ipChange.ipc$dispatch("16492", new Object[0]);
        }
        return new PageReloadExtension();
    }

    /**
     * Shares the caller's native manager with the page-rendered extension.
     */
    public static PageRenderedExtension createSubmitHandler(SubmitHost submitHost, RetailSubmitNativeManager retailSubmitNativeManager) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "16502")) {
            return (PageRenderedExtension) ipChange.ipc$dispatch("16502", new Object[]{submitHost, retailSubmitNativeManager});
        }
        return new PageRenderedExtension(submitHost.getSubmitParams(), submitHost.getActivity(), retailSubmitNativeManager);
    }

    /**
     * The IVR scene extension gets the submit params and presenter.
     */
    public static IvrSceneExtension createSubmitExtension(SubmitHost submitHost) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "16508")) {
            return (IvrSceneExtension) ipChange.ipc$dispatch("16508", new Object[]{submitHost});
        }
        return new IvrSceneExtension(submitHost.getSubmitParams(), submitHost.getAlscPlaceOrderPresenter());
    }
}

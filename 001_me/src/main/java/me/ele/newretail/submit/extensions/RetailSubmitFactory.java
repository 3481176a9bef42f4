/*
 * Static factories that build the retail submit page's extension objects from a RetailSubmitHost,
 * each pulling the presenter, data provider, param provider or activity that the target
 * constructor needs. Every call returns a new instance and nothing is cached, so callers must keep
 * the object they get. Each method instead returns the $ipChange result when the runtime reports
 * support for its key.
 */
package me.ele.newretail.submit.extensions;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.newretail.submit.RetailSubmitHost;
import me.ele.newretail.submit.RetailSubmitNativeManager;

public class RetailSubmitFactory {
    private static transient IpChange $ipChange;

    public static RetailSubmitInterceptor createInterceptor(RetailSubmitHost host) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "9826")) {
            return (RetailSubmitInterceptor) ipChange.ipc$dispatch("9826", new Object[]{host});
        }
        // The host's data provider serves as this interceptor's data source and also as the
        // OrderSubmitParams given to REPPopup below.
        return new RetailSubmitInterceptor(host.getAlscPlaceOrderPresenter(), host.getDataProvider(), host.getHostActivity());
    }

    public static SubmitOrderHandler createSubmitOrderHandler(RetailSubmitHost host, RetailSubmitNativeManager manager) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "9838")) {
            return (SubmitOrderHandler) ipChange.ipc$dispatch("9838", new Object[]{host, manager});
        }
        // Takes the param provider in addition to the data provider, plus the native manager
        // supplied by the caller.
        return new SubmitOrderHandler(host.getParamProvider(), host.getDataProvider(), manager);
    }

    public static AddressActionProcessor createAddressActionProcessor(RetailSubmitHost host) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "9821")) {
            return (AddressActionProcessor) ipChange.ipc$dispatch("9821", new Object[]{host});
        }
        return new AddressActionProcessor(host.getHostActivity(), host.getAlscPlaceOrderPresenter());
    }

    public static REPPopup createPopup(RetailSubmitHost host) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "9844")) {
            return (REPPopup) ipChange.ipc$dispatch("9844", new Object[]{host});
        }
        return new REPPopup(host.getDataProvider(), host.getHostActivity(), host.getAlscPlaceOrderPresenter());
    }

    /**
     * Takes no arguments, so it can be created without a host.
     */
    public static ReloadPageHandler createReloadPageHandler() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "9852")) {
            return (ReloadPageHandler) ipChange.ipc$dispatch("9852", new Object[0]);
        }
        return new ReloadPageHandler();
    }

    public static PageRenderHandler createPageRenderHandler(RetailSubmitHost host, RetailSubmitNativeManager manager) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "9859")) {
            return (PageRenderHandler) ipChange.ipc$dispatch("9859", new Object[]{host, manager});
        }
        // Unlike the others, it receives the whole host rather than selected parts of it, together
        // with the caller's manager.
        return new PageRenderHandler(host, manager);
    }

    public static IvrSubmitHandler createIvrSubmitHandler(RetailSubmitHost host) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "9864")) {
            return (IvrSubmitHandler) ipChange.ipc$dispatch("9864", new Object[]{host});
        }
        // Built from the same data provider and presenter pair as the interceptor, but without the
        // activity.
        return new IvrSubmitHandler(host.getDataProvider(), host.getAlscPlaceOrderPresenter());
    }
}

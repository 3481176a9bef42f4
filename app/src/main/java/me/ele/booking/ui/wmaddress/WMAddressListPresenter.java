/*
 * Supplies the network requests for the address list screen. The build request is an
 * MtopAddressListBuildRequest whose payload is the request string exactly as passed in, and no
 * adjust request is offered.
 */
package me.ele.booking.ui.wmaddress;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.tao.remotebusiness.MtopBusiness;

import me.ele.base.http.mtop.MtopManager;
import me.ele.base.utils.DeviceUtil;
import me.ele.booking.ui.redpackage.request.WMBasePresenter;
import me.ele.performance.core.AppMethodBeat;

public class WMAddressListPresenter extends WMBasePresenter {

    private static transient IpChange $ipChange;

    static {
        AppMethodBeat.i(31068);
        ReportUtil.addClassCallTime(-575240230);
        AppMethodBeat.o(31068);
    }

    @Override
    protected MtopBusiness getBuildRequest(String requestParams) {
        AppMethodBeat.i(31066);
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "21630")) {
            MtopBusiness mtopBusiness = (MtopBusiness) ipChange.ipc$dispatch("21630", new Object[]{this, requestParams});
            AppMethodBeat.o(31066);
            return mtopBusiness;
        }
        // The request is created on the shared Mtop instance with the device ttid. Its data is
        // then set to requestParams unchanged, with no parsing or checking here.
        MtopBusiness build = MtopBusiness.build(MtopManager.getMtopInstance(), new MtopAddressListBuildRequest(), DeviceUtil.getTtid());
        build.request.setData(requestParams);
        AppMethodBeat.o(31066);
        return build;
    }

    @Override
    protected MtopBusiness getAdjustRequest(String requestParams) {
        AppMethodBeat.i(31067);
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "21607")) {
            MtopBusiness mtopBusiness = (MtopBusiness) ipChange.ipc$dispatch("21607", new Object[]{this, requestParams});
            AppMethodBeat.o(31067);
            return mtopBusiness;
        }
        AppMethodBeat.o(31067);
        // Returning null means this presenter supplies no adjust request, so any caller of
        // getAdjustRequest receives null.
        return null;
    }
}

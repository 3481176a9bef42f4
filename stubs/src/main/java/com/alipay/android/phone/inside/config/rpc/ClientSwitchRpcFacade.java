// Stand-in for the Alipay inside SDK's switch RPC (com.alipay.android.phone.inside.config.rpc): only the member that the program calls.
// The gateway serves it; here a proxy of it is made by the RPC stand-in.
package com.alipay.android.phone.inside.config.rpc;

import com.alipay.android.phone.inside.config.rpc.model.SwitchInfoReqPbPB;
import com.alipay.android.phone.inside.config.rpc.model.SwitchInfoRespPbPB;

/** Fetches the client's switches from the gateway. */
public interface ClientSwitchRpcFacade {
    SwitchInfoRespPbPB getSwitchesPbInside(SwitchInfoReqPbPB request);
}

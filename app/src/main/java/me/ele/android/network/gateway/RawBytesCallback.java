/*
 * Default Callback2 for raw byte responses whose methods do nothing beyond the
 * AndroidInstantRuntime dispatch check. Subclasses override only the hooks they need. onResponse
 * forwards its arguments unchanged to onBytesResponse.
 */
package me.ele.android.network.gateway;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.android.network.Call2;
import me.ele.android.network.Callback2;
import me.ele.android.network.error.NetworkException;

public class RawBytesCallback implements Callback2<byte[]> {
    private static transient IpChange $ipChange;

    @Override // me.ele.android.network.Callback2
    public void onResponse(Call2 call, int i, byte[] bytes) {
        // onResponse has no dispatch check of its own, so overriding onBytesResponse is enough to
        // receive the bytes.
        onBytesResponse(call, i, bytes);
    }

    public void onBytesResponse(Call2 call, int i, byte[] bytes) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "122216")) {
            ipChange.ipc$dispatch("122216", new Object[]{this, call, Integer.valueOf(i), bytes});
        }
    }

    @Override // me.ele.android.network.Callback2
    public void onFailure(Call2 call, NetworkException networkException) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "122196")) {
            ipChange.ipc$dispatch("122196", new Object[]{this, call, networkException});
        }
    }

    @Override // me.ele.android.network.Callback2
    public void onFinish(Call2 call) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "122206")) {
            ipChange.ipc$dispatch("122206", new Object[]{this, call});
        }
    }
}

/*
 * Presents an interceptor chain of type z.yb as an Interceptor2.Chain. An Interceptor2 registered
 * on ClientWrapper can then read the current request and continue the chain with a Request2,
 * getting the response back as a ResponseWrapper.
 */
package com.lorradex.httpwrap;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorradex.annotation.VersionInfo;
import com.lorradex.http8.Interceptor2;
import com.lorradex.http8.Request2;
import com.lorradex.http8.ResponseBody2;
import com.lorradex.yht.ji;
import com.lorradex.yht.sa;
import com.lorradex.yht.z;

import java.io.IOException;

@VersionInfo(value = {0,1,173,21})
public class ChainWrapper implements Interceptor2.Chain {
    private static transient IpChange $ipChange;

    public z.yb chain;

    public ChainWrapper(z.yb wrapped) {
        this.chain = wrapped;
    }

    @Override
    public Request2 request() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "196783")) {
            return (Request2) change.ipc$dispatch("196783", new Object[]{this});
        }
        return new RequestWrapper(chain.yb());
    }

    @Override
    public ResponseBody2 proceed(Request2 request2) throws IOException {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "196784")) {
            return (ResponseBody2) change.ipc$dispatch("196784", new Object[]{this, request2});
        }
        // Only the URL of request2 is carried over. The chain's current request is rebuilt through
        // its own builder with request2.urlString(), so every other part still comes from the
        // chain's request, not from request2.
        sa request = chain.yb();
        sa.yb builder = request.sb();
        builder.yb(request2.urlString());
        sa requestMy = builder.yb();
        ji response = chain.yb(requestMy);
        return new ResponseWrapper(response);
    }

}

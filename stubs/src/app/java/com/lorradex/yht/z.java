// Stand-in for the ad SDK's renamed HTTP client (one- and two-letter names), carried by OkHttp 3: an interceptor.
package com.lorradex.yht;

import java.io.IOException;

public interface z {

    ji yb(yb chain) throws IOException;

    interface yb {
        /** The request as it stands at this point of the chain. */
        sa yb();

        /** Hands the request on to the rest of the chain. */
        ji yb(sa request) throws IOException;
    }
}

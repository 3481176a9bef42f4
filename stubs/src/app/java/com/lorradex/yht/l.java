// Stand-in for the ad SDK's renamed HTTP client (one- and two-letter names), carried by OkHttp 3: the callback of an enqueued call.
package com.lorradex.yht;

import java.io.IOException;

public interface l {
    /** The call failed: cancelled, or no exchange with the server. */
    void yb(tn call, IOException e);

    /** The server answered, whatever the status. */
    void yb(tn call, ji response) throws IOException;
}

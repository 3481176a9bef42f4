// Stand-in for the network library's native session agent (org.android.spdy.SpdyAgent). The native
// library is not here: the agent only holds its settings, and the app's requests go through its other clients.
package org.android.spdy;

import android.content.Context;

/** The one agent of the process that owns the native sessions. */
public class SpdyAgent {

    private static volatile SpdyAgent instance;

    private final Context context;
    private final SpdyVersion version;
    private final SpdySessionKind kind;

    private SpdyAgent(Context context, SpdyVersion version, SpdySessionKind kind) {
        this.context = context;
        this.version = version;
        this.kind = kind;
    }

    /** Made on the first call; later calls return it whatever they pass. */
    public static SpdyAgent getInstance(Context context, SpdyVersion version, SpdySessionKind kind) {
        if (instance == null) {
            synchronized (SpdyAgent.class) {
                if (instance == null) {
                    instance = new SpdyAgent(context, version, kind);
                }
            }
        }
        return instance;
    }
}

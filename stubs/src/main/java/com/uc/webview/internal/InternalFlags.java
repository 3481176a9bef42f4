// Stand-in for the web view SDK's internal flags (com.uc.webview.internal.InternalFlags): the SDK is not had here.
package com.uc.webview.internal;

/** Flags that the kernel's adapters set while they call into the embedder's clients. */
public final class InternalFlags {
    private static volatile boolean creatingWindow;

    private InternalFlags() {
    }

    /** Marks whether a client's onCreateWindow is running. */
    public static void setCreatingWindow(boolean creating) {
        creatingWindow = creating;
    }
}

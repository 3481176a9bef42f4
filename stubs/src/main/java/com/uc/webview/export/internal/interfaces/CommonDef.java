// Stand-in for the web view SDK's CommonDef (com.uc.webview.export.internal.interfaces): the SDK is not had here;
// only the state that the program's chrome clients set.
package com.uc.webview.export.internal.interfaces;

/** Shared state of the kernel's web views. */
public final class CommonDef {
    /** 1 while a chrome client's onCreateWindow runs, else 0. */
    public static int sOnCreateWindowType;

    private CommonDef() {
    }
}

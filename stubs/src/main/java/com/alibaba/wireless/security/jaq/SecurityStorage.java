/*
 * Stand-in for the security SDK's SecurityStorage. The program's classes that hold one do their work in
 * native methods, so the stand-in only keeps its context.
 */
package com.alibaba.wireless.security.jaq;

import android.content.Context;

public class SecurityStorage {

    private final Context context;

    public SecurityStorage(Context context) {
        this.context = context;
    }
}

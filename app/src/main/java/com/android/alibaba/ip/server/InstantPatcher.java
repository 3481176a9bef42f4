package com.android.alibaba.ip.server;

import android.content.Context;

import com.android.alibaba.ip.common.PatchResult;

import java.io.File;

/**
 * Applies a downloaded instant patch at launch. Patches come from the patch server, which this
 * build cannot reach, and loading one needs the patch runtime that the release build carries; so
 * a stored patch is reported as not applied, and without one there is nothing to do.
 */
public class InstantPatcher {
    /** Result codes: nothing to apply, or a patch that this build cannot load. */
    public static final int NO_PATCH = 1;
    public static final int UNSUPPORTED = 2;

    private static volatile InstantPatcher instance;

    private final Context context;

    private InstantPatcher(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static InstantPatcher create(Context context) {
        if (instance == null) {
            synchronized (InstantPatcher.class) {
                if (instance == null) {
                    instance = new InstantPatcher(context);
                }
            }
        }
        return instance;
    }

    public PatchResult applyPatch() {
        PatchResult result = new PatchResult();
        File[] patches = new File(context.getFilesDir(), "instantpatch").listFiles();
        if (patches == null || patches.length == 0) {
            result.resCode = NO_PATCH;
            result.msg = "no patch";
        } else {
            result.resCode = UNSUPPORTED;
            result.msg = "patch runtime not in this build: " + patches[0].getName();
            android.util.Log.w(Logging.LOG_TAG, result.msg);
        }
        return result;
    }
}

package com.tmall.android.dai;

import android.content.Context;

import com.tmall.android.dai.adapter.BizAdapter;
import com.tmall.android.dai.adapter.DAIUserAdapter;
import com.tmall.android.dai.internal.Constants;

import java.io.File;

/**
 * What the host gives DAI when it starts: its context, user and business adapters and debug mode.
 */
public class DAIConfiguration {
    private final Context context;
    private final DAIUserAdapter userAdapter;
    private final BizAdapter bizAdapter;
    private final boolean debugMode;

    private DAIConfiguration(Builder builder) {
        this.context = builder.context;
        this.userAdapter = builder.userAdapter;
        this.bizAdapter = builder.bizAdapter;
        this.debugMode = builder.debugMode;
    }

    public Context getContext() {
        return context;
    }

    /** The folder that model files are kept in, under the app's files folder. */
    public File getModelFilePath() {
        return new File(context.getFilesDir() + Constants.Path.MODEL_PATH);
    }

    public DAIUserAdapter getUserAdapter() {
        return userAdapter;
    }

    public BizAdapter getBizAdapter() {
        return bizAdapter;
    }

    public boolean isDebugMode() {
        return debugMode;
    }

    public static class Builder {
        private final Context context;
        private DAIUserAdapter userAdapter;
        private BizAdapter bizAdapter;
        private boolean debugMode;

        public Builder(Context context) {
            this.context = context == null ? null : context.getApplicationContext();
        }

        public Builder setUserAdapter(DAIUserAdapter userAdapter) {
            this.userAdapter = userAdapter;
            return this;
        }

        public Builder setBizAdapter(BizAdapter bizAdapter) {
            this.bizAdapter = bizAdapter;
            return this;
        }

        public Builder setDebugMode(boolean debugMode) {
            this.debugMode = debugMode;
            return this;
        }

        public DAIConfiguration create() {
            return new DAIConfiguration(this);
        }
    }
}

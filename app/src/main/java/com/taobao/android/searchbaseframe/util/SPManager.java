package com.taobao.android.searchbaseframe.util;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;

/**
 * The preferences file that the search frame keeps its local values in; its name is given at
 * start.
 */
public class SPManager {
    private static final String DEFAULT_NAME = "search_frame";

    private String mSpName = DEFAULT_NAME;

    public void setSpName(String spName) {
        mSpName = spName == null ? DEFAULT_NAME : spName;
    }

    @NonNull
    public SharedPreferences getSp(@NonNull Context context) {
        return context.getSharedPreferences(mSpName, Context.MODE_PRIVATE);
    }
}

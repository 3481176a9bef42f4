package com.taobao.taopai.utils;

import android.content.Intent;

import androidx.annotation.Nullable;

import java.io.Serializable;

public class IntentSupport {
    /**
     * The serializable extra under name, or null when the intent has none or it is of another
     * type.
     */
    @Nullable
    public static <T extends Serializable> T getSerializableExtra(@Nullable Intent intent, String name, Class<T> type) {
        if (intent == null) {
            return null;
        }
        Serializable value;
        try {
            value = intent.getSerializableExtra(name);
        } catch (RuntimeException e) {
            // an extra of a class this build lacks fails to unparcel
            return null;
        }
        return type.isInstance(value) ? type.cast(value) : null;
    }
}

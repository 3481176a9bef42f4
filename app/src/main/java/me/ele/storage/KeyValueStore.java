package me.ele.storage;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;

/**
 * Key-value store kept in the SharedPreferences file of the given name.
 */
public final class KeyValueStore {

    private final SharedPreferences preferences;

    private KeyValueStore(@NonNull SharedPreferences preferences) {
        this.preferences = preferences;
    }

    public static Builder builder(@NonNull Context context, @NonNull String name) {
        return new Builder(context, name);
    }

    public int getInt(String key, int defValue) {
        return preferences.getInt(key, defValue);
    }

    public static final class Builder {
        private final Context context;
        private final String name;

        private Builder(@NonNull Context context, @NonNull String name) {
            this.context = context;
            this.name = name;
        }

        public KeyValueStore build() {
            return new KeyValueStore(context.getSharedPreferences(name, Context.MODE_PRIVATE));
        }
    }
}

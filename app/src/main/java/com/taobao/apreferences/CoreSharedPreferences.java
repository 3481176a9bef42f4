package com.taobao.apreferences;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.Map;
import java.util.Set;

/**
 * One preference file in the core process: reads and writes go to the file, and each committed
 * change is passed on as a record to the other processes' copies that listen on the channel.
 */
class CoreSharedPreferences implements SharedPreferences {
    final String name;
    final SharedPreferences sp;

    CoreSharedPreferences(Context context, String name, SharedPreferences sp) {
        this.name = name;
        this.sp = sp;
    }

    /** Called with each change once it is in the file. */
    void onCommitted(ModifiedRecord record) {
        PrefsIPCChannel.getInstance().notifyUpdate(record);
    }

    @Override
    public Map<String, ?> getAll() {
        return sp.getAll();
    }

    @Override
    public String getString(String key, String defValue) {
        return sp.getString(key, defValue);
    }

    @Override
    public Set<String> getStringSet(String key, Set<String> defValues) {
        return sp.getStringSet(key, defValues);
    }

    @Override
    public int getInt(String key, int defValue) {
        return sp.getInt(key, defValue);
    }

    @Override
    public long getLong(String key, long defValue) {
        return sp.getLong(key, defValue);
    }

    @Override
    public float getFloat(String key, float defValue) {
        return sp.getFloat(key, defValue);
    }

    @Override
    public boolean getBoolean(String key, boolean defValue) {
        return sp.getBoolean(key, defValue);
    }

    @Override
    public boolean contains(String key) {
        return sp.contains(key);
    }

    @Override
    public Editor edit() {
        return new RecordEditor();
    }

    @Override
    public void registerOnSharedPreferenceChangeListener(OnSharedPreferenceChangeListener listener) {
        sp.registerOnSharedPreferenceChangeListener(listener);
    }

    @Override
    public void unregisterOnSharedPreferenceChangeListener(OnSharedPreferenceChangeListener listener) {
        sp.unregisterOnSharedPreferenceChangeListener(listener);
    }

    /** Edits the file and keeps the same changes in a record (a removed key as a null value). */
    private final class RecordEditor implements Editor {
        private final Editor editor = sp.edit();
        private final ModifiedRecord record = new ModifiedRecord(name);

        RecordEditor() {
            record.modified = new Bundle();
        }

        @Override
        public Editor putString(String key, String value) {
            editor.putString(key, value);
            record.modified.putString(key, value);
            return this;
        }

        @Override
        public Editor putStringSet(String key, Set<String> values) {
            editor.putStringSet(key, values);
            record.modified.putStringArrayList(key, values == null ? null : new ArrayList<>(values));
            return this;
        }

        @Override
        public Editor putInt(String key, int value) {
            editor.putInt(key, value);
            record.modified.putInt(key, value);
            return this;
        }

        @Override
        public Editor putLong(String key, long value) {
            editor.putLong(key, value);
            record.modified.putLong(key, value);
            return this;
        }

        @Override
        public Editor putFloat(String key, float value) {
            editor.putFloat(key, value);
            record.modified.putFloat(key, value);
            return this;
        }

        @Override
        public Editor putBoolean(String key, boolean value) {
            editor.putBoolean(key, value);
            record.modified.putBoolean(key, value);
            return this;
        }

        @Override
        public Editor remove(String key) {
            editor.remove(key);
            record.modified.putString(key, null);
            return this;
        }

        @Override
        public Editor clear() {
            editor.clear();
            record.isClear = true;
            return this;
        }

        @Override
        public boolean commit() {
            boolean done = editor.commit();
            if (done) {
                publish();
            }
            return done;
        }

        @Override
        public void apply() {
            editor.apply();
            publish();
        }

        private void publish() {
            record.timestampVersion = System.currentTimeMillis();
            onCommitted(record);
        }
    }
}

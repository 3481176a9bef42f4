package com.taobao.apreferences;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import androidx.annotation.Keep;

import com.taobao.aranger.exception.IPCException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

/**
 * The channel of the process that owns the preference files (the core process, where IPCProvider
 * runs), served under IPrefsChannel's name: it writes each record of changes that another copy
 * commits into the file, and passes every record on to that file's listeners. The library that
 * would carry these calls between processes is not had here, so only the core process connects:
 * elsewhere the channel never becomes ready and the preferences stay the plain files.
 */
@Keep
class PrefsIPCChannel implements IPrefsChannel {
    private static final String TAG = "PrefsIPCChannel";
    private static final PrefsIPCChannel INSTANCE = new PrefsIPCChannel();

    private final Map<String, List<OnDataUpdateListener>> listeners = new HashMap<>();
    private volatile boolean coreProcessReady;

    static PrefsIPCChannel getInstance() {
        return INSTANCE;
    }

    boolean isCoreProcessReady() {
        return coreProcessReady;
    }

    /** Connects this process: the core process serves the channel itself. */
    void register(Context context) {
        String core = Utils.getCoreProviderProcess(context);
        coreProcessReady = core != null && core.equals(Utils.getCurrentProcess(context));
    }

    @Override
    public void commitToDiskRemote(ModifiedRecord record) throws IPCException {
        SharedPreferences prefs = APreferencesManager.getMultiProcessSharedPreferences(record.name);
        SharedPreferences file = prefs instanceof CoreSharedPreferences ? ((CoreSharedPreferences) prefs).sp : prefs;
        if (!applyRecord(record, file.edit()).commit()) {
            throw new IPCException(1, "commit failed: " + record.name);
        }
        notifyUpdate(record);
    }

    @Override
    public void registerDataListenerRemote(String name, OnDataUpdateListener updateListener) throws IPCException {
        synchronized (listeners) {
            List<OnDataUpdateListener> list = listeners.get(name);
            if (list == null) {
                list = new ArrayList<>();
                listeners.put(name, list);
            }
            if (!list.contains(updateListener)) {
                list.add(updateListener);
            }
        }
    }

    /** Passes the record on to the file's listeners; one that fails (its process is gone) is dropped. */
    void notifyUpdate(ModifiedRecord record) {
        List<OnDataUpdateListener> targets;
        synchronized (listeners) {
            List<OnDataUpdateListener> list = listeners.get(record.name);
            if (list == null) {
                return;
            }
            targets = new ArrayList<>(list);
        }
        for (OnDataUpdateListener listener : targets) {
            try {
                listener.onDataUpdate(record);
            } catch (IPCException e) {
                ALog.e(TAG, "listener gone: " + record.name, e);
                synchronized (listeners) {
                    listeners.get(record.name).remove(listener);
                }
            }
        }
    }

    /** Puts the record's changes into the editor: a clear first, then each value (null removes the key). */
    static SharedPreferences.Editor applyRecord(ModifiedRecord record, SharedPreferences.Editor editor) {
        if (record.isClear) {
            editor.clear();
        }
        Bundle modified = record.modified;
        if (modified == null) {
            return editor;
        }
        for (String key : modified.keySet()) {
            Object value = modified.get(key);
            if (value == null) {
                editor.remove(key);
            } else if (value instanceof String) {
                editor.putString(key, (String) value);
            } else if (value instanceof Integer) {
                editor.putInt(key, (Integer) value);
            } else if (value instanceof Long) {
                editor.putLong(key, (Long) value);
            } else if (value instanceof Float) {
                editor.putFloat(key, (Float) value);
            } else if (value instanceof Boolean) {
                editor.putBoolean(key, (Boolean) value);
            } else if (value instanceof ArrayList) {
                editor.putStringSet(key, new HashSet<>(modified.getStringArrayList(key)));
            }
        }
        return editor;
    }
}

package com.orhanobut.hawk;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.orhanobut.hawk.annotation.Key;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * Key-value store kept in the "HAWK" shared preferences. Each value is saved as
 * "kind#valueType#keyType@" followed by the encrypted JSON of the value. A type is named by the
 * {@link Key} of its class when it has one (ClassFinder maps it back), else by its class name.
 */
public final class Hawk {

    private static final String PREFS_NAME = "HAWK";
    private static final char DELIMITER = '@';
    private static final String SEPARATOR = "#";
    private static final char KIND_OBJECT = 'O';
    private static final char KIND_LIST = 'L';
    private static final char KIND_SET = 'S';
    private static final char KIND_MAP = 'M';

    private static volatile SharedPreferences preferences;
    private static volatile Executor executor;
    private static final Encryption encryption = new NoneEncryption();
    private static final Gson gson = new Gson();

    private Hawk() {
    }

    public static void init(Context context, Executor asyncExecutor) {
        preferences = context.getApplicationContext() != null
                ? context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
                : context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        executor = asyncExecutor != null ? asyncExecutor : Executors.newSingleThreadExecutor();
    }

    public static <T> boolean put(String key, T value) {
        SharedPreferences prefs = preferences;
        if (prefs == null || key == null) {
            return false;
        }
        if (value == null) {
            return remove(key);
        }
        String encoded = encode(value);
        return encoded != null && prefs.edit().putString(key, encoded).commit();
    }

    public static <T> void putAsync(final String key, final T value) {
        Executor async = executor;
        if (async == null) {
            put(key, value);
            return;
        }
        async.execute(new Runnable() {
            @Override
            public void run() {
                put(key, value);
            }
        });
    }

    public static <T> T get(String key) {
        return get(key, null);
    }

    @SuppressWarnings("unchecked")
    public static <T> T get(String key, T defaultValue) {
        SharedPreferences prefs = preferences;
        if (prefs == null || key == null) {
            return defaultValue;
        }
        String stored = prefs.getString(key, null);
        if (stored == null) {
            return defaultValue;
        }
        try {
            T value = (T) decode(stored);
            return value == null ? defaultValue : value;
        } catch (Exception e) {
            Logger.e("get " + key + " failed: " + e.getMessage());
            return defaultValue;
        }
    }

    public static boolean remove(String key) {
        SharedPreferences prefs = preferences;
        return prefs != null && prefs.edit().remove(key).commit();
    }

    public static boolean contains(String key) {
        SharedPreferences prefs = preferences;
        return prefs != null && prefs.contains(key);
    }

    public static Chain chain() {
        return new Chain();
    }

    /**
     * Collects several puts and writes them in one commit.
     */
    public static final class Chain {

        private final List<String[]> entries = new ArrayList<>();

        Chain() {
        }

        public <T> Chain put(String key, T value) {
            String encoded = value == null ? null : encode(value);
            if (key != null && (value == null || encoded != null)) {
                entries.add(new String[]{key, encoded});
            }
            return this;
        }

        public boolean commit() {
            SharedPreferences prefs = preferences;
            if (prefs == null) {
                return false;
            }
            SharedPreferences.Editor editor = prefs.edit();
            for (String[] entry : entries) {
                if (entry[1] == null) {
                    editor.remove(entry[0]);
                } else {
                    editor.putString(entry[0], entry[1]);
                }
            }
            return editor.commit();
        }
    }

    private static String encode(Object value) {
        try {
            char kind = KIND_OBJECT;
            String valueType = typeName(value.getClass());
            String keyType = "";
            if (value instanceof Map) {
                kind = KIND_MAP;
                valueType = "";
                for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                    keyType = entry.getKey() == null ? "" : typeName(entry.getKey().getClass());
                    valueType = entry.getValue() == null ? "" : typeName(entry.getValue().getClass());
                    break;
                }
            } else if (value instanceof Collection) {
                kind = value instanceof Set ? KIND_SET : KIND_LIST;
                valueType = "";
                for (Object item : (Collection<?>) value) {
                    valueType = item == null ? "" : typeName(item.getClass());
                    break;
                }
            }
            String cipher = encryption.encrypt(gson.toJson(value).getBytes("UTF-8"));
            return kind + SEPARATOR + valueType + SEPARATOR + keyType + DELIMITER + cipher;
        } catch (Exception e) {
            Logger.e("encode failed: " + e.getMessage());
            return null;
        }
    }

    private static Object decode(String stored) throws Exception {
        int at = stored.indexOf(DELIMITER);
        if (at < 0) {
            return null;
        }
        String[] info = stored.substring(0, at).split(SEPARATOR, -1);
        byte[] bytes = encryption.decrypt(stored.substring(at));
        if (bytes == null || info.length < 3 || info[0].length() != 1) {
            return null;
        }
        String json = new String(bytes, "UTF-8");
        Type valueType = typeOf(info[1]);
        Type type;
        switch (info[0].charAt(0)) {
            case KIND_LIST:
                type = TypeToken.getParameterized(List.class, valueType).getType();
                break;
            case KIND_SET:
                type = TypeToken.getParameterized(Set.class, valueType).getType();
                break;
            case KIND_MAP:
                type = TypeToken.getParameterized(Map.class, typeOf(info[2]), valueType).getType();
                break;
            default:
                type = valueType;
        }
        return gson.fromJson(json, type);
    }

    private static String typeName(Class<?> clazz) {
        Key key = clazz.getAnnotation(Key.class);
        return key != null ? key.value() : clazz.getName();
    }

    private static Class<?> typeOf(String name) {
        if (name.isEmpty()) {
            return Object.class;
        }
        if (!PrimitiveTypes.isPrimitiveType(name)) {
            try {
                return Class.forName(name);
            } catch (ClassNotFoundException e) {
                // a Key value rather than a class name: the registry maps it
            }
        }
        Class<?> found = ClassFinder.getInstance().find(name);
        return found != null ? found : Object.class;
    }
}

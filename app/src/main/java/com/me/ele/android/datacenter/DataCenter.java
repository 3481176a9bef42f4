/*
 * Keeps a screen's values in memory under string keys, with the values held in a DataStore and
 * keyed messages handled by a MessageManager. Every typed put goes through putData, which stores
 * the value and then pushes the stored value to that key's PublishSubject. Subjects are created
 * lazily by the two getObservable methods and shared in subjectHashMap, so a put made before
 * anyone asks for an Observable only stores. Typed getters go through getTypedValue, which casts
 * the stored value or returns the caller's default. clear wipes the values, the subjects and the
 * callbacks together.
 */
package com.me.ele.android.datacenter;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.SparseArray;

import androidx.annotation.NonNull;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * DataCenter is developed for {@link android.app.Activity} or {@link androidx.fragment.app.Fragment}
 * who manage their data in memory.
 * <br/>
 * Note:
 * <br/>
 * 1.putXXX e.g. putInt stores the data and notifies the subject registered for the key.
 * 2.getXXX e.g. getInt returns the default value when no data is stored for the key.
 * <br/>
 */
public class DataCenter {

    /**
     * Single source for every read in this class: getters, getObservable and notifyDataChanged all
     * read back through it rather than caching values here.
     */
    private DataStore mData = new DataStore();
    private MessageManager mMessageManager = new MessageManager();
    /**
     * Raw PublishSubject per key, so emissions are untyped Object. A key has an entry only after
     * getObservable was called for it, and notifyDataChanged emits only for keys found here.
     */
    private HashMap<String, PublishSubject> subjectHashMap = new HashMap<>();

    /**
     * inflate saved state Bundle, should be called in {@link android.app.Activity#onCreate(Bundle)}
     */
    public void onCreate(Bundle savedInstanceState) {
        // Passes the saved Bundle to DataStore, so any values it restores become visible to the
        // getters and to getObservable.
        mData.onCreate(savedInstanceState);
    }

    public void onSaveInstanceState(Bundle outState) {
        mData.onSaveInstanceState(outState);
    }

    /**
     * Ends the lifecycle by running clear, so values, subjects and callbacks are all dropped when
     * the screen goes away.
     */
    public void onDestroy() {
        clear();
    }

    /**
     * clear all data, subjects and message callbacks
     */
    public void clear() {
        mData.clear();
        // Removes subjects from the map without completing them. A subscription made earlier stays
        // on its old subject, and a later getObservable for the same key creates and registers a
        // new one.
        subjectHashMap.clear();
        mMessageManager.clear();
    }

    /**
     * Delegates entirely to MessageManager. The returned list is whatever it gathers from the
     * callbacks registered under key.
     */
    public ArrayList<Object> sendMessage(@NonNull String key, Object value) {
        return mMessageManager.sendMessage(key, value);
    }

    public ArrayList<Object> sendMessageIgnoreNullResponse(String key, Object value) {
        return mMessageManager.sendMessageIgnoreNullResponse(key, value);
    }

    /**
     * The returned int can later be passed to unregisterCallback(int), so the caller need not keep
     * the callback reference.
     */
    public int registerCallback(String key,MessageCallback callback) {
        return mMessageManager.registerCallback(key,callback);
    }

    public void unregisterCallback(@NonNull String key, @NonNull MessageCallback callback) {
        mMessageManager.unregisterCallback(key,callback);
    }

    /**
     * unregister the callback by the id returned from {@link #registerCallback(String, MessageCallback)}
     * @param callbackId
     */
    public void unregisterCallback(int callbackId) {
        mMessageManager.unregisterCallback(callbackId);
    }

    public Object getData(@NonNull String key) {
        return mData.getData(key);
    }

    /**
     * get Observable of data at key, backed by a PublishSubject per key.
     * <p>
     * If data is already stored at key, the Observable starts with it.
     * <p>
     * {@code getObservable("key").subscribe(object -> {
     * Log.d(TAG, "the data at key is:" + object);
     * });}
     *
     * @param key specific data key
     * @return {@link Observable}
     */
    public Observable getObservable(@NonNull String key) {
        // Creating the subject here, not in putData, means a key starts emitting only once someone
        // has asked to observe it.
        PublishSubject subject = subjectHashMap.get(key);
        if (subject == null) {
            subject = PublishSubject.create();
            subjectHashMap.put(key, subject);
        }
        // Read after the subject is registered, so a put that happens after this call still
        // reaches the subject through notifyDataChanged.
        Object value = mData.getData(key);
        if (value != null) {
            // A PublishSubject replays nothing, so startWith prepends the current value. A
            // subscriber gets it at once and then every later change. Each call builds a new
            // Observable over the same shared subject.
            return subject.startWith(value);
        }
        // No stored value means the subscriber sees only values from future puts.
        return subject;
    }

    public void putBoolean(@NonNull String key, boolean value, boolean isUpdateUI) {
        putData(key, value, isUpdateUI);
    }

    public boolean getBoolean(@NonNull String key) {
        return getBoolean(key, false);
    }

    public boolean getBoolean(@NonNull String key, boolean defaultValue) {
        return getTypedValue(key, defaultValue);
    }

    public void putBooleanArray(@NonNull String key, boolean[] value, boolean isUpdateUI) {
        putData(key, value, isUpdateUI);
    }

    public boolean[] getBooleanArray(@NonNull String key) {
        return getBooleanArray(key, null);
    }

    public boolean[] getBooleanArray(@NonNull String key, boolean[] defaultValue) {
        return getTypedValue(key, defaultValue);
    }

    public void putBundle(@NonNull String key, Bundle value, boolean isUpdateUI) {
        putData(key, value, isUpdateUI);
    }

    public Bundle getBundle(@NonNull String key) {
        return getBundle(key, null);
    }

    public Bundle getBundle(@NonNull String key, Bundle defaultValue) {
        return getTypedValue(key, defaultValue);
    }

    public void putByte(@NonNull String key, byte value, boolean isUpdateUI) {
        putData(key, value, isUpdateUI);
    }

    public byte getByte(@NonNull String key) {
        return getByte(key, (byte) 0);
    }

    public byte getByte(@NonNull String key, byte defaultValue) {
        // Both branches box to a Byte of the same value, so the default comes back unchanged. For
        // example, getByte("k", (byte) 5) with nothing stored returns 5. If the key holds a
        // different type, the cast fails with ClassCastException when the result is unboxed here.
        return getTypedValue(key,defaultValue == 0 ? Byte.valueOf((byte) 0) : Byte.valueOf(defaultValue));
    }

    public void putByteArray(@NonNull String key, byte[] value, boolean isUpdateUI) {
        putData(key, value, isUpdateUI);
    }

    public byte[] getByteArray(@NonNull String key) {
        return getByteArray(key, null);
    }

    public byte[] getByteArray(@NonNull String key, byte[] defaultValue) {
        return getTypedValue(key, defaultValue);
    }

    public void putChar(@NonNull String key, char value, boolean isUpdateUI) {
        putData(key, value, isUpdateUI);
    }

    public char getChar(@NonNull String key) {
        return getChar(key, '\0');
    }

    public char getChar(@NonNull String key, char defaultValue) {
        // Same boxing as getByte: '\0' and any other default both become a Character with that
        // value, which is unboxed on return.
        return getTypedValue(key, defaultValue == 0 ? Character.valueOf('\0') : Character.valueOf(defaultValue));
    }

    public void putCharArray(@NonNull String key, char[] value, boolean isUpdateUI) {
        putData(key, value, isUpdateUI);
    }

    public char[] getCharArray(@NonNull String key) {
        return getCharArray(key, null);
    }

    public char[] getCharArray(@NonNull String key, char[] defaultValue) {
        return getTypedValue(key, defaultValue);
    }

    public void putCharSequence(@NonNull String key, CharSequence value, boolean isUpdateUI) {
        putData(key, value, isUpdateUI);
    }

    public CharSequence getCharSequence(@NonNull String key) {
        return getCharSequence(key, null);
    }

    public CharSequence getCharSequence(@NonNull String key, CharSequence defaultValue) {
        return getTypedValue(key, defaultValue);
    }

    public void putCharSequenceArray(@NonNull String key, CharSequence[] value, boolean isUpdateUI) {
        putData(key, value, isUpdateUI);
    }

    public CharSequence[] getCharSequenceArray(@NonNull String key) {
        return getCharSequenceArray(key, null);
    }

    public CharSequence[] getCharSequenceArray(@NonNull String key, CharSequence[] defaultValue) {
        return getTypedValue(key, defaultValue);
    }

    public void putCharSequenceArrayList(@NonNull String key, ArrayList<CharSequence> value, boolean isUpdateUI) {
        putData(key, value, isUpdateUI);
    }

    public ArrayList<CharSequence> getCharSequenceArrayList(@NonNull String key) {
        return getCharSequenceArrayList(key, null);
    }

    public ArrayList<CharSequence> getCharSequenceArrayList(@NonNull String key, ArrayList<CharSequence> defaultValue) {
        return getTypedValue(key, defaultValue);
    }

    public void putDouble(@NonNull String key, double value, boolean isUpdateUI) {
        putData(key, value, isUpdateUI);
    }

    public double getDouble(@NonNull String key) {
        // The int literal 0 widens to 0.0, so a missing key reads as 0.0.
        return getDouble(key, 0);
    }

    public double getDouble(@NonNull String key, double defaultValue) {
        // The stored object must really be a Double. After putInt("k", 3), getDouble("k") throws
        // ClassCastException because an Integer is not widened when it is cast to Double.
        return getTypedValue(key, Double.valueOf(defaultValue));
    }

    public void putDoubleArray(@NonNull String key, double[] value, boolean isUpdateUI) {
        putData(key, value, isUpdateUI);
    }

    public double[] getDoubleArray(@NonNull String key) {
        return getDoubleArray(key, null);
    }

    public double[] getDoubleArray(@NonNull String key, double[] defaultValue) {
        return getTypedValue(key, defaultValue);
    }

    public void putFloat(@NonNull String key, float value, boolean isUpdateUI) {
        putData(key, value, isUpdateUI);
    }

    public float getFloat(@NonNull String key) {
        return getFloat(key, 0);
    }

    public float getFloat(@NonNull String key, float defaultValue) {
        return getTypedValue(key, Float.valueOf(defaultValue));
    }

    public void putFloatArray(@NonNull String key, float[] value, boolean isUpdateUI) {
        putData(key, value, isUpdateUI);
    }

    public float[] getFloatArray(@NonNull String key) {
        return getFloatArray(key, null);
    }

    public float[] getFloatArray(@NonNull String key, float[] defaultValue) {
        return getTypedValue(key, defaultValue);
    }

    public void putInt(@NonNull String key, int value, boolean isUpdateUI) {
        putData(key, value, isUpdateUI);
    }

    public int getInt(@NonNull String key) {
        return getInt(key, 0);
    }

    public int getInt(@NonNull String key, int defaultValue) {
        return getTypedValue(key, Integer.valueOf(defaultValue));
    }

    public void putIntArray(@NonNull String key, int[] value, boolean isUpdateUI) {
        putData(key, value, isUpdateUI);
    }

    public int[] getIntArray(@NonNull String key) {
        return getIntArray(key, null);
    }

    public int[] getIntArray(@NonNull String key, int[] defaultValue) {
        return getTypedValue(key, defaultValue);
    }

    /**
     * This class has no matching getter for this type, so the list is read back with getData or
     * getObservable.
     */
    public void putIntegerArrayList(@NonNull String key, ArrayList<Integer> value, boolean isUpdateUI) {
        putData(key, value, isUpdateUI);
    }

    public void putLong(@NonNull String key, long value, boolean isUpdateUI) {
        putData(key, value, isUpdateUI);
    }

    public long getLong(@NonNull String key) {
        return getLong(key, 0);
    }

    public long getLong(@NonNull String key, long defaultValue) {
        return getTypedValue(key, Long.valueOf(defaultValue));
    }

    public void putLongArray(@NonNull String key, long[] value, boolean isUpdateUI) {
        putData(key, value, isUpdateUI);
    }

    public long[] getLongArray(@NonNull String key) {
        return getLongArray(key, null);
    }

    public long[] getLongArray(@NonNull String key, long[] defaultValue) {
        return getTypedValue(key, defaultValue);
    }

    public void putParcelable(@NonNull String key, Parcelable value, boolean isUpdateUI) {
        putData(key, value, isUpdateUI);
    }

    public Parcelable getParcelable(@NonNull String key) {
        return getParcelable(key, null);
    }

    public Parcelable getParcelable(@NonNull String key, Parcelable defaultValue) {
        return getTypedValue(key, defaultValue);
    }

    public void putParcelableArray(@NonNull String key, Parcelable[] value, boolean isUpdateUI) {
        putData(key, value, isUpdateUI);
    }

    public Parcelable[] getParcelableArray(@NonNull String key) {
        return getParcelableArray(key, null);
    }

    public Parcelable[] getParcelableArray(@NonNull String key, Parcelable[] defaultValue) {
        return getTypedValue(key, defaultValue);
    }

    /**
     * Like putIntegerArrayList, this has no typed getter here, so getData is the way to read the
     * list back.
     */
    public void putParcelableArrayList(@NonNull String key, ArrayList<? extends Parcelable> value, boolean isUpdateUI) {
        putData(key, value, isUpdateUI);
    }

    /**
     * Stored and read back under the Spare name exactly as written. The getter pair below returns
     * it through getTypedValue.
     */
    public void putSpareParcelableArray(@NonNull String key, SparseArray<? extends Parcelable> value, boolean isUpdateUI) {
        putData(key, value, isUpdateUI);
    }

    public SparseArray<? extends Parcelable> getSpareParcelableArray(@NonNull String key) {
        return getSpareParcelableArray(key, null);
    }

    public SparseArray<? extends Parcelable> getSpareParcelableArray(@NonNull String key, SparseArray<? extends Parcelable> defaultValue) {
        return getTypedValue(key, defaultValue);
    }

    public void putSerializable(@NonNull String key, Serializable value, boolean isUpdateUI) {
        putData(key, value, isUpdateUI);
    }

    public Serializable getSerializable(@NonNull String key) {
        return getSerializable(key, null);
    }

    public Serializable getSerializable(@NonNull String key, Serializable defaultValue) {
        return getTypedValue(key, defaultValue);
    }

    public void putShort(@NonNull String key, short value, boolean isUpdateUI) {
        putData(key, value, isUpdateUI);
    }

    public short getShort(@NonNull String key) {
        return getShort(key, (short) 0);
    }

    public short getShort(@NonNull String key, short defaultValue) {
        return getTypedValue(key, Short.valueOf(defaultValue));
    }

    public void putShortArray(@NonNull String key, short[] value, boolean isUpdateUI) {
        putData(key, value, isUpdateUI);
    }

    public short[] getShortArray(@NonNull String key) {
        return getShortArray(key, null);
    }

    public short[] getShortArray(@NonNull String key, short[] defaultValue) {
        return getTypedValue(key, defaultValue);
    }

    public void putString(@NonNull String key, String value, boolean isUpdateUI) {
        putData(key, value, isUpdateUI);
    }

    public String getString(@NonNull String key) {
        return getString(key, null);
    }

    public String getString(@NonNull String key, String defaultValue) {
        return getTypedValue(key, defaultValue);
    }

    public void putStringArray(@NonNull String key, String[] value, boolean isUpdateUI) {
        putData(key, value, isUpdateUI);
    }

    public String[] getStringArray(@NonNull String key) {
        return getStringArray(key, null);
    }

    public String[] getStringArray(@NonNull String key, String[] defaultValue) {
        return getTypedValue(key, defaultValue);
    }

    /**
     * This class has no getStringArrayList, so reads go through getData or getObservable.
     */
    public void putStringArrayList(@NonNull String key, ArrayList<String> value, boolean isUpdateUI) {
        putData(key, value, isUpdateUI);
    }


    /**
     * Order matters: the value is stored first so that notifyDataChanged, which reads back through
     * getData, emits the new value rather than the previous one. Package-private, so other classes
     * in this package can store raw objects without using the typed wrappers.
     */
    void putData(@NonNull String key, Object value, boolean isUpdateUI) {
        mData.putData(key, value, isUpdateUI);
        notifyDataChanged(key);
    }

    /**
     * @param key unique key to get type value
     * @param defaultValue value return when value not exist
     * @param <T> type of value
     * @return value exist or default value
     */
    private <T> T getTypedValue(@NonNull String key, T defaultValue) {
        // A missing key and a stored null are treated the same way: both return defaultValue.
        Object value = getData(key);
        if (value != null) {
            // Unchecked cast that generics erase at runtime. A type mismatch does not fail here
            // but in the calling getter, when the result is assigned or unboxed to its declared
            // type.
            return (T) value;
        }
        return defaultValue;
    }

    /**
     * Emits whatever getData returns for the key now, not an argument, so it always reflects the
     * store. It does nothing for keys nobody has observed. Being protected, a subclass can call it
     * to re-emit a value without storing it again.
     */
    protected void notifyDataChanged(@NonNull String key) {
        Object value = getData(key);
        PublishSubject subject = subjectHashMap.get(key);
        if (subject != null) {
            subject.onNext(value);
        }
    }



    <T> Observable<T> getObservable(@NonNull String key, Class<T> requiredClz) {
        // Typed variant of getObservable that shares the same per-key subject. It checks only the
        // value stored at subscription time: values pushed later through notifyDataChanged are not
        // checked against requiredClz.
        PublishSubject subject = subjectHashMap.get(key);
        if (subject == null) {
            subject = PublishSubject.create();
            subjectHashMap.put(key, subject);
        }
        Object value = mData.getData(key);
        // isInstance is false for null, so a missing value skips this branch and falls through to
        // the null check below.
        if (requiredClz.isInstance(value)) {
            return subject.startWith(requiredClz.cast(value));
        }
        if (value != null) {
            // Fails fast instead of handing back a mismatched first item. For example, with an
            // Integer 3 stored and String.class requested, a TypeException is thrown naming both
            // classes.
            throw new TypeException("Try to getData value of " + value.getClass() + " as " + requiredClz);
        }
        return subject;
    }


    /**
     * Unchecked, so callers of getObservable(key, clz) need not declare or catch it. It carries
     * the mismatch message built in that method.
     */
    public static class TypeException extends RuntimeException {


        public TypeException(String message) {
            super(message);
        }

        public TypeException(String message, Throwable cause) {
            super(message, cause);
        }

        public TypeException(Throwable cause) {
            super(cause);
        }

        /**
         * Passes straight to RuntimeException's four-argument constructor, which controls
         * suppression and stack-trace capture. TargetApi tells lint to check this constructor
         * against API level N.
         */
        @TargetApi(Build.VERSION_CODES.N)
        public TypeException(String message, Throwable cause, boolean enableSuppression, boolean writableStackTrace) {
            super(message, cause, enableSuppression, writableStackTrace);
        }
    }
}

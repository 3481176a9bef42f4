/*
 * Backs LSDB with a SharedPreferences file named lsdb, turning each Key into its string form and
 * each typed get or insert into the matching preferences call. Writes go through apply(), so the
 * in-memory map changes at once and the disk write happens later. Doubles are narrowed to float
 * when stored and widened when read. Each method first asks the dispatch hook and returns the
 * hook's result when it claims that method's id.
 */
package com.taobao.android.protodb;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class LSDBDefaultImpl extends LSDB {
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(-1928381792);
    }

    /**
     * Every instance uses the same store because the file name is fixed, and Android returns one
     * SharedPreferences object per name within a process.
     */
    private final SharedPreferences sharedPreferences;

    LSDBDefaultImpl(Context context) {
        super(0L, "");
        // Mode 0 is Context.MODE_PRIVATE, so only this app can open the file.
        this.sharedPreferences = context.getSharedPreferences("lsdb", 0);
    }

    @Override
    public boolean contains(Key key) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "196803")) {
            return ((Boolean) ipChange.ipc$dispatch("196803", new Object[]{this, key})).booleanValue();
        }
        // Checks presence only, whatever type is stored; it is the only way to tell a stored
        // default such as 0 or "" from a missing key, because the getters return the same value
        // for both.
        return this.sharedPreferences.contains(key.getStringKey());
    }

    @Override
    public Iterator<Key> keyIterator() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "196913")) {
            return (Iterator) ipChange.ipc$dispatch("196913", new Object[]{this});
        }
        // Copies the current key set into an array, so later inserts and deletes do not show up in
        // the returned iterator. Keys of every stored type are included, in the order the key set
        // gives them, which is not sorted.
        return new KeyIterator(this.sharedPreferences.getAll().keySet().toArray(new String[0]));
    }

    @Override
    public Iterator<Key> keyIterator(Key fromKey, Key toKey) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "196916")) {
            return (Iterator) ipChange.ipc$dispatch("196916", new Object[]{this, fromKey, toKey});
        }
        return null;
    }

    @Override
    public String getString(Key key) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "196879")) {
            return (String) ipChange.ipc$dispatch("196879", new Object[]{this, key});
        }
        // A missing key yields "" rather than null. As with every getter here, a key stored under
        // another type makes SharedPreferences throw ClassCastException.
        return this.sharedPreferences.getString(key.getStringKey(), "");
    }

    @Override
    public int getInt(Key key) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "196868")) {
            return ((Integer) ipChange.ipc$dispatch("196868", new Object[]{this, key})).intValue();
        }
        // A missing key yields 0.
        return this.sharedPreferences.getInt(key.getStringKey(), 0);
    }

    @Override
    public long getLong(Key key) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "196874")) {
            return ((Long) ipChange.ipc$dispatch("196874", new Object[]{this, key})).longValue();
        }
        // A missing key yields 0L; a value written with insertInt is held as an Integer, so
        // reading it here throws ClassCastException rather than widening it.
        return this.sharedPreferences.getLong(key.getStringKey(), 0L);
    }

    @Override
    public float getFloat(Key key) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "196863")) {
            return ((Float) ipChange.ipc$dispatch("196863", new Object[]{this, key})).floatValue();
        }
        // getDouble also reads through this call, so 0.0f is the default for doubles too.
        return this.sharedPreferences.getFloat(key.getStringKey(), 0.0f);
    }

    @Override
    public double getDouble(Key key) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "196860")) {
            return ((Double) ipChange.ipc$dispatch("196860", new Object[]{this, key})).doubleValue();
        }
        // Doubles are stored as floats (see insertDouble), so this returns a widened float; for
        // example, 0.1 written with insertDouble comes back as 0.10000000149011612.
        return getFloat(key);
    }

    @Override
    public boolean getBool(Key key) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "196845")) {
            return ((Boolean) ipChange.ipc$dispatch("196845", new Object[]{this, key})).booleanValue();
        }
        // A missing key yields false.
        return this.sharedPreferences.getBoolean(key.getStringKey(), false);
    }

    @Override
    public byte[] getBinary(Key key) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "196835")) {
            return (byte[]) ipChange.ipc$dispatch("196835", new Object[]{this, key});
        }
        return null;
    }

    @Override
    public int getDataSize(@NonNull Key key) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "196852")) {
            return ((Integer) ipChange.ipc$dispatch("196852", new Object[]{this, key})).intValue();
        }
        return 0;
    }

    @Override
    public boolean insertString(Key key, String val) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "196912")) {
            return ((Boolean) ipChange.ipc$dispatch("196912", new Object[]{this, key, val})).booleanValue();
        }
        // apply() updates memory right away and writes to disk in the background, so the true
        // below does not confirm the disk write; each insert here works the same way.
        this.sharedPreferences.edit().putString(key.getStringKey(), val).apply();
        return true;
    }

    @Override
    public boolean insertInt(Key key, int val) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "196904")) {
            return ((Boolean) ipChange.ipc$dispatch("196904", new Object[]{this, key, Integer.valueOf(val)})).booleanValue();
        }
        this.sharedPreferences.edit().putInt(key.getStringKey(), val).apply();
        return true;
    }

    @Override
    public boolean insertLong(Key key, long val) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "196908")) {
            return ((Boolean) ipChange.ipc$dispatch("196908", new Object[]{this, key, Long.valueOf(val)})).booleanValue();
        }
        this.sharedPreferences.edit().putLong(key.getStringKey(), val).apply();
        return true;
    }

    @Override
    public boolean insertFloat(Key key, float val) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "196900")) {
            return ((Boolean) ipChange.ipc$dispatch("196900", new Object[]{this, key, Float.valueOf(val)})).booleanValue();
        }
        this.sharedPreferences.edit().putFloat(key.getStringKey(), val).apply();
        return true;
    }

    @Override
    public boolean insertDouble(Key key, double val) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "196893")) {
            return ((Boolean) ipChange.ipc$dispatch("196893", new Object[]{this, key, Double.valueOf(val)})).booleanValue();
        }
        // Narrowed to float: digits beyond a float's precision are lost, and values larger than
        // Float.MAX_VALUE become Infinity.
        this.sharedPreferences.edit().putFloat(key.getStringKey(), (float) val).apply();
        return true;
    }

    @Override
    public boolean insertBool(Key key, boolean val) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "196889")) {
            return ((Boolean) ipChange.ipc$dispatch("196889", new Object[]{this, key, Boolean.valueOf(val)})).booleanValue();
        }
        this.sharedPreferences.edit().putBoolean(key.getStringKey(), val).apply();
        return true;
    }

    @Override
    public boolean insertBinary(Key key, byte[] val) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "196884")) {
            return ((Boolean) ipChange.ipc$dispatch("196884", new Object[]{this, key, val})).booleanValue();
        }
        // Nothing is written; false tells the caller the bytes were not stored.
        return false;
    }

    @Override
    public boolean delete(Key key) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "196820")) {
            return ((Boolean) ipChange.ipc$dispatch("196820", new Object[]{this, key})).booleanValue();
        }
        // Removing an absent key still returns true.
        this.sharedPreferences.edit().remove(key.getStringKey()).apply();
        return true;
    }

    @Override
    public boolean close() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "196791")) {
            return ((Boolean) ipChange.ipc$dispatch("196791", new Object[]{this})).booleanValue();
        }
        return false;
    }

    @Override
    public boolean forceCompact() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "196828")) {
            return ((Boolean) ipChange.ipc$dispatch("196828", new Object[]{this})).booleanValue();
        }
        return false;
    }
}

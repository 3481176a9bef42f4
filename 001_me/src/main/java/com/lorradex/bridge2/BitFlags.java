/*
 * Keeps a growable array of int words, each holding bit flags addressed by a word position and a
 * bit mask. apply exposes the same operations through a SparseArray command: slot 0 selects the
 * operation (1 read, 2 write, 3 test-and-set, 4 grow), and slots 1 to 3 carry position, mask and
 * value. Reads, writes and test-and-set are synchronized on the instance and grow the array when
 * the position lies past its end.
 */
package com.lorradex.bridge2;

import android.util.SparseArray;

import com.lorradex.annotation.VersionInfo;
import com.lorradex.proxy.KvStoreFactory;

import java.util.function.Function;

/**
 * 位标记状态存储
 */
@VersionInfo(value = {0, 1, 683, 257})
@ATSKeep
public class BitFlags implements KvStoreFactory, Function {

    /**
     * 启动位
     */
    public static final int STATE_KEY_BOOST = 0;

    //状态
    public volatile int[] bits = new int[1];

    @Override
    public Object apply(Object o) {
        // A missing slot or a value of the wrong type throws on the casts, and an unknown
        // operation code returns null.
        SparseArray array = (SparseArray) o;
        int type = (Integer) array.get(0);
        switch (type) {
            case 1: {
                int position = (Integer) array.get(1);
                int key = (Integer) array.get(2);
                return getFlag(position, key);
            }
            case 2: {
                int position = (Integer) array.get(1);
                int key = (Integer) array.get(2);
                boolean value = (Boolean) array.get(3);
                setFlag(position, key, value);
                return null;
            }
            case 3: {
                int position = (Integer) array.get(1);
                int key = (Integer) array.get(2);
                boolean value = (Boolean) array.get(3);
                return testAndSetFlag(position, key, value);
            }
            case 4: {
                int position = (Integer) array.get(1);
                ensureCapacity(position);
                return null;
            }
            default:
                return null;
        }
    }

    @Override
    public synchronized int getFlag(int position, int key) {
        // Returns the masked bits rather than a boolean; for example, word 0b0110 with key 0b0100
        // gives 4. A position past the end grows the array and reads as 0.
        if (position < bits.length) {
            return bits[position] & key;
        }
        ensureCapacity(position + 1);
        return 0;
    }

    @Override
    public synchronized void setFlag(int position, int key, boolean value) {
        if (position >= bits.length) {
            ensureCapacity(position + 1);
        }
        if (value) {
            bits[position] |= key;
        } else {
            bits[position] &= ~key;
        }
    }

    @Override
    public synchronized boolean testAndSetFlag(int position, int key, boolean value) {
        if (position >= bits.length) {
            ensureCapacity(position + 1);
        }
        // Returns true when every bit in key already matches value and leaves the word unchanged;
        // otherwise applies the change and returns false. For example, with word 0b01, key 0b11
        // and value true, not all bits are set, so the word becomes 0b11 and false is returned.
        if (((bits[position] & key) == key) == value) {
            return true;
        }

        if (value) {
            bits[position] |= key;
        } else {
            bits[position] &= ~key;
        }
        return false;
    }

    @Override
    public void ensureCapacity(int capacity) {
        // Grows the array to exactly the requested length; existing words are copied and new words
        // start at 0.
        if (capacity < bits.length) {
            return;
        }

        int newLength = capacity;
        int[] copy = new int[newLength];
        System.arraycopy(bits, 0, copy, 0, bits.length);
        bits = copy;
    }
}

/*
 * Assigns sequential integer ids to objects and keeps lookups in both directions: a HashMap from
 * object to id and a SparseArray from id to object. assignId, remove and clear update both maps
 * together. Ids start at 0 and grow by one for each new object, and a removed id is not handed out
 * again until clear resets the counter.
 */
package me.ele.android.agent.core.h;

import android.util.SparseArray;

import java.util.HashMap;

public class IdRegistry<T> {

    public static final int NO_ID = -1;

    protected int nextId = 0;
    protected HashMap<T, Integer> idByObject = new HashMap();
    protected SparseArray<T> objectById = new SparseArray<>();

    /**
     * 检索分配的id，如果没有,分配一个新id.
     */
    public int assignId(T object) {
        Integer existingId = idByObject.get(object);
        // Lookup uses T's equals and hashCode, so equal objects share one id.
        if (existingId != null && existingId >= 0) {
            return existingId.intValue();
        } else {
            Integer newId = Integer.valueOf(nextId);
            ++nextId;
            idByObject.put(object, newId);
            objectById.put(newId, object);
            return newId.intValue();
        }
    }

    /**
     * 检索分配的id，如果没有)，返回 NO_ID.
     */
    public int getId(T object) {
        Integer id = idByObject.get(object);
        return id != null && id.intValue() >= 0 ? id.intValue() : NO_ID;
    }

    /**
     * 根据id检索对象
     * @param id
     * @return 如果没有已分配这样的ID，则为null ， 否则根据id返回对象
     */
    public T getObject(int id) {
        return objectById.get(id);
    }

    /**
     * 删除所有已分配的ID
     */
    public void clear() {
        nextId = 0;
        idByObject.clear();
        objectById.clear();
    }

    /**
     * 删除一个id.
     */
    public void remove(T object) {
        Integer id = idByObject.get(object);
        if (id != null && id >= 0) {
            idByObject.remove(object);
            // Removing keeps nextId unchanged: after ids 0 to 2 are given out, removing id 1 still
            // leaves the next new object with id 3.
            objectById.remove(id);
        }
    }

}

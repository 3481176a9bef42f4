/*
 * Declares the resource cache: look up a ResModel by unique id, store or insert entries with save
 * and async flags, list entries, and drop in-memory copies.
 */
package me.ele.android.lmagex.res.c;

import java.util.List;

import me.ele.android.lmagex.res.model.ResModel;

/**
 * 内存缓存
 */
public interface ResCache {
    ResModel get(String uniqueId, boolean fetch);

    void put(String uniqueId, ResModel res, boolean withoutSave);

    boolean insert(ResModel res, boolean save, boolean async);

    List<ResModel> list();

    void clearMemory();
}

package com.alibaba.aliweex.adapter.module.prerender;

/** A cache of pre-rendered pages, keyed by url. */
interface IPreRenderCache {

    Entry get(String key);

    void put(String key, Entry e);

    Entry remove(String key);

    int size();

    void clear();

    /** One pre-rendered page held by the cache. */
    class Entry {
    }
}

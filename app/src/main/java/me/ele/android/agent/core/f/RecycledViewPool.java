/*
 * Pools discarded ScrapItems by view type for reuse, with one stack-like bucket per type in a
 * SparseArray. putScrap pushes onto the item's bucket unless it is full, takeScrap pops the newest
 * item, and setMaxScrap trims a bucket to a new capacity. getBucket creates buckets on demand, so
 * querying or limiting an unknown type adds an empty bucket with capacity 5.
 */
package me.ele.android.agent.core.f;

import android.util.Log;
import android.util.SparseArray;

import java.util.ArrayList;

/**
 * <p>
 * 容纳被废弃的ViewHolder。 回收的ViewHolder将会根据它们的viewType来维护栈。
 * </p>
 */
public class RecycledViewPool {

    private static final boolean ENABLED = true;


    private static final int DEFAULT_MAX_SCRAP = 5;

    static class Bucket {
        ArrayList<ScrapItem> items = new ArrayList<>();
        /**
         * Bucket capacity; putScrap drops items once the bucket holds this many.
         */
        int maxScrap = DEFAULT_MAX_SCRAP;
    }

    SparseArray<Bucket> buckets = new SparseArray<>();

    public void clear(){
        for (int i = 0; i < buckets.size(); i++) {
            buckets.valueAt(i).items.clear();
        }
    }


    public void setMaxScrap(int viewType, int max){
        Bucket bucket = getBucket(viewType);
        bucket.maxScrap = max;
        ArrayList<ScrapItem> scrapHeap = bucket.items;
        if (scrapHeap != null) {
            // Trims from the end, the top of the stack: 5 items with max 2 removes the three
            // newest.
            while (scrapHeap.size() > max) {
                scrapHeap.remove(scrapHeap.size() - 1);
            }
        }
    }


    public int getScrapCount(int viewType) {
        return getBucket(viewType).items.size();
    }


    public ScrapItem takeScrap(int viewType){
        Bucket bucket = buckets.get(viewType);
        // Uses buckets.get rather than getBucket, so an unknown type gives null without creating a
        // bucket.
        if (bucket == null || bucket.items.isEmpty())
            return null;
        ArrayList<ScrapItem> scrapHeap = bucket.items;
        return scrapHeap.remove(scrapHeap.size() - 1);
    }


    int getTotalScrapCount() {
        int count = 0;
        for (int i = 0; i < buckets.size(); i++) {
            ArrayList<ScrapItem> viewHolders = buckets.valueAt(i).items;
            if (viewHolders != null) {
                count += viewHolders.size();
            }
        }
        return count;
    }

    public void putScrap(ScrapItem viewHolder){
        int viewType = viewHolder.getViewType();
        ArrayList<ScrapItem> scrap = getBucket(viewType).items;
        // A full bucket silently drops the item; getBucket above makes this lookup non-null.
        if (buckets.get(viewType).maxScrap <= scrap.size()) {
            return;
        }
        // A duplicate is only logged and is still added.
        if (ENABLED && scrap.contains(viewHolder)) {
            Log.e("RecycledViewPool","putRecycledView",
                            new IllegalArgumentException(
                                    "this scrap item already exists"));
        }
        scrap.add(viewHolder);
    }

    private Bucket getBucket(int viewType){
        Bucket bucket = buckets.get(viewType);
        if (bucket == null) {
            bucket = new Bucket();
            buckets.put(viewType, bucket);
        }
        return bucket;
    }
}

package me.ele.star.common.waimaihostutils.model;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The items of a paged list as DataSetController loads them: a refresh replaces them (or, in
 * incremental mode, puts the new ones on top), a next page is appended (or merged by id), and the
 * paging state gives the start number and start id of the next request.
 */
public class CollectionModel<I extends BaseListItemModel> {
    private final ArrayList<I> items = new ArrayList<>();
    /** Number of items already requested; the next request starts here. */
    private int reqStartNo = 0;

    public synchronized int getTotalCount() {
        return items.size();
    }

    public synchronized ArrayList<I> getCollectionItems() {
        return items;
    }

    public synchronized void clear() {
        items.clear();
        reqStartNo = 0;
    }

    /** The id of the last item, from which the next page continues; null for an empty list. */
    public synchronized String getOrderedNextId() {
        return items.isEmpty() ? null : items.get(items.size() - 1).getId();
    }

    public synchronized int getReqStartNo() {
        return reqStartNo;
    }

    public synchronized void resetBaseCount() {
        reqStartNo = 0;
    }

    /** After an incremental refresh the next page starts after every item held. */
    public synchronized void updateBaseCount() {
        reqStartNo = items.size();
    }

    /** One more page of reqCount items has been requested. */
    public synchronized void updatePage(int reqCount) {
        reqStartNo += reqCount;
    }

    public synchronized void refreshData(List<I> data) {
        items.clear();
        if (data != null) {
            items.addAll(data);
        }
        reqStartNo = 0;
    }

    /** Appends up to count items of data. */
    public synchronized void appendToList(List<I> data, int count) {
        if (data == null) {
            return;
        }
        items.addAll(data.subList(0, Math.max(0, Math.min(count, data.size()))));
    }

    /**
     * Merges a next page by id: an item already held is replaced in place, a new one is appended.
     * Returns the number of new items.
     */
    public synchronized int mergeList(List<I> data) {
        if (data == null) {
            return 0;
        }
        Map<String, Integer> index = indexById();
        int added = 0;
        for (I item : data) {
            Integer at = item.getId() == null ? null : index.get(item.getId());
            if (at != null) {
                items.set(at, item);
            } else {
                items.add(item);
                added++;
            }
        }
        return added;
    }

    /**
     * Refreshes incrementally: items not held yet go on top in their order, held ones are
     * replaced in place. Returns the number of new items.
     */
    public synchronized int refreshDataIncMode(List<I> data) {
        if (data == null) {
            return 0;
        }
        Map<String, Integer> index = indexById();
        ArrayList<I> fresh = new ArrayList<>();
        for (I item : data) {
            Integer at = item.getId() == null ? null : index.get(item.getId());
            if (at != null) {
                items.set(at, item);
            } else {
                fresh.add(item);
            }
        }
        items.addAll(0, fresh);
        return fresh.size();
    }

    private Map<String, Integer> indexById() {
        Map<String, Integer> index = new HashMap<>();
        for (int i = 0; i < items.size(); i++) {
            String id = items.get(i).getId();
            if (id != null) {
                index.put(id, i);
            }
        }
        return index;
    }
}

/*
 * Shows a list of recently searched addresses in a RecyclerView and keeps that list in Hawk
 * storage under one key. HistoryStore2 reads, records and removes entries by loading the whole
 * list, changing it and writing it back. The adapter keeps its own copy in items, which only
 * loadHistory refreshes. addHistory records through the store and then reloads, so the rows match
 * storage. A tapped row first lets AddressDeliveryUtil fetch extra data for that address, then
 * posts a ContextHolder on the event bus and finally tells the listener.
 */
package me.ele.application.ui.address;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.orhanobut.hawk.Hawk;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import me.ele.R;
import me.ele.address.util.AddressDeliveryUtil;
import me.ele.base.EventBusWrapper;
import me.ele.base.utils.CollectionUtils2;
import me.ele.service.address2.PoiSearchResult;
import me.ele.service.delivery.model.ContextHolder;

public class SearchHistoryListAdapter extends RecyclerView.Adapter<SearchHistoryListAdapter.SearchHistoryViewHolder> {
    /**
     * Each method first checks AndroidInstantRuntime for its id. When that id is supported, the
     * call goes to $ipChange and the body below is skipped.
     */
    private static transient IpChange $ipChange;
    private static final String historyKey = "address_search_history";
    private OnHistoryItemSelectedListener listener;
    /**
     * Filled from storage when the adapter is built. Later store writes are not seen until
     * loadHistory runs, so getItemCount and bindHolder read this snapshot.
     */
    private List<PoiSearchResult> items = HistoryStore2.getHistory();

    static class SearchHistoryViewHolder extends RecyclerView.ViewHolder {
        protected TextView keywordView;

        SearchHistoryViewHolder(View itemView) {
            super(itemView);
            this.keywordView = (TextView) itemView.findViewById(R.id.address_search_keywords);
        }
    }

    public interface OnHistoryItemSelectedListener {
        void onItemSelected(PoiSearchResult poiSearchResult);
    }

    public static class HistoryStore2 {
        private static transient IpChange $ipChange = null;
        /**
         * Upper bound on stored entries, matching the literal 5 checked in recordHistory.
         */
        private static final int maxSize = 5;

        private HistoryStore2() {
        }

        public static List<PoiSearchResult> getHistory() {
            if (AndroidInstantRuntime.support($ipChange, "89059")) {
                return (List) $ipChange.ipc$dispatch("89059", new Object[0]);
            }
            // Returns a new empty ArrayList when nothing is stored under the key, so callers get
            // an empty list rather than null before any history is saved.
            return Hawk.get(SearchHistoryListAdapter.historyKey, new ArrayList());
        }

        public static void clearHistory() {
            if (AndroidInstantRuntime.support($ipChange, "89057")) {
                $ipChange.ipc$dispatch("89057", new Object[0]);
            } else {
                Hawk.remove(SearchHistoryListAdapter.historyKey);
            }
        }

        // Puts the entry at the front, keeping at most 5 entries.
        public static void recordHistory(PoiSearchResult poiSearchResult) {
            if (AndroidInstantRuntime.support($ipChange, "89051")) {
                $ipChange.ipc$dispatch("89051", new Object[]{poiSearchResult});
                return;
            }
            List<PoiSearchResult> history = getHistory();
            // contains and indexOf rely on PoiSearchResult equality to spot an entry already in
            // the list.
            if (history.contains(poiSearchResult)) {
                // Exchanges the match with the current first entry and adds nothing, so the size
                // stays the same: recording C into [A, B, C] gives [C, B, A].
                Collections.swap(history, 0, history.indexOf(poiSearchResult));
            } else if (CollectionUtils2.collectionSize(history) < 5) {
                history.add(0, poiSearchResult);
            } else {
                // At the cap, the last (oldest) entry is dropped before inserting: [A, B, C, D, E]
                // plus F gives [F, A, B, C, D].
                history.remove(history.size() - 1);
                history.add(0, poiSearchResult);
            }
            // The whole list is written back, replacing what was stored under the key.
            Hawk.put(SearchHistoryListAdapter.historyKey, history);
        }

        public static void discardHistory(PoiSearchResult poiSearchResult) {
            if (AndroidInstantRuntime.support($ipChange, "89063")) {
                $ipChange.ipc$dispatch("89063", new Object[]{poiSearchResult});
            }
        }

        public static void removeHistory(PoiSearchResult poiSearchResult) {
            if (AndroidInstantRuntime.support($ipChange, "89064")) {
                $ipChange.ipc$dispatch("89064", new Object[]{poiSearchResult});
                return;
            }
            List<PoiSearchResult> history = getHistory();
            if (history.contains(poiSearchResult)) {
                history.remove(poiSearchResult);
            }
            // Written back even when nothing matched, which rewrites the same list.
            Hawk.put(SearchHistoryListAdapter.historyKey, history);
        }
    }

    @Override
    public SearchHistoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(SearchHistoryViewHolder holder, int position) {
        bindHolder(holder, position);
    }

    public SearchHistoryListAdapter(OnHistoryItemSelectedListener listener) {
        this.listener = listener;
    }

    public void addHistory(PoiSearchResult historyItem) {
        if (AndroidInstantRuntime.support($ipChange, "89262")) {
            $ipChange.ipc$dispatch("89262", new Object[]{this, historyItem});
            return;
        }
        HistoryStore2.recordHistory(historyItem);
        // Reload so that items and the rows reflect the list just stored.
        loadHistory();
    }

    public void loadHistory() {
        if (AndroidInstantRuntime.support($ipChange, "89271")) {
            $ipChange.ipc$dispatch("89271", new Object[]{this});
            return;
        }
        this.items = HistoryStore2.getHistory();
        // The new list is not diffed against the old one, so every row is redrawn.
        notifyDataSetChanged();
    }

    public SearchHistoryViewHolder createHolder(ViewGroup parent, int viewType) {
        if (AndroidInstantRuntime.support($ipChange, "89269")) {
            return (SearchHistoryViewHolder) $ipChange.ipc$dispatch("89269", new Object[]{this, parent, Integer.valueOf(viewType)});
        }
        // attachToRoot is false because the RecyclerView adds the row itself.
        return new SearchHistoryViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.address_item_search_address_history_adapter, parent, false));
    }

    public void bindHolder(SearchHistoryViewHolder holder, int position) {
        if (AndroidInstantRuntime.support($ipChange, "89267")) {
            $ipChange.ipc$dispatch("89267", new Object[]{this, holder, Integer.valueOf(position)});
            return;
        }
        // poi is final so the click and callback classes below can capture it. Each rebind
        // installs a new click listener for the entry now at this position.
        final PoiSearchResult poi = this.items.get(position);
        holder.keywordView.setText(poi.getName());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            private static transient IpChange $ipChange;

            @Override
            public void onClick(final View v) {
                if (AndroidInstantRuntime.support($ipChange, "89080")) {
                    $ipChange.ipc$dispatch("89080", new Object[]{this, v});
                } else {
                    // Selection waits until fetchAddressExtras calls onComplete; the click itself
                    // does nothing else.
                    AddressDeliveryUtil.fetchAddressExtras(v.getContext(), poi, new AddressDeliveryUtil.ActionCallback() {
                        private static transient IpChange $ipChange;

                        @Override
                        public void onComplete() {
                            if (AndroidInstantRuntime.support($ipChange, "89552")) {
                                $ipChange.ipc$dispatch("89552", new Object[]{this});
                                return;
                            }
                            ContextHolder contextHolder = new ContextHolder(poi, v.getContext());
                            // Code 1 marks selections made inside ConfirmAddressActivity. Other
                            // hosts post the holder with no code set.
                            if (v.getContext() instanceof ConfirmAddressActivity) {
                                contextHolder.setCode("1");
                            }
                            EventBusWrapper.getDefault().post(contextHolder);
                            // The event is posted before the listener is called, so bus
                            // subscribers see the choice first. A null listener only skips the
                            // callback.
                            if (SearchHistoryListAdapter.this.listener != null) {
                                SearchHistoryListAdapter.this.listener.onItemSelected(poi);
                            }
                        }
                    });
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        if (AndroidInstantRuntime.support($ipChange, "89264")) {
            return ((Integer) $ipChange.ipc$dispatch("89264", new Object[]{this})).intValue();
        }
        return this.items.size();
    }
}

/*
 * Lists recent address searches, newest first, which HistoryStore keeps under one Hawk key. The
 * adapter copies the stored list into history when it is built and again on refresh(); addHistory
 * writes through HistoryStore and then refreshes. A row click posts AddressSelectedEvent and then
 * notifies the optional HistoryClickListener. Each HistoryStore method reads the whole list,
 * changes it and writes it back whole.
 */
package me.ele.application.ui.address;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.orhanobut.hawk.Hawk;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import me.ele.AddressSelectedEvent;
import me.ele.ClickTracker;
import me.ele.CollectionUtils;
import me.ele.Poi;
import me.ele.application.R;
import me.ele.base.EventBus2;
import me.ele.base.ViewInjector;

public class SearchHistoryListAdapter extends RecyclerView.Adapter<SearchHistoryListAdapter.SearchHistoryViewHolder> {

    private HistoryClickListener listener;

    /**
     * This is a snapshot taken at construction. It stays out of date until refresh() whenever
     * other code writes to HistoryStore, as SearchDeliverAddressView does.
     */
    private List<Poi> history = HistoryStore.getHistory();

    public SearchHistoryListAdapter(HistoryClickListener listener) {
        this.listener = listener;
    }

    public void addHistory(Poi poi) {
        HistoryStore.addToHistory(poi);
        refresh();
    }

    /**
     * Reloads the whole list and redraws every row, with no per-item change notices.
     */
    public void refresh() {
        history = HistoryStore.getHistory();
        notifyDataSetChanged();
    }

    @Override
    public SearchHistoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SearchHistoryViewHolder(
                LayoutInflater.from(parent.getContext()).inflate(
                        R.layout.ap_address_search_history_item, parent, false));
    }

    @Override
    public void onBindViewHolder(SearchHistoryViewHolder holder, int position) {
        final Poi poi = history.get(position);
        holder.keywords.setText(poi.getName());
        // A new listener is set on every bind, so a recycled row reports the Poi it currently
        // shows.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EventBus2.getInstance().post(new AddressSelectedEvent(poi));
                // listener may be null; the event is posted in either case.
                if (listener != null) {
                    listener.onItemClick(poi);
                }
                try {
                    ClickTracker.trackClick(view, this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return history.size();
    }

    static class SearchHistoryViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.push_big_notification_title)
        protected TextView keywords;

        SearchHistoryViewHolder(View itemView) {
            super(itemView);
            ViewInjector.bind(this, itemView);
        }
    }

    public interface HistoryClickListener {

        void onItemClick(Poi poi);
    }

    public static class HistoryStore {
        private HistoryStore() {}

        /**
         * Upper bound used only by addToHistory.
         */
        private static final int maxHistory = 5;

        public static List<Poi> getHistory() {
            // The new empty ArrayList is the fallback returned when nothing has been stored under
            // the key.
            return Hawk.get("address_search_history", new ArrayList<Poi>());
        }

        public static void clearHistory() {
            Hawk.remove("address_search_history");
        }

        public static void onHistoryItemClick(Poi poi) {

        }

        /**
         * Keeps at most maxHistory entries and matches entries with Poi.equals. Example with
         * [A,B,C,D,E] stored: adding C swaps positions 0 and 2, giving [C,B,A,D,E]; adding F drops
         * E and gives [F,A,B,C,D].
         */
        public static void addToHistory(Poi suggestion) {
            List<Poi> history = getHistory();

            if (history.contains(suggestion)) {
                Collections.swap(history, 0, history.indexOf(suggestion));
            } else if (CollectionUtils.size(history) < maxHistory) {
                history.add(0, suggestion);
            } else {
                history.remove(history.size() - 1);
                history.add(0, suggestion);
            }

            // The whole list is written back on every call, even when only the order changed.
            Hawk.put("address_search_history", history);
        }

        /**
         * Removes the first equal entry, if there is one, and writes the key back either way.
         */
        public static void removeFromHistory(Poi suggestion) {
            List<Poi> history = getHistory();

            if (history.contains(suggestion)) {
                history.remove(suggestion);
            }

            Hawk.put("address_search_history", history);
        }
    }
}

/*
 * Supplies address-suggestion rows to a RecyclerView from a list of AddressSuggestion. Each row is
 * inflated from the layout id given to the constructor and bound with the current keyword, so
 * matches are highlighted. Each bind attaches a click listener that carries the adapter, the
 * suggestion, the row view and its position. onSuggestionClick is an empty hook that a subclass
 * can override.
 */
package me.ele.app.ui.address;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import me.ele.AddressSuggestion;
import me.ele.CollectionUtils;

public class AddressSearchResultAdapter extends RecyclerView.Adapter {

    /**
     * Starts empty. setSuggestions replaces this reference with the caller's list without copying
     * it, so clearSuggestions clears that same list.
     */
    private List<AddressSuggestion> suggestions = new ArrayList<>();
    private int itemLayoutRes;
    /**
     * Changing the keyword does not rebind any rows; each row picks up the new keyword on its next
     * bind.
     */
    String keyword;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Only one holder type is ever created, so every holder can be cast to it.
        bindSuggestionViewHolder((AddressSearchResultAdapter$AddressSuggestionViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createSuggestionViewHolder(parent, viewType);
    }

    public AddressSearchResultAdapter(int itemLayoutRes) {
        this.itemLayoutRes = itemLayoutRes;
    }

    public AddressSearchResultAdapter$AddressSuggestionViewHolder createSuggestionViewHolder(ViewGroup parent, int viewType) {
        return new AddressSearchResultAdapter$AddressSuggestionViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(itemLayoutRes, parent, false));
    }

    public void bindSuggestionViewHolder(AddressSearchResultAdapter$AddressSuggestionViewHolder holder, int position) {
        AddressSuggestion suggestion = getSuggestion(position);
        holder.bindSuggestion(suggestion, keyword);
        View view = holder.itemView;
        view.setOnClickListener(new SuggestionClickListener(this, suggestion, view, position));
    }

    protected void onSuggestionClick(View v, int position, AddressSuggestion suggestion, String keyword) {
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    private AddressSuggestion getSuggestion(int position) {
        return suggestions.get(position);
    }

    @Override
    public int getItemCount() {
        return CollectionUtils.size(suggestions);
    }

    public void setSuggestions(List<AddressSuggestion> infoList) {
        this.suggestions = infoList;
        notifyDataSetChanged();
    }

    public void clearSuggestions() {
        suggestions.clear();
        notifyDataSetChanged();
    }
}

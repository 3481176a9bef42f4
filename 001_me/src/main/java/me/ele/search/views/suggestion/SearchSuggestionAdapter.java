/*
 * Shows suggestion cards in a RecyclerView. Each card's code string maps to a numeric view type,
 * and that type picks the view holder class to build. Every holder gets the shared click listener
 * when it is created and the shared params map on each bind. setData replaces the cards, params
 * and templates from a response; clearData empties only the card list.
 */
package me.ele.search.views.suggestion;

import android.annotation.SuppressLint;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import me.ele.search.views.suggestion.model.SuggestionResponse;
import me.ele.search.views.suggestion.viewholder.BaseSuggestionViewHolder;
import me.ele.search.views.suggestion.viewholder.DefaultViewHolder;
import me.ele.search.views.suggestion.viewholder.FooterViewHolder;
import me.ele.search.views.suggestion.viewholder.GenSugViewHolder;
import me.ele.search.views.suggestion.viewholder.GuessViewHolder;
import me.ele.search.views.suggestion.viewholder.ShopViewHolder;
import me.ele.search.views.suggestion.viewholder.WordViewHolder;
import me.ele.search.views.suggestion.viewholder.WuZheTianViewHolder;

public class SearchSuggestionAdapter extends RecyclerView.Adapter {
    @NonNull
    private final List<SuggestionResponse.Card> cards = new ArrayList<>();

    @NonNull
    private final List<SuggestionResponse.Template> templates = new ArrayList<>();

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindSuggestionViewHolder((BaseSuggestionViewHolder) holder, position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createSuggestionViewHolder(parent, viewType);
    }

    @Override
    public int getItemViewType(int position) {
        // Codes that share a view type reuse one holder class: the chat word, ranklist and plain
        // word cards all get 1, and the three shop codes all get 2.
        switch (cards.get(position).code) {
            case "SUGGEST_CARD_CHAT_WORD":
                return 1;
            case "SUGGEST_CARD_RANKLIST":
                return 1;
            case "SUGGEST_CARD_SHOP":
                return 2;
            case "SUGGEST_CARD_BRAND_SHOP":
                return 2;
            case "SUGGEST_CARD_AD_SHOP":
                return 2;
            case "SUGGEST_CARD_FOOT":
                return 0x3;
            case "SUGGEST_CARD_GEN_WORD":
                return 0x4;
            case "SUGGEST_CARD_REC_WORDS":
                return 0;
            case "SUGGEST_CARD_FRIDAY_VENUE_ITEM":
                return 0x5;
            case "SUGGEST_CARD_WORD":
                return 1;
        }
        // Unlisted codes return -1, which createSuggestionViewHolder sends to DefaultViewHolder.
        return -1;
    }

    @NonNull
    public BaseSuggestionViewHolder createSuggestionViewHolder(@NonNull ViewGroup parent, int viewType) {
        BaseSuggestionViewHolder viewHolder;
        // These cases must use the same numbers that getItemViewType returns; any other value
        // falls to the default holder.
        switch (viewType) {
            case 0:
                viewHolder = new GuessViewHolder(parent);
                break;
            case 1:
                viewHolder = new WordViewHolder(parent);
                break;
            case 2:
                viewHolder = new ShopViewHolder(parent);
                break;
            case 3:
                viewHolder = new FooterViewHolder(parent);
                break;
            case 4:
                viewHolder = new GenSugViewHolder(parent);
                break;
            case 5:
                viewHolder = new WuZheTianViewHolder(parent);
                break;

            default:
                viewHolder = new DefaultViewHolder(parent);
                break;
        }
        // The listener is read only when a holder is created, so a later setListener reaches only
        // holders created after that call.
        viewHolder.setClickListener(listener);
        return viewHolder;
    }

    protected BaseSuggestionViewHolder.SuggestionClickListener listener;

    /**
     * Holds the map passed to setData, not a copy, so any later change to that map shows in every
     * later bind.
     */
    private HashMap<String, String> params = new HashMap();

    public void bindSuggestionViewHolder(@NonNull BaseSuggestionViewHolder holder, int position) {
        // Params are set before bindData so they are already in place while the card is bound.
        holder.setParams(params);
        holder.bindData(cards.get(position));
    }

    @Override
    public int getItemCount() {
        return cards.size();
    }

    @SuppressLint("NotifyDataSetChanged")
    public void setData(SuggestionResponse response, HashMap<String, String> params) {
        // A null response or null card list leaves the current cards, params and templates as they
        // are.
        if (response == null || response.cards == null) {
            // 下方的数据为空的情况下还是不要清空了
            return;
        }
        this.params = params;
        this.cards.clear();
        this.cards.addAll(response.cards);

        //避免空指针
        if(response.meta != null && response.meta.templates != null){
            templates.clear();
            templates.addAll(response.meta.templates);
        }

        // Redraws the whole list, since the new cards may differ in count and type at any
        // position.
        notifyDataSetChanged();
    }

    @SuppressLint("NotifyDataSetChanged")
    public void clearData() {
        // Empties only the cards; params and templates stay for the next setData.
        this.cards.clear();
        notifyDataSetChanged();
    }

    public void setListener(BaseSuggestionViewHolder.SuggestionClickListener listener) {
        this.listener = listener;
    }

}

/*
 * Shows address suggestion tips in a RecyclerView, coloring the first match of the search keyword
 * inside each tip's name. Callers set the keyword with setKeyword and supply rows with setResults.
 * Each bind passes the current keyword to the view holder, which builds the colored name and shows
 * or hides the address line. Taps go to onItemClick, which does nothing here, so a subclass
 * overrides it to act on the chosen tip.
 */
package me.ele.im.location;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.services.help.Tip;

import java.util.ArrayList;
import java.util.List;

import me.ele.R;

public class AddressSearchResultAdapter extends RecyclerView.Adapter<AddressSearchResultAdapter.AddressSuggestionViewHolder> {

    /**
     * Layout resource inflated for every row; it must contain the ids the view holder looks up, or
     * those view fields end up null.
     */
    private int layoutId;
    /**
     * Shared by every row; setKeyword does not refresh the list, so a new keyword only shows on
     * rows bound after it is set.
     */
    private String keyword;

    private List<Tip> results = new ArrayList<>();

    public AddressSearchResultAdapter(int layoutId) {
        this.layoutId = layoutId;
    }

    @Override
    public AddressSuggestionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
        return new AddressSuggestionViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final AddressSuggestionViewHolder holder, final int position) {
        final Tip tip = getTip(position);
        holder.bind(tip, keyword);
        // The selection mark is always hidden by this adapter, whatever the layout's default is.
        holder.selectView.setVisibility(View.GONE);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the position captured when the row was bound, together with the keyword
                // current at click time.
                AddressSearchResultAdapter.this.onItemClick(holder.itemView, position, tip, keyword);
            }
        });
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    private Tip getTip(int position) {
        return results.get(position);
    }

    @Override
    public int getItemCount() {
        return MapUtils2.sizeOf(results);
    }

    /**
     * Keeps the caller's list itself rather than a copy, then redraws every row.
     */
    public void setResults(List<Tip> results) {
        this.results = results;
        notifyDataSetChanged();
    }

    /**
     * Empties the current list in place, which is the caller's own list if it came from
     * setResults.
     */
    public void clearResults() {
        results.clear();
        notifyDataSetChanged();
    }

    protected void onItemClick(View view, int position, Tip tip, String keyword) {
    }

    public static class AddressSuggestionViewHolder extends RecyclerView.ViewHolder {

        protected TextView nameView;
        protected TextView addressView;
        protected TextView distanceView;
        protected ImageView iconView;
        public ImageView selectView;

        protected int highlightColor;
        protected int normalColor;

        public AddressSuggestionViewHolder(View itemView) {
            super(itemView);
            distanceView = (TextView) itemView.findViewById(R.id.address_distance);
            nameView = (TextView) itemView.findViewById(R.id.address_suggestion_name);
            addressView = (TextView) itemView.findViewById(R.id.address_suggestion_address);
            iconView = (ImageView) itemView.findViewById(R.id.icon);
            selectView = (ImageView) itemView.findViewById(R.id.iv_select);
            highlightColor = itemView.getResources().getColor(R.color.im_color_9);
            normalColor = itemView.getResources().getColor(R.color.im_color_3);
        }

        /**
         * The name is split into three colored spans: before the match, the match, and after it.
         * Example: name "Central Park" with keyword "Park" gives location 8 and len 4, so 0–8 is
         * normal, 8–12 is highlighted and 12–12 is an empty normal span. Only the first occurrence
         * is highlighted because indexOf returns the first index.
         */
        public void bind(Tip tip, String keyword) {
            final String display = tip.getName();
            if (StringUtils2.isNotEmpty(keyword) && StringUtils2.isNotEmpty(display) && display.contains(keyword)) {
                int location = display.indexOf(keyword);
                int len = keyword.length();
                SpannableString spannableString = new SpannableString(display);
                spannableString.setSpan(new ForegroundColorSpan(normalColor), 0, location, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                ForegroundColorSpan span = new ForegroundColorSpan(highlightColor);
                spannableString.setSpan(span, location, location + len, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(new ForegroundColorSpan(normalColor), location + len, spannableString.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                nameView.setText(spannableString);
            } else {
                // An empty keyword, an empty name or no match shows the plain name with the view's
                // own text color.
                nameView.setText(tip.getName());
            }
            if (TextUtils.isEmpty(tip.getAddress())) {
                addressView.setVisibility(View.GONE);
            } else {
                addressView.setText(tip.getAddress());
                addressView.setVisibility(View.VISIBLE);
            }
            // Distance is never shown; INVISIBLE keeps the space it takes in the row, unlike GONE.
            distanceView.setVisibility(View.INVISIBLE);
        }
    }
}

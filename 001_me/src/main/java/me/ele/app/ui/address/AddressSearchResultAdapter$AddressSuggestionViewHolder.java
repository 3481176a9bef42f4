/*
 * Fills one address-suggestion row. The simple address goes into name, with the first match of the
 * query drawn in the primary colour and the rest of the text in the secondary colour. The full
 * address goes on a second line, which is hidden when empty.
 */
package me.ele.app.ui.address;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import butterknife.InjectView;

import me.ele.R;
import me.ele.StringUtils;
import me.ele.AddressSuggestion;
import me.ele.base.widget.BaseViewHolder;

public class AddressSearchResultAdapter$AddressSuggestionViewHolder extends BaseViewHolder {

    @InjectView(R.id.address_suggestion_name)
    protected TextView name;

    @InjectView(R.id.address_suggestion_address)
    protected TextView address;

    protected int primaryTextColor;
    protected int secondaryTextColor;

    /**
     * Both colours are resolved once per holder, so binding a row does no resource lookups.
     */
    public AddressSearchResultAdapter$AddressSuggestionViewHolder(View itemView) {
        super(itemView);
        primaryTextColor = itemView.getResources().getColor(R.color.color_333);
        secondaryTextColor = itemView.getResources().getColor(R.color.color_999);
    }

    public void bindSuggestion(AddressSuggestion suggestion, String querySource) {

        String addressText = suggestion.getSimpleAddress();

        // Matching is case-sensitive and finds only the first occurrence. With no query, no text
        // or no match, the name is shown plain.
        if (StringUtils.isNotEmpty(querySource) && StringUtils.isNotEmpty(addressText)
                && addressText.indexOf(querySource) > -1) {

            int start = addressText.indexOf(querySource);
            int length = querySource.length();

            // For "Beijing Road 5" and the query "Road", start is 8 and length is 4, which gives
            // grey for 0–8, primary for 8–12 and grey for 12–14. A match at position 0 makes the
            // first span empty.
            SpannableString spannableString = new SpannableString(addressText);
            // grey
            spannableString.setSpan(
                    new ForegroundColorSpan(secondaryTextColor),
                    0, start, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            // black
            spannableString.setSpan(
                    new ForegroundColorSpan(primaryTextColor),
                    start, start + length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            // grey
            spannableString.setSpan(
                    new ForegroundColorSpan(secondaryTextColor),
                    start + length, spannableString.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            name.setText(spannableString);
        } else {
            name.setText(suggestion.getSimpleAddress());
        }

        // Visibility is set in both branches because holders are reused for other rows.
        if (TextUtils.isEmpty(suggestion.getAddress())) {
            address.setVisibility(View.GONE);
        } else {
            address.setText(suggestion.getAddress());
            address.setVisibility(View.VISIBLE);
        }
    }
}

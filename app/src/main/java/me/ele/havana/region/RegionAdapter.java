/*
 * RecyclerView adapter for a country-code list with alphabetical sections. It keeps its own copy
 * of the codes and shows each row as English name, local name and bracketed dialing code. Row taps
 * go to a single listener with the bound position. getSectionForPosition and getPositionForSection
 * map between rows and the first character of each code's letter.
 */
package me.ele.havana.region;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import me.ele.R;
import me.ele.havana.fragment.ui.LoginUiHelper;
import me.ele.havana.region.model.CountryCode;

public class RegionAdapter extends RecyclerView.Adapter {

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindRegionViewHolder((ViewHolder)holder,position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createRegionViewHolder(parent,viewType);
    }

    /**
     * Receives the row's item view and the position that row was bound at.
     */
    public interface OnItemClickListener2{
        void onItemClick(View v, int position);
    }

    private final List<CountryCode> countryCodes;
    private final Context context;

    private final LayoutInflater inflater;
    private OnItemClickListener2 itemClickListener;


    public RegionAdapter(Context context) {
        countryCodes = new ArrayList<>();
        inflater = LayoutInflater.from(context);
        this.context = context;
    }

    /**
     * Looks up the name and divider views once per holder, so binding only has to set their
     * content.
     */
    public ViewHolder createRegionViewHolder(ViewGroup parent, int viewType) {
        final View view = inflater.inflate(R.layout.item_list_country, parent, false);
        final ViewHolder holder = new ViewHolder(view);

        holder.nameView = (TextView) view.findViewById(R.id.item_region_name_tv);
        holder.dividerLine = (View) view.findViewById(R.id.item_region_divider_line);

        return holder;
    }

    public void bindRegionViewHolder(final ViewHolder holder, final int position) {
        final CountryCode countryCode = LoginUiHelper.getItemAt(countryCodes, position);
        if (countryCode == null) {
            return;
        }

        String engName = countryCode.getEngName();
        String name = countryCode.getName();
        String code = countryCode.getCode();
        if( !TextUtils.isEmpty(code)) {
            // Only a non-empty code is bracketed, so code 86 with names China and 中国 renders as
            // China 中国 （86). An empty code leaves a trailing space.
            code = "（" + code + ")";
        }
        holder.nameView.setText(String.format("%s %s %s",engName,name,code));

        int itemCount = getItemCount();
        // only the last item shows the divider line
        holder.dividerLine.setVisibility(position != itemCount - 1 ? View.GONE : View.VISIBLE);
        // The listener field is read at tap time, so a listener set after binding still receives
        // clicks; the position passed is the one captured at bind.
        holder.nameView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(holder.itemView, position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return LoginUiHelper.sizeOf(countryCodes);
    }

    public void setOnItemClickListener(OnItemClickListener2 listener) {
        this.itemClickListener = listener;
    }

    /**
     * Copies into the adapter's own list, so later changes to the caller's list don't show until
     * this is called again; null or empty input clears all rows.
     */
    public void setCountryCodes(List<CountryCode> countryCodes) {
        this.countryCodes.clear();
        if (countryCodes != null && countryCodes.size() > 0) {
            this.countryCodes.addAll(countryCodes);
        }

        notifyDataSetChanged();
    }

    public int getSectionForPosition(int position) {
        CountryCode countryCode = LoginUiHelper.getItemAt(this.countryCodes, position);
        // Returns the letter's first character as an int, so letter C gives 67; a position with no
        // item gives 0.
        return countryCode != null ? countryCode.getLetter().charAt(0) : 0;
    }

    public int getPositionForSection(int section) {
        // Returns the first row whose letter starts with the section character after uppercasing,
        // so section 67 matches both C and c. Null items and empty letters are skipped, and -1
        // means no row matched.
        for (int i = 0; i < getItemCount(); i++) {
            CountryCode countryCode = countryCodes.get(i);
            if (countryCode == null || TextUtils.isEmpty(countryCode.getLetter())) {
                continue;
            }

            if (countryCode.getLetter().toUpperCase().charAt(0) == section) {
                return i;
            }
        }
        return -1;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView nameView;
        View dividerLine;

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }
}

/*
 * Shows a subtitle row from item_life_takeout_subtitle for LifeTitlebarData. Its top-right area
 * gets a click listener with an empty body, and onBindViewHolder does nothing, so the row shows
 * only what the layout provides.
 */
package me.ele.warlock.o2olifecircle.mist.delegate;

import android.support.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lorrezo.android.block.DynamicDelegate;
import com.lorrezo.android.block.IDelegateData;
import com.lorrezo.android.mist.api.TemplateModel;

import java.util.List;

import me.ele.warlock.o2olifecircle.R;
import me.ele.warlock.o2olifecircle.mist.delegatedata.LifeTitlebarData;

public class LifeTitlebarDelegate extends DynamicDelegate {

    public LifeTitlebarDelegate(TemplateModel model, int startPosition) {
        super(model, startPosition);
    }

    @Override
    public Class<? extends IDelegateData> getVerifiedClass() {
        return LifeTitlebarData.class;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_life_takeout_subtitle, parent, false);
        // Setting a listener, even an empty one, makes top_right_part clickable, so taps on it are
        // consumed there and do not reach the parent views.
        itemView.findViewById(R.id.top_right_part).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        LifeTitlebarHolder titlebarHolder = new LifeTitlebarHolder(itemView);
        return titlebarHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull List<IDelegateData> list, int position, @NonNull RecyclerView.ViewHolder holder) {
    }

    /**
     * Holds nothing beyond the item view.
     */
    public static class LifeTitlebarHolder extends RecyclerView.ViewHolder {

        public LifeTitlebarHolder(View itemView) {
            super(itemView);
        }
    }
}

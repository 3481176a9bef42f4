/*
 * Shows a static load-more row at the end of a list. Its layout needs no data, so binding does
 * nothing.
 */
package me.ele.warlock.o2okb.mist.delegate;

import android.support.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lorrezo.android.block.DynamicDelegate;
import com.lorrezo.android.block.IDelegateData;
import com.lorrezo.android.mist.api.TemplateModel;

import java.util.List;

import me.ele.warlock.o2okb.R;
import me.ele.warlock.o2okb.mist.delegateData.LoadMoreData;

public class LoadMoreDelegate extends DynamicDelegate {

    public LoadMoreDelegate(TemplateModel templateModel, int type) {
        super(templateModel, type);
    }

    @Override
    public Class<? extends IDelegateData> getVerifiedClass() {
        return LoadMoreData.class;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Each holder gets its own inflated copy of the fixed layout.
        View template = inflater.inflate(R.layout.kb_view_load_more_node, parent, false);
        return new LoadMoreHolder(template);
    }

    @Override
    public void onBindViewHolder(@NonNull List<IDelegateData> dataList, int position, @NonNull RecyclerView.ViewHolder vh) {

    }

    /**
     * Only wraps the item view so RecyclerView can recycle it.
     */
    static class LoadMoreHolder extends RecyclerView.ViewHolder{

        public LoadMoreHolder(View itemView) {
            super(itemView);
        }
    }
}

/*
 * Shows the model's tag list as clickable text rows and highlights the row at the model's active
 * tag index. The selected index is kept only in RecorderModel. Binding reads it fresh for each
 * row. A click writes it back through setSelectedIndex, which then refreshes only the previous row
 * and the new row.
 */
package com.taobao.taopai.business.record;

import android.support.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.taopai.business.request.recordtag.TagInfo;

import java.util.List;

public class RecordTagAdapter extends RecyclerView.Adapter<RecordTagAdapter.TagViewHolder> {
    static {
        ReportUtil.addClassCallTime(4069883);
    }

    private final RecorderModel model;

    public RecordTagAdapter(RecorderModel model) {
        this.model = model;
    }

    @NonNull
    @Override
    public TagViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(parent.getContext())
                .inflate(R.layout.record_tag_item, parent, false);
        return new TagViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecordTagAdapter.TagViewHolder holder, int position) {
        // A row is highlighted only when its position equals the model's active index, so a
        // negative index highlights no row.
        boolean activated=model.getActiveTagIndex()==position;
        holder.onBind(model.getTagList().get(position),activated);
    }

    /**
     * Returns early when the index is already active, so a repeated choice causes no redraw.
     * Otherwise it stores the new index before asking for rebinds, so that onBindViewHolder reads
     * the new value. It then refreshes the old row, which is skipped when negative, and the new
     * row. Example: moving from 2 to 5 rebinds rows 2 and 5 only.
     */
    public void setSelectedIndex(int index){
        int old=model.getActiveTagIndex();
        if(old==index)
            return;
        model.setActiveTagIndex(index);
        if(old>=0)
            this.notifyItemChanged(old);
        notifyItemChanged(index);
    }

    @Override
    public int getItemCount() {
        List<TagInfo> list=model.getTagList();
        // A null tag list counts as empty, so the adapter shows no rows instead of failing.
        return list==null ? 0:list.size();
    }

    public class TagViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        static {
            ReportUtil.addClassCallTime(277289186);
            ReportUtil.addClassCallTime(-1201612728);
        }

        public final TextView tvTag;
        public TagViewHolder(@NonNull View itemView) {
            super(itemView);
            tvTag=itemView.findViewById(R.id.tv_tag);
            tvTag.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Toggles the highlight at once as the response to the tap. When the index actually
            // changes, the rebind triggered by setSelectedIndex then sets the state from the
            // model.
            tvTag.setActivated(!tvTag.isActivated());//模拟选中动作
            int index=getAdapterPosition();
            setSelectedIndex(index);
        }

        public void onBind(TagInfo info,boolean activated){
            tvTag.setText(info.desc);
            tvTag.setActivated(activated);
        }
    }
}

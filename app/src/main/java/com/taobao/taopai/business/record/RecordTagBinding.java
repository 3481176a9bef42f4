/*
 * Connects the horizontal tag list and the label for the chosen tag to RecorderModel. The
 * constructor attaches a RecordTagAdapter over the same model and runs onTagListChanged once, so
 * the list's visibility matches the model from the start. onTagListChanged recomputes visibility
 * and rebinds every row. onActiveTagChanged rewrites the label and reports the new tag to
 * RecordPageTracker.
 */
package com.taobao.taopai.business.record;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.taopai.business.common.model.TaopaiParams;
import com.taobao.taopai.business.request.recordtag.TagInfo;
import com.taobao.taopai.business.ut.RecordPageTracker;

public class RecordTagBinding {
    static {
        ReportUtil.addClassCallTime(1046357297);
    }

    public RecorderModel model;
    public TaopaiParams taopaiParams;
    public RecyclerView recyclerView;
    public TextView tvTagShow;
    public RecordTagAdapter adapter;

    public RecordTagBinding(View root, RecorderModel model, TaopaiParams taopaiParams){
        this.model = model;
        this.taopaiParams = taopaiParams;
        recyclerView=root.findViewById(R.id.rl_tag_list);
        adapter=new RecordTagAdapter(model);
        recyclerView.setAdapter(adapter);
        tvTagShow=root.findViewById(R.id.tv_tag);
        onTagListChanged();
    }

    public void onActiveTagChanged(){
        TagInfo info=model.getActiveTag();
        // With no active tag the label is cleared and nothing is tracked.
        setTagShow(info!=null ? info.desc:"");
        if(info!=null){
            RecordPageTracker.TRACKER.materialRecordTagChange(info,taopaiParams);
        }
    }

    public void setTagShow(String text){
        tvTagShow.setText(text);
    }

    public void onTagListChanged(){
        boolean visible=adapter.getItemCount()>0;
        // The list shows only when it has tags, recording is not running, the params enable
        // material record tags and no clip exists yet. Otherwise it is INVISIBLE, which keeps its
        // layout space.
        int vis = visible && !model.isRecording()
                && taopaiParams.isMaterialRecordTag()
                && model.isClipsEmpty()
                ? View.VISIBLE : View.INVISIBLE;
        recyclerView.setVisibility(vis);
        adapter.notifyDataSetChanged();
    }
}

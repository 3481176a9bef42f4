/*
 * Finds a RecyclerView in the layer and drives it through a TemplateSegmentAdapter that it creates
 * itself. Every public setter forwards to that adapter, so the layer adds only the list setup: a
 * default item animator and spacing between rows. Changes that the adapter does not announce
 * itself, such as editable positions or the path, need a later notifyItemChanged or
 * notifyDataSetChanged call here to show up.
 */
package com.taobao.taopai.custom.imp.defaultCustom.templeteVideo;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.widget.AdapterView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;

import com.taobao.taopai.custom.imp.defaultCustom.templeteVideo.response.TempleteVideoResponse2;
import com.taobao.taopai.social.bean.TemplateSegment;
import com.taobao.taopai.utils.TPViewUtil;

import java.util.List;
import java.util.Map;

import me.ele.R;

public class TemplateSegmentLayer extends BasicViewLayer {

    private RecyclerView mRecyclerView;
    private TemplateSegmentAdapter mAdapter;

    private Context mContext;

    public TemplateSegmentLayer(Context context, View root, boolean isRtl) {
        super(context, root, isRtl);
        mContext = context;
        initView();
    }

    private void initView() {
        // The cast requires the view with this id to be a RecyclerView; any other view type throws
        // ClassCastException.
        mRecyclerView = (RecyclerView) findViewById(R.id.taopai_segment_list);

        mRecyclerView.setItemAnimator(new DefaultItemAnimator());

        mAdapter = new TemplateSegmentAdapter(getContext());
        mRecyclerView.setAdapter(mAdapter);

        mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view,
                                       @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                int itemPosition = parent.getChildAdapterPosition(view);
                // The first item gets no left offset and every other item gets 13dp, so space
                // appears only between items. A view whose adapter position is unknown (-1) also
                // gets 13dp.
                if (itemPosition == 0) {
                    outRect.left = TPViewUtil.dip2px(mContext, 0);
                } else {
                    outRect.left = TPViewUtil.dip2px(mContext, 13);
                }
            }
        });
    }

    public void setSegments(List<TempleteVideoResponse2.Step> segments) {
        mAdapter.setData(segments);
    }

    public void setLiteEffectEditableVideos(List<Integer> editableVideos) {
        mAdapter.setLiteEffectEditableVideos(editableVideos);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        mAdapter.setOnItemClickListener(listener);
    }

    /**
     * Shows or hides only the list view, not the rest of the layer.
     */
    public void setVisibility(int visibility) {
        mRecyclerView.setVisibility(visibility);
    }

    private void setVisibility(View view, boolean visible) {
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setSelectedPosition(int position) {
        mAdapter.setSelectedPosition(position);
    }

    public void setRecorderSegmentMap(Map<Integer, TemplateSegment> map) {
        mAdapter.setRecorderSegmentMap(map);
    }

    /**
     * Rebinds just that row, which is enough after changing the recorded-segment entry for one
     * position.
     */
    public void notifyItemChanged(int position) {
        mAdapter.notifyItemChanged(position);
    }

    /**
     * A full rebind, needed after setLiteEffectEditableVideos or setPath because neither notifies.
     */
    public void notifyDataSetChanged() {
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Takes effect on the next bind, since the adapter does not notify here.
     */
    public void setPath(String path) {
        mAdapter.setPath(path);
    }

}

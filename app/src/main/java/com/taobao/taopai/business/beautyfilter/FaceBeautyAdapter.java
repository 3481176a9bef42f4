/*
 * Shows a list of face-shape templates in a RecyclerView. Each row gets a rounded cover image, a
 * name, and a selected or unselected look decided by the item's chooseCount. Tapping a cover
 * reports the row's position through the FilterInterface callback, and the actual choice and any
 * list update are left to whoever set the callback. The list is held by reference, so changes the
 * owner makes show up on the next bind or count once the owner notifies the adapter.
 */
package com.taobao.taopai.business.beautyfilter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.taopai.business.image.adaptive.image.ImageOptions;
import com.taobao.taopai.embed.ImageSupport;

import java.util.List;

import me.ele.R;

/**
 * 脸型适配器
 *
 */
public class FaceBeautyAdapter extends RecyclerView.Adapter<FaceBeautyAdapter.FilterViewHolder> {

    private static transient IpChange $ipChange;
    /**
     * Holds the caller's own list object without copying it, so getItemCount and binding always
     * read its current contents.
     */
    private List<FaceTemplateManager.TPFaceInfo> mFaceInfoLists;
    private Context mContext;
    /**
     * Package-visible callback set through setFilterInterface. It must be set before any cover is
     * tapped, because the click handler calls it with no null check.
     */
    FilterInterface mFilterInterface;

    static {
        ReportUtil.addClassCallTime(-722650332);
    }

    public FaceBeautyAdapter(Context context, List<FaceTemplateManager.TPFaceInfo> itemList) {
        mFaceInfoLists = itemList;
        mContext = context;
    }

    @Override
    public FilterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"132699")) {
            return (FilterViewHolder)ipChange.ipc$dispatch("132699", new Object[]{this, parent, viewType});
        }
        // attachToRoot is false because RecyclerView attaches the row itself; the parent is passed
        // only so the row's layout params are resolved against it.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.taopai_item_recorder_face_type, parent, false);
        return new FilterViewHolder(view);
    }

    @Override
    public void onBindViewHolder(FilterViewHolder holder, int position) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"132688")) {
            ipChange.ipc$dispatch("132688", new Object[]{this, holder, position});
            return;
        }
        FaceTemplateManager.TPFaceInfo tpFaceInfo = mFaceInfoLists.get(position);
        // A null entry returns early and leaves the recycled holder as it was, including its
        // previous image, text and click listener.
        if (tpFaceInfo == null) {
            return;
        }
        // A fresh ImageOptions is built on every bind, with the corner radius read from a
        // dimension resource through the stored context.
        ImageOptions img = new ImageOptions.Builder()
                .setBorderRadius(mContext, R.dimen.taopai_face_detail_corner_radius)
                .build();
        ImageSupport.setImageOptions(holder.mCoverImageView, img);
        ImageSupport.setImageResource(holder.mCoverImageView,tpFaceInfo.drawableId);
        holder.mTitleTextView.setText(tpFaceInfo.name);
        // Only a chooseCount of exactly 1 counts as selected. A value of 1 shows the overlay and
        // the check mark and enables the title; 0 or 2 hides both and disables the title. The
        // overlay becomes INVISIBLE but the check mark becomes GONE, so only the check mark gives
        // up its layout space.
        if (tpFaceInfo.chooseCount==1){
            holder.mCoverView.setVisibility(View.VISIBLE);
            holder.selectView.setVisibility(View.VISIBLE);
            holder.mTitleTextView.setEnabled(true);
        }else {
            holder.mCoverView.setVisibility(View.INVISIBLE);
            holder.selectView.setVisibility(View.GONE);
            holder.mTitleTextView.setEnabled(false);
        }
        // A new listener replaces the old one on each bind, and it reports the position this row
        // was bound with.
        holder.mCoverImageView.setOnClickListener(new View.OnClickListener() {
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(1317734065);
                ReportUtil.addClassCallTime(-1201612728);
            }

            @Override
            public void onClick(View v) {
                IpChange ipChange = $ipChange;
                if(AndroidInstantRuntime.support(ipChange,"132838")){
                        ipChange.ipc$dispatch("132838", new Object[]{this, v});
                        return;
                }
                mFilterInterface.onItemChoosed(position);
            }
        }
        );
    }

    @Override
    public int getItemCount() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"132681")) {
            return ((Integer)ipChange.ipc$dispatch("132681", new Object[]{this})).intValue();
        }
        // Returns the size of the caller's list, including any null entries, which bind as
        // untouched rows.
        return mFaceInfoLists.size();
    }

    /**
     * Looks up the four child views once per inflated row, so binding does not search the view
     * tree again.
     */
    public class FilterViewHolder extends RecyclerView.ViewHolder {
        private ImageView mCoverImageView;
        private TextView mTitleTextView;
        private View mCoverView;
        private ImageView selectView;

        static {
            ReportUtil.addClassCallTime(-809778199);
        }

        public FilterViewHolder(View itemView) {
            super(itemView);
            mCoverImageView = (ImageView) itemView.findViewById(R.id.filter_imageview);
            mTitleTextView = (TextView) itemView.findViewById(R.id.filter_textview);
            mCoverView = (View) itemView.findViewById(R.id.filter_choose_coverview);
            selectView = (ImageView) itemView.findViewById(R.id.filter_choose_imageview);
        }
    }

    /**
     * 设置item选中的回调
     */
    public void setFilterInterface(FilterInterface filterInterface){
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"132705")) {
            ipChange.ipc$dispatch("132705", new Object[]{this, filterInterface});
            return;
        }
        mFilterInterface=filterInterface;
    }

    /**
     * Receives the adapter position of the tapped cover; the adapter itself never changes
     * chooseCount, so the selected look updates only after the implementer changes the list and
     * rebinds.
     */
    public interface FilterInterface{
        void onItemChoosed(int position);
    }

}

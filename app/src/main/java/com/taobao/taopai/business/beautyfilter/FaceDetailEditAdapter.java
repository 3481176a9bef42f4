/*
 * Feeds a RecyclerView with face-adjustment entries held in itemInfos, built either from a fixed
 * table of fourteen entries or filled by FaceTemplateManager, chosen by the constructor flag.
 * Position 0 is always drawn with the filter layout and every other position with the detail
 * layout. setFilterInfo inserts a face entry at the head and marks one entry as chosen. Taps on
 * detail rows move that chosen mark and report the tapped position to the OnItemListener. A tap on
 * the head image passes faceTypePosition to the FaceDetailEditInterface callback and removes the
 * head entry.
 */
package com.taobao.taopai.business.beautyfilter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.taobao.taopai.business.image.adaptive.image.ImageOptions;
import com.taobao.taopai.embed.ImageSupport;

import java.util.ArrayList;

import me.ele.R;

public class FaceDetailEditAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final String TAG = "FaceDetailEditAdapter";

    /**
     * Returned by getItemViewType for position 0 only; every other position gets the base
     * adapter's default type, so onCreateViewHolder builds an EditViewHolder for it.
     */
    private final int FACE_TYPE = 1;
    private Context context;
    public ArrayList<EditInfo> itemInfos;
    private FaceTemplateManager faceTemplateManager;
    private boolean useAlimedia;

    /**
     * Stays -1 until setFilterInfo stores a position, and is handed unchanged to the callback when
     * the head image is tapped.
     */
    private int faceTypePosition = -1;


    public  FaceDetailEditAdapter(Context context, FaceTemplateManager faceTemplateManager, boolean alimedia){
        this.context = context;
        this.faceTemplateManager = faceTemplateManager;
        this.useAlimedia = alimedia;

        if (!alimedia) {
            initBeautyShapeInfoData();
        } else {
            initAMBeautyShapeInfoData();
        }
    }

    /**
     * Each row passes rateCount 100 and a zeroPos of 0 or 50, and its typePosition counts up from
     * 1 to 14 in list order.
     */
    public void initBeautyShapeInfoData(){
        itemInfos = new ArrayList<>();

        itemInfos.add(new EditInfo("瘦脸",        R.drawable.taopai_face_facestrength1, 100, 0 ,1));
        itemInfos.add(new EditInfo("小脸",        R.drawable.taopai_face_facestrength3, 100, 0, 2));
        itemInfos.add(new EditInfo("削脸",        R.drawable.taopai_face_facestrength2, 100, 0, 3));
        itemInfos.add(new EditInfo("额头",        R.drawable.taopai_face_headstrength, 100, 50, 4));
        itemInfos.add(new EditInfo("颧骨",        R.drawable.taopai_face_cheekbone, 100, 0, 5));

        itemInfos.add(new EditInfo("大眼",        R.drawable.taopai_face_eyestrength, 100, 0, 6));
        itemInfos.add(new EditInfo("眼角",        R.drawable.taopai_face_eyeangle, 100, 50, 7));
        itemInfos.add(new EditInfo("眼距",        R.drawable.taopai_face_eyedist, 100, 50, 8));

        itemInfos.add(new EditInfo("瘦鼻",         R.drawable.taopai_face_nosestrength, 100, 0, 9));
        itemInfos.add(new EditInfo("鼻翼",         R.drawable.taopai_face_nosewing, 100, 50, 10));
        itemInfos.add(new EditInfo("鼻高度",       R.drawable.taopai_face_noselength, 100, 50, 11));

        itemInfos.add(new EditInfo("下巴",        R.drawable.taopai_face_chin, 100, 50, 12));
        itemInfos.add(new EditInfo("嘴型",        R.drawable.taopai_face_mouthstrength, 100, 50, 13));
        itemInfos.add(new EditInfo("嘴高度",      R.drawable.taopai_face_mouthhigh, 100,50,14));
    }

    public void initAMBeautyShapeInfoData(){
        itemInfos = new ArrayList<>();

        // The manager receives the empty list and is expected to fill it; getItemCount relies on
        // itemInfos being non-null after construction.
        faceTemplateManager.getAliBeautyitemInfos(itemInfos);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = null;
        if (viewType == FACE_TYPE) {
            view = inflater.inflate(R.layout.taopai_item_recorder_face_filter, parent, false);
            return new FilterViewHolder(view);
        } else {
            view = inflater.inflate(R.layout.taopai_item_recorder_face_detail, parent, false);
            return new EditViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        if(holder instanceof FilterViewHolder) {
            FilterViewHolder holder2 = (FilterViewHolder)holder;
            if (itemInfos == null) {
                return;
            }
            // The rounded-corner options are applied before the image resource so the head image
            // is drawn with them.
            ImageOptions options = new ImageOptions.Builder().setBorderRadius(context,R.dimen.taopai_face_detail_corner_radius)
                    .build();
            ImageSupport.setImageOptions(holder2.mCoverImageView, options);
            ImageSupport.setImageResource(holder2.mCoverImageView, itemInfos.get(position).bmpId);;
            holder2.mTitleTextView.setText(itemInfos.get(position).title);
            holder2.mBackView.setVisibility(View.VISIBLE);
            holder2.mCoverView.setVisibility(View.VISIBLE);
            holder2.mTitleTextView.setEnabled(false);

            // Listener is re-created on every bind, so the latest bind's position data is what a
            // tap sees.
            holder2.mCoverImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (callback != null) {
                        callback.onCallback(faceTypePosition);

                        // The head entry is removed only when a callback is set; otherwise the
                        // list is left as it is.
                        if (itemInfos != null && itemInfos.size() > 0) {
                            itemInfos.remove(0);
                        }
                    }
                }

            });
        } else if (holder instanceof EditViewHolder) {
            EditViewHolder holder1 = (EditViewHolder)holder;
            loadEditView(position, holder1);
            // All detail rows share one listener; it tells rows apart by the position stored in
            // the row's tag by loadEditView.
            holder1.itemView.setOnClickListener(mOnClickListener);
        }
    }

    @Override
    public int getItemCount() {
        return itemInfos.size();
    }

    @Override
    public int getItemViewType(int position) {
        if(position == 0) {
            return FACE_TYPE;
        }

        // The base adapter returns 0 here, which differs from FACE_TYPE, so these positions
        // inflate the detail layout.
        return super.getItemViewType(position);
    }

    public class FilterViewHolder extends RecyclerView.ViewHolder {
        private ImageView mCoverImageView;
        private TextView mTitleTextView;
        private View mCoverView;
        private TextView mBackView;

        public FilterViewHolder(View itemView){
            super(itemView);
            mCoverImageView = itemView.findViewById(R.id.filter_imageview);
            mBackView = itemView.findViewById(R.id.filter_choose_backview);
            mTitleTextView = itemView.findViewById(R.id.filter_textview);
            mCoverView = itemView.findViewById(R.id.filter_choose_coverview);
        }
    }

    /**
     * Item 中控件的数据项
     */
    public static class EditInfo {
        public String title;
        public int bmpId;
        public int rateCount;
        public int zeroPos;
        public int selPos;
        public int mRateVaule;
        public boolean choosed;
        public int typePosition;

        /**
         * Used for the head entry, leaving rateCount, zeroPos, selPos and mRateVaule at 0 and
         * choosed false.
         */
        public EditInfo(String title, @DrawableRes int bmpId, int typePosition) {
            this.title = title;
            this.bmpId = bmpId;
            this.typePosition = typePosition;
        }

        public EditInfo(String title, @DrawableRes int bmpId, int rateCount, int zeroPos, int typePosition)
        {
            this.title = title;
            this.bmpId = bmpId;
            this.rateCount = rateCount;
            this.zeroPos = zeroPos;
            this.selPos = zeroPos;
            // selPos starts equal to zeroPos, so mRateVaule always starts at 0; for example
            // zeroPos 50 gives selPos 50 and value 50 - 50 = 0.
            this.mRateVaule = this.selPos - this.zeroPos ;
            this.typePosition = typePosition;
        }

        public int getTypePosition() {
            return typePosition;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setBmpId(Integer bmpId) {
            this.bmpId = bmpId;
        }

        public String getTitle()
        {
            return title;
        }

        public int getBmpId()
        {
            return bmpId;
        }

        public int getRateCount()
        {
            return rateCount;
        }

        public void setRateCount(int rateCount)
        {
            this.rateCount = rateCount;
        }

        public int getZeroPos()
        {
            return zeroPos;
        }

        public void setZeroPos(int zeroPos)
        {
            this.zeroPos = zeroPos;
        }

        public int getSelPos()
        {
            return selPos;
        }

        public void setSelPos(int selPos)
        {
            this.selPos = selPos;
        }

        public int getRateVaule()
        {
            return mRateVaule;
        }

        public void setRateVaule(int rateVaule)
        {
            this.mRateVaule = rateVaule;
        }
    }

    static class EditViewHolder extends RecyclerView.ViewHolder {
        ImageView mCoverImageView;
        TextView tv_title;
        public EditViewHolder(View view)
        {
            super(view);
            mCoverImageView = view.findViewById(R.id.iv_icon);
            tv_title = view.findViewById(R.id.tv_title);
        }
    }

    // 点击事件的监听器
    private OnItemListener mOnItemListener;

    public interface OnItemListener {
        void onItemClick(View view, int dataPos);
    }

    /**
     * Receives faceTypePosition when the head image is tapped; set through setFilterInterface.
     */
    private FaceDetailEditInterface callback;

    public interface FaceDetailEditInterface {
        void onCallback(int position);
    }

    public void setFilterInterface(FaceDetailEditInterface callback) {
        this.callback = callback;
    }

    public void setOnItemLitener(OnItemListener listener){
        this.mOnItemListener = listener;
    }

    /**
     * Position of the last tapped detail row, starting at 0; the click listener reads it before
     * overwriting it so the previously tapped row can be redrawn.
     */
    private int currentPos;

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Redraws the previously tapped row first, while currentPos still holds its index, so
            // its chosen look is cleared once the flags move.
            notifyItemChanged(currentPos);
            // The tag holds the Integer position stored by loadEditView at bind time, so a row
            // that has not been re-bound since the list shifted reports its old index.
            currentPos = (int) v.getTag();

            if (null != mOnItemListener) {
                // The chosen flags change only when an OnItemListener is set and the tapped
                // position is not 0, the head slot.
                if (getItemViewType(currentPos) != FACE_TYPE) {
                    updateItemInfosStatus(currentPos);
                    notifyItemChanged(currentPos);
                }
            }

            if (null != mOnItemListener) {
                mOnItemListener.onItemClick(v, currentPos);
            }
        }
    };

    /**
     * Inserting at index 0 shifts every existing entry down by one, so moveToPos must be an index
     * in the list after the insert, or get() throws IndexOutOfBoundsException.
     */
    public void setFilterInfo(FaceTemplateManager.TPFaceInfo info, int position, int moveToPos) {
        faceTypePosition = position;

        // typePosition -1 marks this head entry apart from the detail entries, which the fixed
        // table numbers from 1.
        EditInfo editInfo = new EditInfo(info.name, info.drawableId, -1);
        itemInfos.add(0, editInfo);
        updateItemInfosStatus(moveToPos);
        // A full refresh is used because the insert changes every position and the chosen flags at
        // once.
        notifyDataSetChanged();
    }

    /**
     * Clears every choosed flag and then sets the one at moveToPos, so afterwards exactly one
     * entry is chosen; an out-of-range index throws after the flags are already cleared.
     */
    private void updateItemInfosStatus(int moveToPos) {
        if (null != itemInfos) {
            for (int i = 0; i < itemInfos.size(); i++) {
                itemInfos.get(i).choosed = false;
            }

            itemInfos.get(moveToPos).choosed = true;
        }
    }

    private void loadEditView(int position, EditViewHolder holder) {
        EditInfo itemInfo = itemInfos.get(position);
        // The click listener reads this tag to learn which row was tapped.
        holder.itemView.setTag(position);                                            //将position保存在itemView的Tag中，以便点击时进行获取

        holder.mCoverImageView.setBackgroundResource(itemInfo.getBmpId());
        holder.tv_title.setText(itemInfo.getTitle());

        // The chosen entry shows its icon activated and its title enabled; every other entry shows
        // both off, so recycled views don't keep an old state.
        if (itemInfo.choosed) {
            holder.mCoverImageView.setActivated(true);
            holder.tv_title.setEnabled(true);
        } else {
            holder.tv_title.setEnabled(false);
            holder.mCoverImageView.setActivated(false);
        }
    }

    /**
     * Returns the whole EditInfo at that list index, not its typePosition field; the index counts
     * the head entry when setFilterInfo has added one.
     */
    public EditInfo getTypePosition(int position) {
        return this.itemInfos.get(position);
    }
}

/*
 * Shows filter items as a RecyclerView list and keeps one item marked as chosen. The marking lives
 * in each FilterRes1's choosed flag and in preSelectedIndex, which both bind and selection update.
 * A click on an item whose status is 1 selects it at once through onItemOnClick. A click on an
 * item whose status is 0 asks FilterManager to fetch it, and updateFilterItemStatus later sets its
 * status to 1 and selects it only if it is still the last clicked position. Selections are
 * reported to the FilterInterface and FilterInterfaceV2 listeners, and tracking calls vary with
 * the type given to the constructor.
 */
package com.taobao.taopai.business.beautyfilter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.taobao.taopai.business.beautysticker.json.FilterRes1;
import com.taobao.taopai.business.image.adaptive.image.ImageOptions;
import com.taobao.taopai.business.publish.ShootParam;
import com.taobao.taopai.business.publish.ShootUtil;
import com.taobao.taopai.business.ut.RecordPageTracker;
import com.taobao.taopai.business.util.TPUTUtil;
import com.taobao.taopai.business.util.TrackRecyclerViewHelper;
import com.taobao.taopai.embed.ImageSupport;

import java.util.ArrayList;

import me.ele.R;

/**
 * Also serves TrackRecyclerViewHelper, which calls onTrack for exposure events and getDataSize for
 * the item count.
 */
public class FilterBeautyAdapter extends RecyclerView.Adapter<FilterBeautyAdapter.FilterViewHolder> implements TrackRecyclerViewHelper.HelperCallback {

    /**
     * Built once in the constructor with circle crop and auto scale, and applied to every cover
     * image in onCreateViewHolder.
     */
    private final ImageOptions imageOptions;
    /**
     * 滤镜改变接口
     */
    public interface FilterInterface {
        /**
         * position变化
         * @param position
         */
        void onItemChoosed(int position);
    }

    /**
     * Gets the index chosen before the change and the new index, for example (2, 5) when item 5
     * replaces item 2.
     */
    public interface FilterInterfaceV2 {
        void onItemChoosed(int preIndex, int position);
    }

    /**
     * 滤镜选择的index
     */
    private int preSelectedIndex = 0;
    /**
     * The position last clicked, including clicks on items still being fetched; volatile so a
     * write is seen by a thread that later calls updateFilterItemStatus.
     */
    private volatile int currSelectIndex = 0;
    /**
     * context
     */
    private Context mContext;
    /**
     * 资源列表
     */
    private ArrayList<FilterRes1> mFilterList;
    private static  int width;
    /**
     * -1 means no custom colour; it is read only when a view holder is created, so setCustomRes
     * must run before the list first inflates its rows.
     */
    private int mFilterTitleColorRes = -1;
    private int mFilterChooseBackgroundRes = -1;

    /**
     * 滤镜资源的管理
     * @param mContext
     * @param filterManager
     * @param mFilterList
     * @param filterRes
     */
    public FilterBeautyAdapter(Context mContext, FilterManager filterManager, ArrayList<FilterRes1> mFilterList,int selectedIndex,FilterRes1 filterRes,int type) {
        // Stable ids come from FilterRes1.id in getItemId, so every item in the list needs a
        // distinct id.
        setHasStableIds(true);
        this.mType = type;
        this.mFilterList = mFilterList;
        this.mContext = mContext;
        this.filterManager = filterManager;
        this.filterRes = filterRes;
        imageOptions   = new ImageOptions.Builder().setAutoScale(true).setCropCircle(true).build();
    }

    /**
     * 设置自定义的标题颜色和选中背景资源
     * @param filterTitleColorRes
     * @param filterChooseBackgroundRes
     */
    public void setCustomRes(int filterTitleColorRes, int filterChooseBackgroundRes) {
        // Integer.MIN_VALUE leaves the current value unchanged, so a caller can set just one of
        // the two resources.
        if (filterTitleColorRes != Integer.MIN_VALUE) {
            this.mFilterTitleColorRes = filterTitleColorRes;
        }
        if (filterChooseBackgroundRes != Integer.MIN_VALUE) {
            this.mFilterChooseBackgroundRes = filterChooseBackgroundRes;
        }
    }


    /**
     * 标记选中的滤镜
     * @param position
     */
    public void setChoosed(int position) {

        if (mFilterList == null) {
            return;
        }
        // Only sets the flag; it neither clears other chosen items nor notifies the list, so the
        // row changes on its next bind.
        if (position >= 0 && position < mFilterList.size()) {
            FilterRes1 item = mFilterList.get(position);
            item.choosed = true;
        }
    }

    public void setChoosedV2(int position) {
        if (mFilterList == null) {
            return;
        }
        if (position >= 0 && position < mFilterList.size()) {
            FilterRes1 item = mFilterList.get(position);
            item.choosed = true;
            // Unlike setChoosed, also clears the item at preSelectedIndex so that only one item
            // stays marked.
            if(position != preSelectedIndex) {
                mFilterList.get(preSelectedIndex).choosed = false;
            }
        }
    }
    /**
     * 更新当前列表中的正在使用的滤镜
     */
    public void updateChooseStatus(){
        // The size check keeps preSelectedIndex valid for the fallback marking below.
        if(mFilterList != null && mFilterList.size()> preSelectedIndex && filterRes != null) {
            String tid = filterRes.tid;
            // The item whose tid matches filterRes becomes the selection and gets status 1, so a
            // click on it is not treated as a fetch.
            if(!tid.isEmpty()){
                for(int i = 0 ;i < mFilterList.size();i++){
                    if(tid.equals(mFilterList.get(i).tid)){
                        preSelectedIndex = i;
                        mFilterList.get(preSelectedIndex).choosed = true;
                        //使用中的滤镜设置为下载完毕
                        mFilterList.get(preSelectedIndex).status = 1;
                        break;
                    }
                }
            }
            // Runs even when no tid matched, so the item at the old preSelectedIndex stays marked.
            mFilterList.get(preSelectedIndex).choosed = true;


        }
    }
    /**
     * 该行的显示数据，会一直保存在view中
     */
    public class FilterViewHolder extends RecyclerView.ViewHolder {

        private ImageView mCoverImageView;
        private TextView mTitleTextView;
        private View mCoverView;
        private ImageView mSelectView;

        public FilterViewHolder(View itemView) {
            super(itemView);
            mCoverImageView = itemView.findViewById(R.id.filter_imageview);
            mTitleTextView = itemView.findViewById(R.id.filter_textview);
            mCoverView = itemView.findViewById(R.id.filter_choose_coverview);
            mSelectView = itemView.findViewById(R.id.filter_choose_imageview);

            // Custom resources are applied here only, so a holder that is already created keeps
            // the colours it was built with.
            if (mFilterTitleColorRes != -1) {
                mTitleTextView.setTextColor(ContextCompat.getColor(mContext, mFilterTitleColorRes));
            }
            if (mFilterChooseBackgroundRes != -1) {
                mCoverView.setBackgroundResource(mFilterChooseBackgroundRes);
            }
        }
    }

    @Override
    public long getItemId(int position) {
        return mFilterList.get(position).id;
    }

    @Override
    public FilterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.taopai_item_recorder_filter, parent, false);
        FilterViewHolder holder = new FilterViewHolder(view);
        // Set once per holder rather than on each bind, because recycled holders keep their image
        // options.
        ImageSupport.setImageOptions(holder.mCoverImageView,imageOptions);

        return holder;
    }
    private FilterRes1 filterRes;
    private FilterManager filterManager;
    private int mType ;
    public static int TYPE_RECORD = 100;
    public static int TYPE_EDIT = 101;
    public static int TYPE_EDIT_NEW = 102;


    @Override
    public void onBindViewHolder(FilterViewHolder holder, int position) {
        // Bind can change preSelectedIndex: a chosen item that is bound becomes the previous
        // selection that onItemOnClick clears.
        final FilterRes1 filterInfo =mFilterList.get(position);
        if(filterInfo == null){
            return;
        }

        if (filterInfo.logo != null) {
            ImageSupport.setImageUrl(holder.mCoverImageView, filterInfo.logo);
        } else {
            ImageSupport.setImageResource(holder.mCoverImageView, filterInfo.drawableId);
        }

        holder.mTitleTextView.setText(filterInfo.name);

        if (filterInfo.choosed) {
            holder.mCoverView.setVisibility(View.VISIBLE);
            holder.mTitleTextView.setEnabled(true);
            preSelectedIndex = position;
        } else {
            holder.mCoverView.setVisibility(View.INVISIBLE);
            holder.mTitleTextView.setEnabled(false);
        }

        holder.mCoverImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Uses the position captured at bind time, so this depends on the list being
                // rebound after items move.
                FilterRes1 res = mFilterList.get(position);
                // Recorded before the already-chosen check, so clicking the current filter still
                // cancels a pending auto-select in updateFilterItemStatus.
                currSelectIndex = position;
                if (res.choosed) {//滤镜已经选中了
                    return;
                }
                // Status 1 selects at once, status 0 starts a fetch, and any other status only
                // reaches the record-page tracking below.
                if(res.status == 1){
                    onItemOnClick(res,position);
                }else if(res.status == 0){
                    // No selection happens here; it comes later from updateFilterItemStatus when
                    // the matching zipUrl is reported.
                    filterManager.requestArTempDetailData(res.tid,res.zipUrl,position);
                }

                if(mType == TYPE_RECORD){
                    RecordPageTracker.TRACKER.onfilterClick(filterInfo.name);
                }

            }
        });
    }

    @Override
    public int getItemCount() {
        return mFilterList.size();
    }

    /**
     * 滤镜选中之后进行数据处理
     *
     * @param res
     * @param position
     */
    public void onItemOnClick(FilterRes1 res, int position) {

            // Example: with preSelectedIndex 2 and a click on 5, item 5 is marked, item 2 is
            // cleared, both rows refresh, the V1 listener gets 5, V2 gets (2, 5), and
            // preSelectedIndex becomes 5.
            res.choosed = true;

            if (preSelectedIndex >= 0 && preSelectedIndex != position) {
                mFilterList.get(preSelectedIndex).choosed = false;
            }
            notifyItemChanged(position);
            // When the same position was already selected, this refreshes that row a second time.
            notifyItemChanged(preSelectedIndex);


            if (mFilterInterface != null) {
                mFilterInterface.onItemChoosed(position);
            }

            if (mFilterInterfacev2 != null) {
                // Runs before preSelectedIndex is reassigned at the end, so V2 still receives the
                // old index.
                mFilterInterfacev2.onItemChoosed(preSelectedIndex, position);
            }

            // 选中第0项时上报点击埋点
            if (position == 0) {
                // Choosing item 0 sends a click event on platforms B and C only, each with its own
                // arguments; other platforms send nothing.
                if (ShootUtil.getInstance().getPlatform() == ShootParam.Platform.PLATFORM_B) {
                    ShootUtil.getInstance().track(ShootParam.TrackType.T_CLICK, "2101", "Click-Lensdeletee", "a2f12", "b21652", "c55313", "d114534", null);
                } else if (ShootUtil.getInstance().getPlatform() == ShootParam.Platform.PLATFORM_C) {
                    ShootUtil.getInstance().track(ShootParam.TrackType.T_CLICK, "2101", "Click-Lensdeleteec", "a13", "b21652", "c55313", "d114534", null);

                }

            }


            //选中滤镜
            preSelectedIndex = position;

        }


    @Override
    public void onTrack(int position) {
        FilterRes1 item = mFilterList.get(position);
        //滤镜曝光埋点
        if(mType == TYPE_EDIT){
            TPUTUtil.VideoEdit.filterContentExposure(item.name);
        }else if(mType == TYPE_EDIT_NEW){
            TPUTUtil.VideoPreview.filterContentExposure(item.name);
        } else {
            RecordPageTracker.TRACKER.filterContentExposure(item.name);
        }
    }

    @Override
    public int getDataSize() {
        return getItemCount();
    }

    /**
     * 滤镜的解耦和
     */
    FilterInterface mFilterInterface;

    /**
     * @param filterInterface
     */
    public void setFilterInterface(FilterInterface filterInterface) {
        this.mFilterInterface = filterInterface;
    }


    /**
     * 滤镜的解耦和
     */
    FilterInterfaceV2 mFilterInterfacev2;

    /**
     * @param filterInterface
     */
    public void setFilterInterfaceV2(FilterInterfaceV2 filterInterface) {
        this.mFilterInterfacev2 = filterInterface;
    }

    /**
     * 更新滤镜项的信息
     * @param updatedZipUrl
     */
    public void updateFilterItemStatus(String updatedZipUrl) {
        if (mFilterList != null && mFilterList.size() > 0) {
            // Starts at 1, so item 0 is never matched by zipUrl.
            for (int i = 1; i < mFilterList.size(); i++) {
                FilterRes1 filterItem = mFilterList.get(i);
                // Every item with this zipUrl gets status 1 and is saved, not just the first
                // match.
                if (filterItem.zipUrl != null && filterItem.zipUrl.equals(updatedZipUrl)) {
                    filterItem.status = 1;
                    // Selects the item only if it is still the last clicked position, so a fetch
                    // the user has moved away from does not take over the selection.
                    if(currSelectIndex == i){
                        onItemOnClick(filterItem,currSelectIndex);
                    }
                    // Saves under the key "tp_" plus the tid, with the tid as the value.
                    FilterManager.saveFilter2Sp(mContext, "tp_"+filterItem.tid, filterItem.tid);

                }
            }
        }
    }
}

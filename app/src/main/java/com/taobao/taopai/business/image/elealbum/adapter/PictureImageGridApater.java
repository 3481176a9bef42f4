/*
 * Drives the media picker grid: an optional notice cell, an optional camera cell, then one cell
 * per LocalMedia with a thumbnail, a duration for videos and a numbered check badge. View types 3,
 * 1 and 2 mark notice, camera and media cells, and getDataByPosition subtracts the leading cells
 * to map an adapter position to an index in mData. A check-box tap adds or removes the item in
 * mSelectedData, whose order gives the badge numbers, after checks against PictureSelectionConfig
 * limits. A picture tap runs most of the same checks, then reports onPictureClick without changing
 * the selection. Badges are renumbered by walking the RecyclerView's visible holders.
 */
package com.taobao.taopai.business.image.elealbum.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.taobao.taopai.business.image.Pissarro;
import com.taobao.taopai.business.image.adaptive.image.ImageOptions;
import com.taobao.taopai.business.image.album.view.CheckableView;
import com.taobao.taopai.business.image.elealbum.PictureSelectionConfig;
import com.taobao.taopai.business.image.elealbum.entities.LocalMedia;
import com.taobao.taopai.business.image.elealbum.entities.MediaData;
import com.taobao.taopai.business.image.elealbum.listener.OnPhotoSelectChangedListener;
import com.taobao.taopai.business.image.elealbum.utils.DateUtils;
import com.taobao.taopai.business.image.elealbum.utils.PictureMimeType;
import com.taobao.taopai.business.publish.ShootParam;
import com.taobao.taopai.business.publish.ShootUtil;
import com.taobao.taopai.business.util.ToastUtil;
import com.taobao.taopai.embed.ImageSupport;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import me.ele.R;

public class PictureImageGridApater extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;

    /**
     * When true, the camera cell sits right after the notice cell and shifts every media position
     * by one.
     */
    private boolean showCamera = true;

    /**
     * Only the initializer assigns this field, so the notice cell takes position 0 and shifts
     * media positions by one.
     */
    private boolean showNotice = true;

    private List<LocalMedia> mData = new ArrayList<>();
    /**
     * The list order is the selection order, and an item's badge is its index plus one. After
     * bindSelectData this is the caller's own list, so adds and removes here change that list too.
     */
    private List<LocalMedia> mSelectedData = new ArrayList<>();
    private PictureSelectionConfig mConfig;
    private int mediaType = 0;
    /**
     * Used by refreshItemStatus to reach the visible holders, which casts its layout manager to
     * GridLayoutManager.
     */
    private RecyclerView mRecyclerView;
    private MediaData mediaData;

    public PictureImageGridApater(Context context, RecyclerView recyclerView) {
        this.context = context;
        this.mConfig = PictureSelectionConfig.getInstance();
        this.mRecyclerView = recyclerView;
    }

    public void setShowCamera(boolean showCamera) {
        this.showCamera = showCamera;
    }

    /**
     * 是否可见温馨提示
     *
     * @return true 展示  false 不展示
     */
    public boolean isShowNotice() {
        return showNotice;
    }

    /**
     * 是否可见拍照
     *
     * @return true 展示  false 不展示
     */
    public boolean isShowCamera() {
        return showCamera;
    }

    /**
     * 设置数据
     */
    public void bindData(List<LocalMedia> data) {
        mData = data == null ? new ArrayList<>() : data;
        notifyDataSetChanged();
    }

    /**
     * 获取数据
     */
    public List<LocalMedia> getData() {
        return mData == null ? new ArrayList<>() : mData;
    }

    /**
     * Only stores the value for getMediaData, and nothing else in this class reads it.
     */
    public void bingMediaData(MediaData mediaData) {
        this.mediaData = mediaData;
    }

    public MediaData getMediaData() {
        return mediaData;
    }

    /**
     * 设置选中数据
     */
    public void bindSelectData(List<LocalMedia> selectedData) {
        // The list is kept as given, without a copy, and the visible badges are renumbered at
        // once. If nothing is laid out yet, refreshItemStatus returns early and badges are set
        // when cells bind.
        mSelectedData = selectedData;
        refreshItemStatus(true);
    }

    /**
     * 获取选中数据
     */
    public List<LocalMedia> getSelectedData() {
        return mSelectedData == null ? new ArrayList<>() : mSelectedData;
    }

    /**
     * 获取选中的个数
     */
    public int getSelectedSize() {
        return mSelectedData == null ? 0 : mSelectedData.size();
    }

    /**
     * 获取数据个数
     */
    public int getSize() {
        return mData == null ? 0 : mData.size();
    }

    /**
     * 查看数据是否为空
     */
    public boolean isDataEmpty() {
        return mData == null || mData.size() == 0;
    }

    /**
     * 清除数据源，只保留选中的数据
     */
    public void clear() {
        // Empties the list passed to bindData in place without notifying the view, and
        // mSelectedData is left untouched, so selections remain.
        int size = getSize();
        if (size > 0) {
            mData.clear();
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Any view type other than 1 or 3 inflates a media cell.
        if (viewType == 1) {
            View view = LayoutInflater.from(context).inflate(R.layout.picture_item_camera, parent, false);
            return new CameraViewHolder(view);
        } else if (viewType == 3) {
            View view = LayoutInflater.from(context).inflate(R.layout.picture_item_notice, parent, false);
            return new NoticeViewHolder(view);
        } else {
            View view = LayoutInflater.from(context).inflate(R.layout.picture_image_grid_item, parent, false);
            return new EleImageViewHolder(view);
        }
    }

    @Override
    public int getItemCount() {
        // For example, with notice and camera both shown and 10 items, the count is 12.
        return (showCamera ? 1 : 0) + (showNotice ? 1 : 0) + mData.size();
    }

    // 3: 温馨提示, 1: 拍照, 2: 图片/视频
    @Override
    public int getItemViewType(int position) {
        // With both leading cells shown, position 0 is the notice cell, 1 is the camera cell and 2
        // onward are media. With the notice hidden, the camera moves to position 0.
        if (showNotice && position == 0) {
            return 3;
        } else if (showCamera && position == (showNotice ? 1 : 0)) {
            return 1;
        }
        return 2;
    }

    LocalMedia getDataByPosition(int position) {
        // With both leading cells shown, position 5 maps to mData index 3. The position must be a
        // media cell, because for a leading cell realPos is negative and get throws.
        int realPos = position - (showNotice ? 1 : 0) - (showCamera ? 1 : 0);
        return mData.get(realPos);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        // The notice cell has nothing to bind.
        if (getItemViewType(position) == 3) {
            // do nothing
        } else if (getItemViewType(position) == 1) {
            CameraViewHolder cameraViewHolder = (CameraViewHolder) holder;
            // A camera click calls onTakePhoto first. On platform B it then sends a click tracking
            // event, adding restaurant_id only when restaurantID differs from the empty string.
            cameraViewHolder.contentView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mImageSelectChangedListener.onTakePhoto();

                    if (ShootParam.Platform.PLATFORM_B == ShootUtil.getInstance().getPlatform()) {
                        PictureSelectionConfig selectionConfig = PictureSelectionConfig.getInstance();
                        Map<String, Object> args = new HashMap<>();
                        if (!"".equals(selectionConfig.restaurantID)) {
                            args.put("restaurant_id", selectionConfig.restaurantID);
                        }
                        ShootUtil.getInstance().track(ShootParam.TrackType.T_CLICK, "2101", "photo_shoot_click", "a2f12", "bx105195", "cx89787", "dx88363", args);
                    }
                }
            });
        } else {
            final EleImageViewHolder contentHolder = (EleImageViewHolder) holder;
            final LocalMedia image = getDataByPosition(position);
            // Stores the holder's adapter position, which counts the leading cells and is not the
            // index in mData.
            image.position = contentHolder.getAdapterPosition();
            String path = image.getPath();
            // A video loads its thumbnail through ImageSupport from the media id and shows its
            // formatted duration. An image loads from its path through Pissarro with thumbnail
            // options.
            if (PictureMimeType.isHasVideo(image.getMimeType())) {
                contentHolder.tvDuration.setVisibility(View.VISIBLE);
                contentHolder.tvDuration.setText(DateUtils.formatDurationTime(image.getDuration()));

                Uri videoUri = ImageSupport.getVideoThumbnailUri(context, image.getId());
                ImageSupport.setImageUrl(contentHolder.ivPicture, videoUri.toString());
            } else {
                // The duration is hidden here because this holder may last have shown a video.
                contentHolder.tvDuration.setVisibility(View.GONE);

                ImageOptions options = new ImageOptions.Builder().asThembnail().build();
                Pissarro.getImageLoader().display(path, options, contentHolder.ivPicture);
            }

            // The badge shows the 1-based selection order, so the third item selected shows 3.
            // Unselected items clear the check so a recycled holder does not keep an old badge.
            if (mSelectedData.contains(image)) {
                contentHolder.mCheckableView.setNumber(mSelectedData.indexOf(image) + 1);
            } else {
                contentHolder.mCheckableView.setChecked(false);
            }

            // The listeners are reattached on each bind and read the holder's adapter position at
            // click time, not the position bound here.
            contentHolder.btnCheck.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    handleChecked(contentHolder.mCheckableView, contentHolder, true);
                }
            });
            contentHolder.ivPicture.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    handleChecked(contentHolder.mCheckableView, contentHolder, false);
                }
            });


        }
    }

    /**
     * Shows the mask when mediaType is 1 and the item is a video. It also shows it when the
     * selection is non-empty and lacks this item, and this item's MIME type differs from the first
     * selected item's or this item is a video. The picture and the check button are enabled
     * exactly when the mask is hidden.
     */
    private void dispatchHandleMask(EleImageViewHolder holder, LocalMedia image) {
        String mimeType = image.getMimeType();
        boolean isVideo = PictureMimeType.isHasVideo(mimeType);
        if (mediaType == 1 && isVideo) {
            holder.ivMask.setVisibility(View.VISIBLE);
        } else {
            if (!mSelectedData.contains(image) && mSelectedData.size() != 0) {
                boolean mimeTypeSame = PictureMimeType.isMimeTypeSame(mimeType, mSelectedData.get(0).getMimeType());
                if (!mimeTypeSame) {
                    holder.ivMask.setVisibility(View.VISIBLE);
                } else {
                    holder.ivMask.setVisibility(isVideo ? View.VISIBLE : View.GONE);
                }
            } else {
                holder.ivMask.setVisibility(View.GONE);
            }
        }
        holder.setEnable(holder.ivMask.getVisibility() == View.GONE);
    }

    private OnPhotoSelectChangedListener mImageSelectChangedListener;

    /**
     * 设置选择回调
     */
    public void setOnPhotoSelectChangedListener(OnPhotoSelectChangedListener listener) {
        mImageSelectChangedListener = listener;
    }

    /**
     * 处理条目的选中或点击
     *
     * @param isCheckOriginalControl true 点击选择框切换选中状态  false 点击图片回调 onPictureClick
     */
    private void handleChecked(CheckableView checkableView, EleImageViewHolder contentHolder, boolean isCheckOriginalControl) {
        int maxSelectSize = Math.max(mConfig.maxImageSelectNum, mConfig.maxVideoSelectNum);
        boolean isChecked = checkableView.isChecked();
        // getAdapterPosition gives -1 when the holder is not tied to a current item, such as
        // during a pending update, so the tap is dropped.
        int position = contentHolder.getAdapterPosition();
        if (position < 0) {
            return;
        }
        LocalMedia image = getDataByPosition(position);
        // These checks run only when the item is unchecked and something is already selected, and
        // the first selected item sets the allowed type.
        if (!isChecked && !mSelectedData.isEmpty()) {
            boolean mimeTypeSame = PictureMimeType.isMimeTypeSame(image.getMimeType(), mSelectedData.get(0).getMimeType());
            if (!mimeTypeSame) {
                ToastUtil.toastShow(context, "\u6682\u4e0d\u652f\u6301\u89c6\u9891\u548c\u56fe\u7247\u540c\u65f6\u7f16\u8f91");
                return;
            } else {
                boolean isBothVideo = PictureMimeType.isBothMimeTypeVideo(image.getMimeType(), mSelectedData.get(0).getMimeType());
                // The video cap applies to both kinds of tap, but the image cap applies only to
                // check-box taps. With maxImageSelectNum 9 and 9 images selected, a box tap on a
                // new image stops here, while a picture tap goes on to onPictureClick.
                if (isBothVideo && mSelectedData.size() >= mConfig.maxVideoSelectNum) {
                    String tip = "\u6700\u591a\u4e0a\u4f20" + mConfig.maxVideoSelectNum + "\u4e2a\u89c6\u9891";
                    ToastUtil.toastShow(context, tip);
                    return;
                }
                boolean isBothImage = PictureMimeType.isBothMimeTypeImage(image.getMimeType(), mSelectedData.get(0).getMimeType());
                if (isBothImage && isCheckOriginalControl && mSelectedData.size() >= mConfig.maxImageSelectNum) {
                    String tip = "\u6700\u591a\u4e0a\u4f20" + mConfig.maxImageSelectNum + "\u4e2a\u56fe\u7247";
                    ToastUtil.toastShow(context, tip);
                    return;
                }
            }
        }

        // These per-type checks run on every tap, including unchecking. Durations are compared in
        // milliseconds: with minDuration 3 and maxDuration 60, a video is accepted from 3000 ms up
        // to 61000 ms.
        if (PictureMimeType.isHasVideo(image.getMimeType())) {
            if (mConfig.maxVideoSelectNum < 1) {
                // 如果视频可选数量是0
                ToastUtil.toastShow(context, "\u6700\u591a\u4e0a\u4f20\u4e00\u4e2a\u89c6\u9891");
                return;
            }
            if (TimeUnit.SECONDS.toMillis(mConfig.minDuration) > image.getDuration()) {
                String tip = "\u89c6\u9891\u65f6\u957f\u4e0d\u80fd\u5c11\u4e8e" + mConfig.minDuration + "\u79d2\u54e6";
                ToastUtil.toastShow(context, tip);
                return;
            }
            if (TimeUnit.SECONDS.toMillis(mConfig.maxDuration) + 1000 < image.getDuration()) {
                String tip = "\u89c6\u9891\u65f6\u957f\u4e0d\u80fd\u5927\u4e8e" + mConfig.maxDuration + "\u79d2\u54e6";
                ToastUtil.toastShow(context, tip);
                return;
            }
        }
        // An image is refused whenever the image cap is below 1.
        if (!PictureMimeType.isHasVideo(image.getMimeType())) {
            if (mConfig.maxImageSelectNum < 1) {
                // 如果图片最大可选数量为0
                ToastUtil.toastShow(context, "\u56fe\u7247\u5df2\u8fbe\u6700\u5927\u6570\u91cf");
                return;
            }
        }
        // A picture tap ends here after the checks and only reports the click, leaving the
        // selection unchanged.
        if (!isCheckOriginalControl) {
            // 非选择模式
            if (mImageSelectChangedListener != null) {
                mImageSelectChangedListener.onPictureClick(image, position);
            }
            return;
        }
        // Adding appends the item, so it animates to the new count. Removing shifts later items
        // down, so with A, B, C selected, removing A makes B 1 and C 2, which is why every visible
        // badge is refreshed.
        if (!isChecked) {
            mSelectedData.add(image);
            checkableView.setNumberWithAnimation(mSelectedData.indexOf(image) + 1);
        } else {
            mSelectedData.remove(image);
            refreshItemStatus(true);
        }
        // The listener receives the live selection list, not a copy.
        if (mImageSelectChangedListener != null) {
            mImageSelectChangedListener.onSelectedChange(mSelectedData);
        }
    }

    /**
     * 刷新可见条目的选中序号
     */
    private void refreshItemStatus(boolean isRefresh) {
        // Walks the visible positions from first to last and returns early when either is -1,
        // meaning no visible items. When isRefresh is false, no badge changes.
        GridLayoutManager layoutManager = (GridLayoutManager) mRecyclerView.getLayoutManager();
        int firstItem = layoutManager.findFirstVisibleItemPosition();
        int lastItem = layoutManager.findLastVisibleItemPosition();
        if (firstItem == -1 || lastItem == -1) {
            return;
        }
        for (int i = firstItem; i <= lastItem; i++) {
            RecyclerView.ViewHolder holder = mRecyclerView.findViewHolderForLayoutPosition(i);
            // Skips positions with no holder, plus the camera and notice cells, so only media
            // cells reach getDataByPosition.
            if (holder == null || holder instanceof CameraViewHolder || holder instanceof NoticeViewHolder) {
                continue;
            }

            EleImageViewHolder contentHolder = (EleImageViewHolder) holder;
            LocalMedia image = getDataByPosition(i);
            if (isRefresh) {
                if (mSelectedData.contains(image)) {
                    contentHolder.mCheckableView.setNumber(mSelectedData.indexOf(image) + 1);
                } else {
                    contentHolder.mCheckableView.setChecked(false);
                }
            }
        }
    }

    public class EleImageViewHolder extends RecyclerView.ViewHolder {

        ImageView ivPicture, ivMask;
        public CheckableView mCheckableView;
        TextView tvDuration;
        View btnCheck;

        public EleImageViewHolder(View itemView) {
            super(itemView);
            ivPicture = itemView.findViewById(R.id.ivPicture);
            ivMask = itemView.findViewById(R.id.iv_mask);
            mCheckableView = itemView.findViewById(R.id.media_check);
            mCheckableView.setCheckIconEnable(false);
            btnCheck = itemView.findViewById(R.id.btnCheck);
            tvDuration = itemView.findViewById(R.id.tv_duration);
        }


        /**
         * The picture and the check button are enabled or disabled together, so a masked cell
         * ignores both kinds of tap.
         */
        public void setEnable(boolean enable) {
            ivPicture.setEnabled(enable);
            btnCheck.setEnabled(enable);
        }
    }

    public class CameraViewHolder extends RecyclerView.ViewHolder {

        View contentView;
        ImageView tvCamera;

        public CameraViewHolder(View itemView) {
            super(itemView);
            contentView = itemView;
            tvCamera = (ImageView) itemView.findViewById(R.id.tvCamera);
        }
    }

    public class NoticeViewHolder extends RecyclerView.ViewHolder {

        View contentView;

        public NoticeViewHolder(View itemView) {
            super(itemView);
            contentView = itemView;
        }
    }

}

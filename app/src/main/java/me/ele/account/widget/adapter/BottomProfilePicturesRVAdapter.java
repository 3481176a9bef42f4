/*
 * Shows one avatar tile per URL from ProfilePictureUrls.largePictureUrls in a RecyclerView.
 * Binding first shows a bitmap from CompressFileUtil's cache, then loads the image as a 40dp
 * square through EleImageLoader, displays it and saves it back to that cache. A click stores the
 * tapped position in Hawk and passes the cached file's Uri to the registered listener. getFileName
 * builds the cache key for reads, writes and Uri lookups, so all three resolve a URL to the same
 * file.
 */
package me.ele.account.widget.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.orhanobut.hawk.Hawk;

import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import me.ele.R;
import me.ele.account.utils.compress.CompressFileUtil;
import me.ele.account.widget.ProfilePictureUrls;
import me.ele.base.image.EleImageLoader;
import me.ele.base.image.ImageLoadListener;
import me.ele.base.image.ImageUrlBuilder;

public class BottomProfilePicturesRVAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private OnPictureSelectedListener listener;
    /**
     * Filled once in the constructor; its size is the item count and adapter positions index it
     * directly.
     */
    private List<String> pictureUrls = new ArrayList<>();
    private String defaultKey = "";
    private Context context;

    public BottomProfilePicturesRVAdapter(Context context) {
        this.context = context;
        pictureUrls.addAll(Arrays.asList(ProfilePictureUrls.largePictureUrls));
    }

    /**
     * While no listener is set, clicks do nothing, not even storing the position.
     */
    public void setOnPictureSelectedListener(OnPictureSelectedListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull final ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.bottom_profile_picture_rv_item, parent, false);
        return new PictureViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") int position) {

        if (holder instanceof PictureViewHolder) {
            // 先尝试从缓存获取
            try {
                // A cache miss surfaces either as null or as a caught FileNotFoundException; in
                // both cases binding goes on to the network load below.
                Bitmap loadBitmap = CompressFileUtil.loadBitmap(getFileName(pictureUrls.get(position)));
                if (loadBitmap != null) {
                    ((PictureViewHolder) holder).image.setImageBitmap(loadBitmap);
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }


            // On success the loaded drawable replaces any cached bitmap shown above and is saved
            // under the same file name, so later binds and getCachedImageUri can find it.
            // onFailure is empty, so a failed load leaves the cached image, if any.
            EleImageLoader.load(ImageUrlBuilder.of(pictureUrls.get(position)).setSquareDp(40)).setListener(new ImageLoadListener() {
                @Override
                public void onSuccess(@NonNull BitmapDrawable bitmapDrawable) {
                    if (bitmapDrawable != null) {
                        ((PictureViewHolder) holder).image.setImageDrawable(bitmapDrawable);
                        try {
                            CompressFileUtil.saveBitmap(bitmapDrawable.getBitmap(),getFileName(pictureUrls.get(position)),false);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                }

                @Override
                public void onFailure(Throwable throwable) {

                }
            }).start();

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        // 存储selected的索引
                        try {
                            // Stored before the Uri lookup, so if getCachedImageUri throws, the
                            // index is kept but the listener is not called.
                            Hawk.put("user_info_profile_picture_selected",position);
                            Uri uri = CompressFileUtil.getCachedImageUri(getFileName(pictureUrls.get(position)));
                            listener.onPictureSelected(view, position,uri);
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                        }
                    }
                }
            });

            // 隐藏选中标记
            ((PictureViewHolder) holder).selectedBadge.setVisibility( View.GONE);

        }
    }
    /**
     * 获取文件名
     *
     * @param path 图片地址
     * @return 最后一个'/'之后的部分，没有'/'时返回原值
     */
    public String getFileName(String path) {
        // Example: "avatar/p1.png" yields "p1.png", while "p1.png" has no '/' and is returned
        // unchanged.
        int lastIndexOf = path.lastIndexOf('/');
        if (lastIndexOf == -1) {
            return path;
        } else {
            return path.substring(lastIndexOf + 1);
        }
    }

    private boolean isSelected(int position) {
         // The default of -1 matches no position, since positions start at 0, so nothing counts as
         // selected until a click stores an index.
         return Hawk.get("user_info_profile_picture_selected",-1) == position;
    }
    @Override
    public int getItemCount() {
        return pictureUrls.size();
    }
    @Override
    public int getItemViewType(int position) {
        // Only one view type exists, so every holder comes from onCreateViewHolder as a
        // PictureViewHolder.
        return 0;
    }

    /**
     * Holds the avatar view and the selection badge; onBindViewHolder sets the badge to GONE on
     * every bind.
     */
    static class PictureViewHolder extends RecyclerView.ViewHolder {
        RoundedImageView image;
        RoundedImageView selectedBadge;

        public PictureViewHolder(@NonNull View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.iv_profile_picture);
            selectedBadge = itemView.findViewById(R.id.iv_selected);
        }
    }

    /**
     * Receives the clicked item view, its adapter position and the Uri of that picture's cached
     * file.
     */
    public interface OnPictureSelectedListener {
        void onPictureSelected(View view, int position, Uri uri);
    }
}

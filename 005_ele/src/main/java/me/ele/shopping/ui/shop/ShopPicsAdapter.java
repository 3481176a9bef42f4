/*
 * Feeds a RecyclerView one flat list: every LiveStream entry, followed by the pictures of every
 * PhotoAlbum. Each row is shown by a ShopImageViewHolder that gets the base URL and the album
 * list. Positions below the LiveStream count bind a video. Later positions are shifted down by
 * that count and passed to bindPicture as a picture index across all albums.
 */
package me.ele.shopping.ui.shop;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import me.ele.CollectionUtils;
import me.ele.service.shopping.model.PhotoAlbum;
import me.ele.shopping.R;
import me.ele.shopping.biz.model.LiveStream;

public class ShopPicsAdapter extends RecyclerView.Adapter<ShopImageViewHolder> {

    private static final int VIEW_TYPE_ITEM = 0;
    private static final int VIEW_TYPE_PIC = 1;

    private List<LiveStream> items;

    private List<PhotoAlbum> pictureGroups;
    private String picBaseUrl;
    private int imageWidth;

    public ShopPicsAdapter(List<PhotoAlbum> pictureGroups, List<LiveStream> items, int imageWidth, String picBaseUrl) {
        this.pictureGroups = pictureGroups;
        this.items = items;
        this.imageWidth = imageWidth;
        this.picBaseUrl = picBaseUrl;
    }

    @Override
    public ShopImageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.sp_item_shop_pics, null);
        return new ShopImageViewHolder(itemView, picBaseUrl, pictureGroups);
    }

    @Override
    public void onBindViewHolder(ShopImageViewHolder holder, int position) {
        if (getItemViewType(position) == VIEW_TYPE_ITEM) {
            holder.bindVideo(items.get(position), imageWidth);
        } else {
            // With 2 live streams and albums of 3 and 4 pictures, position 5 becomes picture index
            // 3. How that index maps into an album is left to the holder.
            holder.bindPicture(position - CollectionUtils.size(items), imageWidth);
        }
    }

    // Items come first, followed by the pictures of all groups.
    @Override
    public int getItemCount() {
        int count = 0;
        int size = CollectionUtils.size(pictureGroups);
        for (int i = 0; i < size; i++) {
            // The total is the sum of each album's picture count, so an empty album adds no rows.
            count += pictureGroups.get(i).getPicsSize();
        }
        return CollectionUtils.size(items) + count;
    }

    @Override
    public int getItemViewType(int position) {
        // Both view types use the same layout and holder. The type only decides which bind method
        // runs.
        return position < CollectionUtils.size(items) ? VIEW_TYPE_ITEM : VIEW_TYPE_PIC;
    }
}

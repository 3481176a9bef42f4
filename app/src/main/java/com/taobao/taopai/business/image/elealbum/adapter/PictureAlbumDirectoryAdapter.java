/*
 * Lists the album folders, each row showing the folder's first image as a thumbnail, its name, its
 * image count in parentheses, and a check mark when the folder is flagged checked. The list given
 * to bindFolderData is the only source of rows. Clicking a row clears the checked flag on every
 * folder, sets it on the clicked one, and redraws all rows. It then passes the position,
 * camera-folder flag, bucket id, name and folder data to the OnAlbumItemClickListener. Until a
 * listener is set, clicks change nothing.
 */
package com.taobao.taopai.business.image.elealbum.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.taobao.taopai.business.image.Pissarro;
import com.taobao.taopai.business.image.adaptive.image.ImageOptions;
import com.taobao.taopai.business.image.elealbum.entities.LocalMediaFolder;
import com.taobao.taopai.business.image.elealbum.listener.OnAlbumItemClickListener;

import java.util.ArrayList;
import java.util.List;

import me.ele.R;

public class PictureAlbumDirectoryAdapter extends RecyclerView.Adapter<PictureAlbumDirectoryAdapter.ViewHolder> {

    private List<LocalMediaFolder> folders = new ArrayList<>();
    private ImageOptions mOptions;
    private OnAlbumItemClickListener onAlbumItemClickListener;

    public PictureAlbumDirectoryAdapter() {
        // Built once and reused for every row's thumbnail load, instead of building options on
        // each bind.
        mOptions = new ImageOptions.Builder().asThembnail().build();
    }

    /**
     * 设置文件夹数据
     */
    public void bindFolderData(List<LocalMediaFolder> folders) {
        // A null argument becomes an empty list so getItemCount returns 0, and a full refresh
        // follows because any row may have changed.
        this.folders = folders == null ? new ArrayList<>() : folders;
        notifyDataSetChanged();
    }

    /**
     * 获取文件夹数据
     */
    public List<LocalMediaFolder> getFolderData() {
        return folders == null ? new ArrayList<>() : folders;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.picture_album_folder_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        final LocalMediaFolder folder = folders.get(position);
        String name = folder.getName();
        int imageNum = folder.getImageNum();

        String imageUrl = folder.getFirstImagePath();
        // Both branches set the visibility because holders are recycled, so a check mark left from
        // a previous folder would otherwise remain.
        if (folder.isChecked()) {
            holder.ivCheck.setVisibility(View.VISIBLE);
        } else {
            holder.ivCheck.setVisibility(View.GONE);
        }

        Pissarro.getImageLoader().display(imageUrl, mOptions, holder.ivFirstImage);

        holder.tvFolderName.setText(name);
        // For a folder with 12 images this shows "(12)".
        holder.tvFolderNum.setText("(" + imageNum + ")");

        // Each bind replaces the row's click listener with one that captures this folder and this
        // bound position.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, the checked flags are left untouched as well.
                if (onAlbumItemClickListener != null) {
                    // Clearing every flag first leaves only the clicked folder checked, wherever
                    // the previous one was.
                    for (LocalMediaFolder mediaFolder : folders) {
                        mediaFolder.setChecked(false);
                    }
                    folder.setChecked(true);
                    // The whole list is redrawn because the row that lost its check mark can be
                    // anywhere.
                    notifyDataSetChanged();
                    onAlbumItemClickListener.onAlbumItemClick(position, folder.isCameraFolder(),
                            folder.getBucketId(), folder.getName(), folder.getData());

                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return folders.size();
    }

    public void setOnAlbumItemClickListener(OnAlbumItemClickListener listener) {
        onAlbumItemClickListener = listener;
    }

    /**
     * Looks up the row's four views once per inflated row, so binding only assigns their content.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {

        ImageView ivFirstImage;
        TextView tvFolderName;
        TextView tvFolderNum;
        ImageView ivCheck;

        ViewHolder(View itemView) {
            super(itemView);

            ivFirstImage = itemView.findViewById(R.id.first_image);
            tvFolderName = itemView.findViewById(R.id.tv_folder_name);
            tvFolderNum = itemView.findViewById(R.id.tv_folder_num);
            ivCheck = itemView.findViewById(R.id.image_check);
        }
    }
}

/*
 * Drop-down popup that lists album folders in a vertical RecyclerView backed by
 * PictureAlbumDirectoryAdapter, with dividers between rows. bindFolder feeds the adapter and caps
 * the list height at 60% of the screen once there are more than eight folders. Showing the popup
 * fades in a background view. Tapping that view dismisses the popup, as does tapping the root view
 * on pre-Lollipop devices. dismiss uses isDismiss to guard against re-entry.
 */
package com.taobao.taopai.business.image.elealbum.view;

import android.content.Context;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.taobao.taopai.business.image.elealbum.adapter.PictureAlbumDirectoryAdapter;
import com.taobao.taopai.business.image.elealbum.entities.LocalMedia;
import com.taobao.taopai.business.image.elealbum.entities.LocalMediaFolder;
import com.taobao.taopai.business.image.elealbum.listener.OnAlbumItemClickListener;
import com.taobao.taopai.business.image.elealbum.utils.ScreenUtils;

import java.util.List;

import me.ele.R;

public class FolderPopWindow extends PopupWindow {
    private Context mContext;
    private View window;
    private RecyclerView mRecyclerView;
    private ImageView arrowView;
    private View rootViewBg;
    private PictureAlbumDirectoryAdapter adapter;

    /**
     * True only while super.dismiss() is running, so a nested dismiss call returns at once.
     */
    private boolean isDismiss = false;
    private int maxHeight;

    public FolderPopWindow(Context mContext) {
        this.mContext = mContext;
        this.window = LayoutInflater.from(mContext).inflate(R.layout.picture_window_folder, null);
        this.setContentView(window);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setAnimationStyle(R.style.PictureThemeWindowStyle);
        this.setFocusable(true);
        // Focusable and outside-touchable, so a touch outside the window closes it.
        this.setOutsideTouchable(true);
        this.update();

        // For example, a 2000 px tall screen gives maxHeight 1200; the int cast drops any
        // fraction.
        maxHeight = (int) (ScreenUtils.getScreenHeight(mContext) * 0.6);

        initView();
    }

    private void initView() {
        rootViewBg = window.findViewById(R.id.rootViewBg);
        mRecyclerView = (RecyclerView) window.findViewById(R.id.folder_list);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        DividerItemDecoration decoration = new DividerItemDecoration(mContext, DividerItemDecoration.VERTICAL);
        decoration.setDrawable(ContextCompat.getDrawable(mContext, R.drawable.shape_devider_line));
        mRecyclerView.addItemDecoration(decoration);

        adapter = new PictureAlbumDirectoryAdapter();
        mRecyclerView.setAdapter(adapter);

        View rootView = window.findViewById(R.id.rootView);
        rootViewBg.setOnClickListener(v -> dismiss());
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            rootView.setOnClickListener(v -> dismiss());
        }
    }

    public void bindFolder(List<LocalMediaFolder> folders) {
        adapter.bindFolderData(folders);

        // A null list or eight or fewer folders wrap their content; nine or more use maxHeight, so
        // the list scrolls inside a bounded window.
        mRecyclerView.getLayoutParams().height = (folders != null && folders.size() > 8) ? maxHeight : ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    public void updateFolderCheckStatus(List<LocalMedia> selectedImages) {
    }

    public List<LocalMediaFolder> getFolderData() {
        return adapter.getFolderData();
    }

    public boolean isEmpty() {
        return adapter.getFolderData().size() == 0;
    }

    public LocalMediaFolder getFolder(int position) {
        // Returns null when the list is empty or position is at or past its end.
        if (adapter.getFolderData().size() > 0 && position < adapter.getFolderData().size()) {
            return adapter.getFolderData().get(position);
        } else {
            return null;
        }
    }

    public void setArrowView(ImageView view) {
        this.arrowView = view;
    }

    @Override
    public void showAsDropDown(View anchor) {
        try {
            // On API 24 the anchor's position in its window is read, and the popup is placed at
            // the anchor's bottom edge explicitly instead of through the inherited drop-down
            // placement.
            if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N) {
                int[] location = new int[2];
                anchor.getLocationInWindow(location);
                showAtLocation(anchor, Gravity.NO_GRAVITY, 0, location[1] + anchor.getHeight());
            } else {
                super.showAsDropDown(anchor);
            }

            isDismiss = false;

            // The background fades to full opacity over 250 ms after a 250 ms delay.
            rootViewBg.animate().alpha(1f).setDuration(250).setStartDelay(250).start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setonAlbumItemClickListener(OnAlbumItemClickListener listener) {
        adapter.setOnAlbumItemClickListener(listener);
    }

    @Override
    public void dismiss() {
        if(isDismiss) {
            return;
        }

        // A short 50 ms fade-out starts before the window is dismissed.
        rootViewBg.animate().alpha(0f).setDuration(50).start();

        isDismiss = true;

        super.dismiss();

        // Reset so that the next dismiss after another show runs normally.
        isDismiss = false;
    }
}

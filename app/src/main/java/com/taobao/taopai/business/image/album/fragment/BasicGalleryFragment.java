/*
 * Hosts an image grid below a toolbar whose album title opens a drop-down list of albums; picking
 * an album reloads the grid with it and updates the title. On view creation it builds the toolbar,
 * popup and listeners, reads the "FROM_CAMERA" argument, then adds the grid fragment into
 * R.id.image_grid_fragment. The popup height is recomputed at each opening from the screen size
 * and the toolbar's position, and an arrow view turns 180 degrees while the popup is shown and
 * back to 0 on dismiss. The back key and the home menu item both finish the activity, sending a
 * cancel broadcast first unless the page came from the camera.
 */
package com.taobao.taopai.business.image.album.fragment;

import android.database.Cursor;
import android.graphics.Point;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;

import com.taobao.taopai.business.image.album.entities.MediaAlbums;
import com.taobao.taopai.business.image.album.view.AlbumPopupWindow;
import com.taobao.taopai.business.image.edit.fragment.ActionBarFragment;
import com.taobao.taopai.business.image.util.Utils;

import me.ele.R;

/**
 * Basic image gallery
 */

public class BasicGalleryFragment  extends ActionBarFragment {

    /**
     * Created with the fragment and visible to subclasses, which attach their listeners to it; it
     * is added to the layout only once the view exists.
     */
    protected ImageGridFragment mImageGridFragment = new ImageGridFragment();
    private Point mScreenPoint;
    private Toolbar mToolbar;
    /**
     * Reused buffer for getLocationOnScreen; index 1 receives the toolbar's top y coordinate.
     */
    private int[] mOutLocation = new int[2];
    private TextView mTextAlbumView;
    private TextView mTextUnfold;
    private AlbumPopupWindow mAlbumPopupWindow;
    private boolean mFromCameraActivity;

    @Override
    public int getLayoutResId() {
        return R.layout.taopai_image_gallery_fragment;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setHasOptionsMenu(true);
        setupView(view);

        // Arguments must be set, since a null bundle throws here; an absent key reads as false.
        mFromCameraActivity = getArguments().getBoolean("FROM_CAMERA");

        // The grid goes through the activity's fragment manager, and commitAllowingStateLoss lets
        // the add run even after state was saved, at the cost of it not being restored.
        FragmentManager childFragmentManager = getActivity().getSupportFragmentManager();
        childFragmentManager.beginTransaction()
                .add(R.id.image_grid_fragment, mImageGridFragment)
                .commitAllowingStateLoss();
    }

    private void setupView(View view) {
        mToolbar = (Toolbar) view.findViewById(R.id.toolbar);
        ActionBar actionBar = getActionBar();
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setTitle(getString(R.string.taopai_pissarro_uploade_pic));
        mTextAlbumView = (TextView) view.findViewById(R.id.album_name);
        View albumView = view.findViewById(R.id.album_container);
        albumView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mToolbar.getLocationOnScreen(mOutLocation);
                // The popup fills the space from the toolbar's bottom edge to the screen bottom,
                // e.g. screen height 1920, toolbar top 72 and height 168 give 1920 - 72 - 168 =
                // 1680.
                int popHeight = mScreenPoint.y - mOutLocation[1] - mToolbar.getHeight();
                mAlbumPopupWindow.setHeight(popHeight);
                mAlbumPopupWindow.showAsDropDown(mTextAlbumView);
                mTextUnfold.animate().rotation(180).start();
            }
        });
        mAlbumPopupWindow = new AlbumPopupWindow(getActivity());
        mAlbumPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                mTextUnfold.animate().rotation(0).start();
            }
        });
        mAlbumPopupWindow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Adapter items are cursors positioned on the clicked row; the album read from it
                // is passed to the grid under the "ALBUM" key so the grid restarts its load.
                Cursor cursor = (Cursor) mAlbumPopupWindow.getAdapter().getItem(position);
                MediaAlbums album = MediaAlbums.valueOf(cursor);
                Bundle bundle = new Bundle();
                bundle.putParcelable("ALBUM", album);
                mImageGridFragment.restart(bundle);
                mAlbumPopupWindow.dismiss();
                mTextAlbumView.setText(album.getBucketDisplayName(getContext()));
            }
        });
        // Assigned after the click listener is built, but read only when the album container is
        // clicked.
        mScreenPoint = Utils.getScreenDisplay(getContext());

        mTextUnfold = (TextView) view.findViewById(R.id.unfold);
    }

    private void handleCancelAction() {
        // The cancel broadcast is skipped only when the page was opened from the camera.
        if (!mFromCameraActivity) {
            Utils.sendCancelBroadcast(getContext());
        }
        getActivity().finish();
    }

    /**
     * Not an override, so the host must forward key events; returns true, meaning consumed, only
     * for back.
     */
    public boolean onKeyDown(int keyCode) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            handleCancelAction();
            return true;
        }
        return false;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home still falls through to super, whose return value is the result.
        if (item.getItemId() == android.R.id.home) {
            handleCancelAction();
        }
        return super.onOptionsItemSelected(item);
    }
}

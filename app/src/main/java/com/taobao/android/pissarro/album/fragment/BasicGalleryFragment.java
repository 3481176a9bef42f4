/*
 * Gallery screen with a toolbar album picker above an embedded ImageGridFragment. onViewCreated
 * wires up the views, reads the FROM_CAMERA argument, and adds the grid into the
 * image_grid_fragment container. Tapping the album name opens an AlbumPopupWindow sized to the
 * screen space under the toolbar. Picking an album builds a MediaAlbums from its cursor row and
 * restarts the grid with it under the ALBUM key. The back key and the home button both cancel: a
 * cancel broadcast goes out unless the screen came from the camera, then the activity finishes.
 */
package com.taobao.android.pissarro.album.fragment;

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

import com.taobao.android.pissarro.album.entities.MediaAlbums;
import com.taobao.android.pissarro.album.view.AlbumPopupWindow;
import com.taobao.android.pissarro.util.Utils;

import me.ele.R;

public class BasicGalleryFragment extends ActionBarFragment {

    /**
     * Created with the fragment, so the same grid instance is added once and then restarted for
     * each album picked.
     */
    protected ImageGridFragment mImageGridFragment = new ImageGridFragment();

    private AlbumPopupWindow mAlbumPopupWindow;
    /**
     * When true, cancelling skips the cancel broadcast and only finishes the activity.
     */
    private boolean mFromCameraActivity;
    private TextView mTextUnfold;
    private TextView mTextAlbumView;
    private Toolbar mToolbar;
    private Point mScreenPoint;
    /**
     * Reused buffer for the toolbar's on-screen x and y, so each popup open fills the same array.
     */
    private int[] mOutLocation = new int[2];

    @Override
    public int getLayoutResId() {
        return R.layout.pissarro_image_gallery_fragment;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setHasOptionsMenu(true);
        setupView(view);
        // getArguments() must be non-null here or this throws; a missing key reads as false.
        mFromCameraActivity = getArguments().getBoolean("FROM_CAMERA");
        // commitAllowingStateLoss lets the add go through even after the activity saved its state,
        // but the add is then not kept in that saved state.
        getActivity().getSupportFragmentManager().beginTransaction()
                .add(R.id.image_grid_fragment, mImageGridFragment).commitAllowingStateLoss();
    }

    private void setupView(View view) {
        mToolbar = (Toolbar) view.findViewById(R.id.toolbar);
        ActionBar actionBar = getActionBar();
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setTitle(getString(R.string.pissarro_all_photos));
        mTextAlbumView = (TextView) view.findViewById(R.id.album_name);
        view.findViewById(R.id.album_container).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mToolbar.getLocationOnScreen(mOutLocation);
                // Space left below the toolbar, e.g. screen height 1920, toolbar top 72 and
                // toolbar height 168 give 1920 - 72 - 168 = 1680 px for the popup.
                int height = mScreenPoint.y - mOutLocation[1] - mToolbar.getHeight();
                mAlbumPopupWindow.setHeight(height);
                mAlbumPopupWindow.showAsDropDown(mTextAlbumView);
                // The unfold arrow turns to 180 degrees while the popup is open; the dismiss
                // listener turns it back to 0.
                mTextUnfold.animate().rotation(180f).start();
            }
        });
        mAlbumPopupWindow = new AlbumPopupWindow(getActivity());
        mAlbumPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                mTextUnfold.animate().rotation(0f).start();
            }
        });
        mAlbumPopupWindow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The adapter item is cast to a Cursor, and MediaAlbums.valueOf builds the album
                // from it before the grid reloads.
                MediaAlbums mediaAlbums = MediaAlbums.valueOf((Cursor) mAlbumPopupWindow.getAdapter().getItem(position));
                Bundle arguments = new Bundle();
                arguments.putParcelable("ALBUM", mediaAlbums);
                mImageGridFragment.restart(arguments);
                mAlbumPopupWindow.dismiss();
                mTextAlbumView.setText(mediaAlbums.getBucketDisplayName(getContext()));
            }
        });
        // Set during setup, before any click can run, so the click handler above always finds
        // mScreenPoint and mTextUnfold ready.
        mScreenPoint = Utils.getScreenDisplay(getContext());
        mTextUnfold = (TextView) view.findViewById(R.id.unfold);
    }

    private void handleCancelAction() {
        if (!mFromCameraActivity) {
            Utils.sendCancelBroadcast(getContext());
        }
        getActivity().finish();
    }

    /**
     * Not a framework callback, so the host must pass key codes in; it returns true only for back,
     * after cancelling.
     */
    public boolean onKeyDown(int keyCode) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // event from back key
            handleCancelAction();
            return true;
        }
        return false;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // event from actionBar
            handleCancelAction();
        }
        // Home still falls through to super, so the result is whatever the base class returns,
        // even after the activity was asked to finish.
        return super.onOptionsItemSelected(item);
    }

}

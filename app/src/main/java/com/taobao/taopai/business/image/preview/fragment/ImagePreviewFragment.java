/*
 * Shows a swipeable preview of a list of images, lets the user check images up to a configured
 * maximum, and sends the chosen images on to an edit or publish page. The image list comes from
 * the fragment arguments as JSON, or else from the static mShareMemoryList. A
 * CheckedBottomFragment strip mirrors the checked list, and tapping an image in the strip moves
 * the pager to that image. Page changes, check taps and edit results all update the same state:
 * mAllMediaImages, mCheckedMediaImages, mEditedList and mCurrentPosition. The confirm button
 * compresses the checked images and routes by TaopaiParams, while back returns the checked and
 * edited lists as a cancelled result.
 */
package com.taobao.taopai.business.image.preview.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.taobao.taopai.business.bizrouter.TPControllerInstance;
import com.taobao.taopai.business.common.model.TaopaiParams;
import com.taobao.taopai.business.image.Pissarro;
import com.taobao.taopai.business.image.album.view.CheckableView;
import com.taobao.taopai.business.image.edit.entities.MediaImage;
import com.taobao.taopai.business.image.edit.fragment.ActionBarFragment;
import com.taobao.taopai.business.image.external.Config;
import com.taobao.taopai.business.image.external.FlowUtils;
import com.taobao.taopai.business.image.external.Image;
import com.taobao.taopai.business.image.preview.ImagePreviewActivity;
import com.taobao.taopai.business.image.preview.adapter.ImagePreviewAdapter;
import com.taobao.taopai.business.image.preview.util.Compat;
import com.taobao.android.pissarro.photoview.PhotoViewAttacher;
import com.taobao.taopai.business.image.task.CompressTaskManager;
import com.taobao.taopai.business.image.util.Collections;
import com.taobao.taopai.business.image.util.Utils;
import com.taobao.taopai.business.publish.ShootUtil;
import com.taobao.taopai.business.util.PageUrlConstants;
import com.taobao.taopai.embed.NavSupport;

import java.util.ArrayList;
import java.util.List;

import me.ele.R;

public class ImagePreviewFragment extends ActionBarFragment
    implements View.OnClickListener, CompoundButton.OnCheckedChangeListener, ViewPager.OnPageChangeListener, PhotoViewAttacher.OnViewTapListener {

  /**
   * True while the top preview bar and bottom bar are on screen; a tap on an image toggles it.
   */
  private boolean mIsExpand = true;
  private View mBottomBar;
  private TextView mTextTitle;
  private View mPreViewBar;
  private TextView mTextEnsure;
  private ViewPager mViewPager;
  private CheckableView mCheckableView;

  private List<MediaImage> mAllMediaImages;
  /**
   * Every image changed by an edit result, with no duplicates by equals; it is returned to the
   * caller on back.
   */
  private List<MediaImage> mEditedList = new ArrayList<>(); // 编辑过的数组
  private List<MediaImage> mCheckedMediaImages;
  private int mTotalCount;
  /**
   * Fallback source of images when the arguments carry no PREVIEW_ALL JSON; it is cleared in
   * onDestroy.
   */
  public static List<MediaImage> mShareMemoryList;
  private CompressTaskManager mCompressManager;
  private ImagePreviewAdapter mPreviewAdapter;
  /**
   * The pager index last reported to onPageSelected; check taps and edit results use it to find
   * the image they act on.
   */
  private int mCurrentPosition;
  private CheckedBottomFragment mBottomFragment = CheckedBottomFragment.newInstance();
  /**
   * Read once when the fragment is created; it supplies the minimum and maximum select counts and
   * the definition mode.
   */
  private Config mConfig = Pissarro.instance().getConfig();

  public static ImagePreviewFragment newInstance(Bundle args) {
    ImagePreviewFragment imagePreviewFragment = new ImagePreviewFragment();
    imagePreviewFragment.setArguments(args);
    return imagePreviewFragment;
  }

  @Override
  public int getLayoutResId() {
    return R.layout.taopai_image_preview_fragment;
  }

  @Override
  public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    setHasOptionsMenu(true);
    // The strip is added through the activity's fragment manager into preview_bar_container;
    // commitAllowingStateLoss lets the commit go ahead even after state is saved.
    getActivity().getSupportFragmentManager().beginTransaction()
        .add(R.id.preview_bar_container, mBottomFragment)
        .commitAllowingStateLoss();
    mBottomFragment.setOnCheckedChangeListener(new CheckedBottomFragment.OnCheckedChangeListener() {
      @Override
      public void onCheckedChange(MediaImage mediaImage) {
        // Jumps the pager to the tapped strip image; an image not found in the full list (index
        // -1) is ignored.
        int position = mAllMediaImages.indexOf(mediaImage);
        if (position >= 0) {
          mViewPager.setCurrentItem(position);
        }
      }
    });

    mCompressManager = new CompressTaskManager(getContext());
    mBottomBar = view.findViewById(R.id.bottom_container);
    // Background alpha 243 on the 0–255 scale leaves the bottom bar nearly opaque.
    mBottomBar.getBackground().setAlpha(243);
    mPreViewBar = view.findViewById(R.id.preview_bar);
    mTextTitle = view.findViewById(R.id.tv_title);
    setupPreviewBar();
    view.findViewById(R.id.preview_back).setOnClickListener(this);
    TextView editButton = view.findViewById(R.id.edit);
    editButton.setOnClickListener(this);
    if (FlowUtils.hasMultipleEffect()) {
      Pissarro.instance().isMixtureMode();
    }

    mTextEnsure = view.findViewById(R.id.ensure);
    mTextEnsure.setOnClickListener(this);
    if (Pissarro.instance().isMixtureMode()) {
      mTextEnsure.setText(getResources().getString(R.string.taopai_pissarro_continue));
    }
    CheckBox mOriginal = view.findViewById(R.id.original);
    mOriginal.setOnCheckedChangeListener(this);
    // 根据当前是否为原图模式设置 mOriginal 初始选中状态
    if (mConfig.getDefinitionMode() == 2) {
      // When the mode is 2 the checkbox starts from the current artwork flag; in any other mode it
      // stays hidden and the flag is not touched here.
      mOriginal.setVisibility(View.VISIBLE);
      mOriginal.setChecked(Pissarro.instance().isArtwork());
    } else {
      mOriginal.setVisibility(View.GONE);
    }
    mCheckableView = view.findViewById(R.id.media_check);
    mCheckableView.setOnClickListener(this);
    mViewPager = view.findViewById(R.id.viewpager);

    Bundle bundle = getArguments();
    // A missing or unparsable PREVIEW_ALL leaves null, so the shared static list is tried next,
    // and after that an empty list. Later code can therefore assume non-null lists.
    mAllMediaImages = JSON.parseArray(bundle.getString("PREVIEW_ALL"), MediaImage.class);
    if (mAllMediaImages == null) {
      mAllMediaImages = mShareMemoryList;
    }
    mCheckedMediaImages = JSON.parseArray(bundle.getString("PREVIEW_CHECKED"),
          MediaImage.class);
    if (mCheckedMediaImages == null) {
      mCheckedMediaImages = new ArrayList<>();
    }
    if (mAllMediaImages == null) {
      mAllMediaImages = new ArrayList<>();
    }
    int position = bundle.getInt("PREVIEW_POSITION");
    // The total shown in the title is fixed here; later edits replace items in place and never
    // change the size.
    mTotalCount = mAllMediaImages.size();
    mPreviewAdapter = new ImagePreviewAdapter(getActivity(), mAllMediaImages);
    mViewPager.setAdapter(mPreviewAdapter);
    mPreviewAdapter.setOnViewTapListener(this);
    // The page listener is added after setCurrentItem, so no callback fires for the start page.
    // The explicit onPageSelected call below syncs the title, the check mark and the strip
    // highlight instead.
    mViewPager.setCurrentItem(position);
    mViewPager.addOnPageChangeListener(this);
    onPageSelected(position);
    updateBottombar(mCheckedMediaImages);
    mBottomFragment.setCheckedList(mCheckedMediaImages);
  }

  /**
   * Only on Lollipop and later does the layout extend under the status bar. The preview bar then
   * gets a top margin equal to the status bar height so it sits just below it.
   */
  private void setupPreviewBar() {
    if (!Compat.isAndroidLollipop()) {
      return;
    }
    View decorView = getActivity().getWindow().getDecorView();
    decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() |
            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
    int statusBarHeight = Utils.getStatusBarHeight(getActivity());
    ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) mPreViewBar.getLayoutParams();
    params.topMargin = statusBarHeight;
    mPreViewBar.setLayoutParams(params);
  }

  /**
   * Picks one of three states from the checked count. With none checked, the button is disabled
   * and the strip hidden. Below the minimum, the count is shown but the button stays disabled.
   * Otherwise the button is enabled. Example: with a minimum of 3 and 2 checked, the button reads
   * with 2 and cannot be pressed.
   */
  private void updateBottombar(List<MediaImage> checkedMediaImages) {
    if (Collections.isEmpty(checkedMediaImages)) {
      mTextEnsure.setText(Pissarro.instance().isMixtureMode() ? getString(R.string.taopai_pissarro_continue) : getString(R.string.taopai_pissarro_ensure));
      mTextEnsure.setEnabled(false);
      getActivity().getSupportFragmentManager().beginTransaction()
          .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
          .hide(mBottomFragment)
          .commitAllowingStateLoss();
    } else if (checkedMediaImages.size() < mConfig.getMinSelectCount()) {
      mTextEnsure.setText(String.format(getString(Pissarro.instance().isMixtureMode() ? R.string.taopai_pissarro_continue_with_number : R.string.taopai_pissarro_ensure_number), checkedMediaImages.size()));
      mTextEnsure.setEnabled(false);
      getActivity().getSupportFragmentManager().beginTransaction()
          .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
          .show(mBottomFragment)
          .commitAllowingStateLoss();
    } else {
      mTextEnsure.setText(String.format(getString(Pissarro.instance().isMixtureMode() ? R.string.taopai_pissarro_continue_with_number : R.string.taopai_pissarro_ensure_number), checkedMediaImages.size()));
      mTextEnsure.setEnabled(true);
      getActivity().getSupportFragmentManager().beginTransaction()
          .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
          .show(mBottomFragment)
          .commitAllowingStateLoss();
    }
  }

  /**
   * Expects a 1-based position, e.g. page index 0 of 5 images is passed as 1 and formats with 1
   * and 5. The same text goes to both the action bar, when there is one, and the in-layout title.
   */
  private void updateActionBarTitle(int currentPosition) {
    if (getActionBar() != null) {
      getActionBar().setTitle(getResources()
          .getString(R.string.taopai_image_preview_title,
              currentPosition, mTotalCount));
    }
    mTextTitle.setText(getResources()
        .getString(R.string.taopai_image_preview_title,
            currentPosition, mTotalCount));
  }

  public void onBackPressed() {
    backGalleryActivity();
  }

  /**
   * Reports RESULT_CANCELED and still carries the checked and edited lists, so the caller can keep
   * the selection and the edits. The casts need both lists to be ArrayList instances at runtime.
   */
  private void backGalleryActivity(){
    Intent intent = new Intent(getContext(),ImagePreviewActivity.class);
    intent.putParcelableArrayListExtra("PREVIEW_CHECKED",
            (ArrayList<? extends Parcelable>) mCheckedMediaImages);
    intent.putParcelableArrayListExtra("PREVIEW_EDITED",
            (ArrayList<? extends Parcelable>)mEditedList);
    getActivity().setResult(Activity.RESULT_CANCELED,intent);
    getActivity().finish();
  }

  @Override
  public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

  }

  @Override
  public void onPageSelected(int position) {
    mCurrentPosition = position;
    updateActionBarTitle(position + 1);
    // The title is updated before this guard, so an out-of-range index still shows a position even
    // though no image is read.
    if (position >= mAllMediaImages.size()) {
      return;
    }
    MediaImage mMediaImage = mAllMediaImages.get(position);
    if(mCheckedMediaImages.contains(mMediaImage)){
      // The badge number is the image's 1-based place in the checked list, e.g. the second image
      // checked shows 2 on whatever page it sits.
      mCheckableView.setNumber(mCheckedMediaImages.indexOf(mMediaImage) + 1);
    } else {
      mCheckableView.setChecked(false);
    }
    // This is -1 when the image is not checked, and it is passed on as is to the strip.
    int checkedPosition = mCheckedMediaImages.indexOf(mMediaImage);
    mBottomFragment.setCheckedPosition(checkedPosition);
  }

  @Override
  public void onPageScrollStateChanged(int state) {

  }

  @Override
  public void onViewTap(View view, float x, float y) {
    changeExpandState(!mIsExpand);
  }

  /**
   * Does nothing when the state is unchanged. Hiding moves the top bar up by its height plus the
   * status bar height, covering the top margin set in setupPreviewBar, and moves the bottom bar
   * down by its own height.
   */
  private void changeExpandState(boolean isExpand) {
    if (mIsExpand == isExpand) {
      return;
    }
    mIsExpand = isExpand;
    if (mIsExpand) {
      mPreViewBar.animate().translationY(0f).start();
      mBottomBar.animate().translationY(0f).start();
    } else {
      mPreViewBar.animate().translationY(-(mPreViewBar.getHeight() + Utils.getStatusBarHeight(getContext()))).start();
      mBottomBar.animate().translationY(mBottomBar.getHeight()).start();
    }
  }

  /**
   * No-op below Lollipop; otherwise hands the window to Utils.
   */
  private void setStatusBarEnable(boolean isEnable) {
    if (!Compat.isAndroidLollipop()) {
      return;
    }
    Utils.setStatusBarEnable(getActivity().getWindow(), isEnable);
  }

  @Override
  public void onClick(View view) {
    int id = view.getId();
    if (id == R.id.media_check) {
      handleCheckedState(view);
      ShootUtil.getInstance().slsTrack(6, "ImagePreview Photo Checked");
    } else if (id == R.id.edit) {
      toEffectsActivity();
    } else if (id == R.id.ensure) {
      // In mixture mode with multiple effects, the checked images go to the multi-edit page
      // without compressing. Otherwise they are compressed first and then routed.
      if (Pissarro.instance().isMixtureMode() && FlowUtils.hasMultipleEffect()) {
        toMultipleEditActivity();
      } else {
        // With nothing checked, the image on the current page is used so compression has at least
        // one input.
        if (Collections.isEmpty(mCheckedMediaImages)) {
          MediaImage mediaImage = getCurrentItem();
          if (mediaImage != null) {
            mCheckedMediaImages.add(mediaImage);
          }
        }
        mCompressManager.startCompress(mCheckedMediaImages, new CompressTaskManager
            .OnCompressListener() {
          @Override
          public void onComplete(List<Image> compressedImages) {
            List<MediaImage> mediaImages = new ArrayList<>();
            for (Image image : compressedImages) {
              MediaImage mediaImage = new MediaImage();
              mediaImage.setPath(image.getPath());
              mediaImage.setId(image.getLongId());
              mediaImages.add(mediaImage);
            }

            String oldPageUrl = PageUrlConstants.IMAGE_EDIT_OLD_PAGE_URL;
            TaopaiParams taopaiParams = (TaopaiParams) getArguments().getSerializable("pissaro_taopai_param");
            Bundle bundle = new Bundle();
            bundle.putSerializable("pissaro_taopai_param", taopaiParams);

            String[] imageArr = new String[mediaImages.size()];
            for (int i = 0; i < mediaImages.size(); i++) {
              imageArr[i] = mediaImages.get(i).getPath();
            }
            bundle.putStringArray("pic_path", imageArr);
            // The checked list is included only when the params say the target is not another
            // bundle; the path array is always sent.
            if (taopaiParams != null && !taopaiParams.toOtherBundle()) {
              bundle.putParcelableArrayList("PREVIEW_CHECKED", (ArrayList<? extends Parcelable>) mediaImages);
            }
            FragmentActivity activity = getActivity();
            // The compression callback can arrive after the fragment has left its activity, and in
            // that case navigation is skipped.
            if (activity == null) {
              return;
            }
            // Routes are tried in order: degrade flag, fitting-room scene, puzzle scene, then the
            // edit page for bizScene. Without TaopaiParams nothing is opened.
            if (taopaiParams != null) {
              if (taopaiParams.isDegradeTaopai) {
                String DEGRADE_IMAGE_EDIT_URL = PageUrlConstants.DEGRADE_IMAGE_EDIT_URL;
                TPControllerInstance.getInstance(activity).nextTo(DEGRADE_IMAGE_EDIT_URL, bundle, 132);
              } else if (taopaiParams.isOnionFittingRoomBizScene()) {
                String bundlePageUrl = PageUrlConstants.POST_PHOTO_PAGE_URL;
                TPControllerInstance.getInstance(activity).nextTo(bundlePageUrl, bundle, 132);
              } else if (taopaiParams.uniSence != null && "puzzle".equals(taopaiParams.uniSence)) {
                String bundlePageUrl = PageUrlConstants.UNIPUBLISH_PUZZLE;
                TPControllerInstance.getInstance(activity).nextTo(bundlePageUrl, bundle, 132);
              } else {
                String bundlePageUrl = PageUrlConstants.getImageEditPage(taopaiParams.bizScene, getContext());
                TPControllerInstance.getInstance(activity).nextTo(bundlePageUrl, bundle, 132, "");
              }
            }
          }
        });

      }
    } else if (id == R.id.preview_back) {
      onBackPressed();
    }
  }

  /**
   * The maximum is checked only when adding an image; unchecking is always allowed. Example: with
   * a maximum of 9 and 9 checked, tapping an unchecked image shows the dialog and changes nothing.
   */
  private void handleCheckedState(View view) {
    CheckableView checkView = (CheckableView) view;
    int maxSelectable = mConfig.getMaxSelectCount();
    if (!checkView.isChecked() && mCheckedMediaImages.size() >= maxSelectable) {
      AlertDialog.Builder dlg = new AlertDialog.Builder(getContext());
      dlg.setMessage(String.format(getContext().getString(R.string.taopai_pissarro_maximum_pic_num)));
      dlg.setPositiveButton(getContext().getString(R.string.taopai_pissarro_permission_dialog_ok), null);
      dlg.show();
      return;
    }
    if (mCurrentPosition >= mAllMediaImages.size()) {
      return;
    }
    MediaImage mediaImage = mAllMediaImages.get(mCurrentPosition);
    if (!checkView.isChecked()) {
      // mCheckedMediaImages is not changed directly here. The position and badge number read next
      // depend on the list handed to the strip through setCheckedList.
      mBottomFragment.addItem(mediaImage);
      mBottomFragment.setCheckedPosition(mCheckedMediaImages.size() - 1);
      mCheckableView.setNumberWithAnimation(mCheckedMediaImages.indexOf(mediaImage) + 1);
    } else {
      mBottomFragment.removeItem(mediaImage);
      mCheckableView.setChecked(false);
    }
    // Run after either branch so the confirm button and strip match the new count.
    updateBottombar(mCheckedMediaImages);
  }

  /**
   * Opens the edit page for only the current page's image, with request code 138, so its result is
   * forwarded by onActivityResult.
   */
  private void toEffectsActivity() {
    List<MediaImage> mediaImages = new ArrayList<>();
    MediaImage mediaImage = getCurrentItem();
    if (mediaImage != null) {
      mediaImages.add(mediaImage);
    }

    TaopaiParams taopaiParams = (TaopaiParams) getArguments().getSerializable("pissaro_taopai_param");
    Bundle bundle = new Bundle();
    bundle.putSerializable("pissaro_taopai_param", getArguments().getSerializable("pissaro_taopai_param"));
    bundle.putParcelableArrayList("PREVIEW_CHECKED", (ArrayList<? extends Parcelable>) mediaImages);
    NavSupport.navigation(getContext())
            .forResult(138).putExtra(bundle).start(PageUrlConstants.getImageEditPage(taopaiParams.bizScene, getContext()));
  }

  /**
   * Sends a copy of the checked list, or the current image when none is checked, to the edit page
   * with the same request code 138.
   */
  private void toMultipleEditActivity() {
    List<MediaImage> mediaImages = new ArrayList<>();
    mediaImages.addAll(mCheckedMediaImages);
    if (Collections.isEmpty(mediaImages)) {
      MediaImage mediaImage = getCurrentItem();
      if (mediaImage != null) {
        mediaImages.add(mediaImage);
      }
    }

    TaopaiParams taopaiParams = (TaopaiParams) getArguments().getSerializable("pissaro_taopai_param");
    Bundle bundle = new Bundle();
    bundle.putSerializable("pissaro_taopai_param", getArguments().getSerializable("pissaro_taopai_param"));
    bundle.putParcelableArrayList("PREVIEW_CHECKED", (ArrayList<? extends Parcelable>) mediaImages);
    NavSupport.navigation(getContext())
            .forResult(138).putExtra(bundle).start(PageUrlConstants.getImageEditPage(taopaiParams.bizScene, getContext()));
  }

  /**
   * Reads the pager's own index rather than mCurrentPosition, and returns null for an empty list
   * or an out-of-range index.
   */
  @Nullable
  public MediaImage getCurrentItem() {
    int currentItem = mViewPager.getCurrentItem();
    if (currentItem < 0 || currentItem >= mAllMediaImages.size()) {
      return null;
    } else {
      return mAllMediaImages.get(currentItem);
    }
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    if (resultCode == Activity.RESULT_OK) {
      // A 133 result replaces the current image's path and marks it edited. The image is then
      // recorded in the edited list and updated in the checked list if present, and the pager
      // redraws.
      if (requestCode == 133) {
        if (data == null) {
          return;
        }
        String imagePath = data.getStringExtra("IMAGE_PATH");
        MediaImage mediaImage = mAllMediaImages.get(mCurrentPosition);
        mediaImage.setPath(imagePath);
        mediaImage.setEdited(true);
        addToEditedList(mediaImage);
        updateCheckedList(mediaImage);
        mAllMediaImages.set(mCurrentPosition, mediaImage);
        mPreviewAdapter.notifyDataSetChanged();
      } else if (requestCode == 138) {
        getActivity().setResult(Activity.RESULT_OK, data);
        getActivity().finish();
      }
    }
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Clearing the static list stops it from holding images after the fragment is destroyed.
    mViewPager.clearOnPageChangeListeners();
    mShareMemoryList=null;
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    // The action bar home button behaves like the in-layout back button.
    if (item.getItemId() == android.R.id.home) {
      backGalleryActivity();
      return true;
    } else {
      return super.onOptionsItemSelected(item);
    }
  }

  /**
   * Matching uses MediaImage's equals, so a second edit of the same image replaces its entry
   * instead of adding another.
   */
  private void addToEditedList(MediaImage mediaImage) {
    int index = mEditedList.indexOf(mediaImage);
    if (index >= 0) {
      // 更新
      mEditedList.set(index, mediaImage);
    } else {
      mEditedList.add(mediaImage);
    }
  }

  /**
   * Only images already checked are updated; editing an unchecked image does not check it. The
   * strip is refreshed only when a replacement happens.
   */
  private void updateCheckedList(MediaImage mediaImage) {
    int index = mCheckedMediaImages.indexOf(mediaImage);
    if (index >= 0) {
      mCheckedMediaImages.set(index, mediaImage);
      mBottomFragment.notifyDataSetChanged();
    }
  }

  /**
   * Stores the checkbox state straight into the shared Pissarro flag; nothing else in this
   * fragment reads it.
   */
  @Override
  public void onCheckedChanged(CompoundButton button, boolean isChecked) {
    // 切换原图/高清图模式
    Pissarro.instance().setArtwork(isChecked);
  }
}

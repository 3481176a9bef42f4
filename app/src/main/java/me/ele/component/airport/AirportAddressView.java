/*
 * Shows an airport's top-level areas as a row of round buttons, plus an address line that opens a
 * tree picker over the chosen area's children. setData resets the view, chooses an area (the one
 * holding a given poi id, or else the first) and calls updateView, which rebuilds the buttons from
 * two view pools. clear hands those views back to the pools. A full pick in the picker updates the
 * address text and is reported through the listener with the address and the area.
 */
package me.ele.component.airport;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.List;

import me.ele.R;
import me.ele.base.utils.ScreenUtil2;
import me.ele.component.treepicker.ObjectPool;
import me.ele.component.treepicker.TreeNode2;
import me.ele.component.treepicker.TreePicker;
import me.ele.component.treepicker.TreePickerDialogFragment;
import me.ele.component.widget.FlowLayout2;
import me.ele.component.widget.RoundButton;
import me.ele.design.dialog.DesignDialog;

public class AirportAddressView extends RelativeLayout {

  public interface OnPoiSelectedListener {
    void onPoiSelected(AoiInfo aoiInfo, AirportPoi areaPoi, AirportPoi addressPoi);
  }

  /**
   * One row per picker level, each row holding three colour strings; init wraps each row in a
   * LevelStyle, so the picker gets three level styles in this order.
   */
  private final String[][] mColorArray = {
          {"#F2F2F2", "#F2F2F2", "#F8F8F8"},
          {"#F8F8F8", "#F8F8F8", "#FFFFFF"},
          {"#FFFFFF", "#FFFFFF", "#FFFFFF"}};
  private AoiInfo mAoiAddress;
  private AirportPoi mSelectedPoi;
  private AirportPoi m1stLevelSelectedPoi;
  private TreePickerDialogFragment mDialogFragment;
  /**
   * Children of the chosen area, handed to the picker; null means no area is chosen, and the
   * address line then shows a notice instead of the picker.
   */
  private List<AirportPoi> m1stLevelSelectedSubPoiList;
  private TextView mAreaTitleView;
  private FlowLayout2 mAreaContainer;
  private TextView mAddressDisplayView;
  private ObjectPool<Space> mSpaceRecycler;
  private ObjectPool<RoundButton> mAreaRecycler;
  private OnPoiSelectedListener mSelectedListener;
  private ArrayList<TreePicker.LevelStyle> mStyles;

  public AirportAddressView(Context context) {
    this(context, null);
  }

  public AirportAddressView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public AirportAddressView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    init();
  }

  public AirportAddressView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
    super(context, attrs, defStyleAttr, defStyleRes);
    init();
  }

  protected void init() {
    mStyles = new ArrayList<>();
    for (String[] colors : mColorArray) {
      mStyles.add(new TreePicker.LevelStyle(colors));
    }
    // Spacers are 10dp wide, converted to pixels, and sit between area buttons.
    mSpaceRecycler = new ObjectPool<>(new ObjectPool.Factory2<Space>() {
      @Override
      public Space create() {
        return createSpace();
      }

      public Space createSpace() {
        Space space = new Space(getContext());
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ScreenUtil2.dpToPx(10f), ViewGroup.LayoutParams.WRAP_CONTENT);
        space.setLayoutParams(params);
        return space;
      }
    });
    mAreaRecycler = new ObjectPool<>(new ObjectPool.Factory2<RoundButton>() {
      @Override
      public RoundButton create() {
        return createAreaButton();
      }

      public RoundButton createAreaButton() {
        return (RoundButton) LayoutInflater.from(getContext())
                .inflate(R.layout.address_widget_airport_area_item, mAreaContainer, false);
      }
    });
    inflate(getContext(), R.layout.address_widget_airport_address, this);
    mAreaTitleView = (TextView) findViewById(R.id.airport_area_title_text);
    mAreaContainer = (FlowLayout2) findViewById(R.id.airport_area_container);
    mAddressDisplayView = (TextView) findViewById(R.id.airport_address_display_text);
    mAddressDisplayView.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        // With no area chosen there is nothing to pick from, so a non-cancelable notice asks the
        // user to choose an area first.
        if (m1stLevelSelectedSubPoiList == null) {
          DesignDialog.builder(getContext())
                  .title("温馨提示").message("请选择区域").positiveText("知道了").cancelable(false)
                  .positiveListener(new DesignDialog.DialogClickListener() {
                    @Override
                    public void onClick(DesignDialog dialog) {
                      dialog.dismiss();
                    }
                  }).build().show();
          return;
        }
        showDialog();
      }
    });

  }

  public void showDialog() {
    // A new fragment is built on each call, and the listener below reads the field, so it always
    // dismisses the latest one.
    mDialogFragment = TreePickerDialogFragment.newInstance();
    if (m1stLevelSelectedPoi != null) {
      mDialogFragment.setTitle("选择区域");
    }
    mDialogFragment.setData(m1stLevelSelectedSubPoiList, mSelectedPoi);
    mDialogFragment.setStyles(mStyles);
    mDialogFragment.addItemClickListener(new TreePicker.OnItemClickListener2() {
      @Override
      public void onItemClick(int treePickerId, int position, TreeNode2 item, View view, boolean allLevelsSelected) {
        // Clicks on intermediate levels are ignored; only a choice that completes every level
        // updates the selection.
        if (!allLevelsSelected) {
          return;
        }
        // A completed choice that is not an AirportPoi leaves the previous selection in place, but
        // the dialog still closes and the listener still fires.
        if (item instanceof AirportPoi) {
          mSelectedPoi = (AirportPoi) item;
        }
        if (mSelectedPoi != null) {
          mAddressDisplayView.setText(mSelectedPoi.getDisplayName());
        }
        mDialogFragment.dismiss();
        if (mSelectedListener != null) {
          mSelectedListener.onPoiSelected(mAoiAddress, m1stLevelSelectedPoi, mSelectedPoi);
        }
      }
    });
    // The context must be a FragmentActivity, or this cast throws ClassCastException.
    mDialogFragment.show(((FragmentActivity) getContext()).getSupportFragmentManager(), "poi_picker");
  }

  public void setData(AoiInfo addressInfo) {
    setData(addressInfo, null);
  }

  public void setData(AoiInfo addressInfo, String poiId) {
    // Clear last status.
    clear();
    mSelectedPoi = null;
    m1stLevelSelectedPoi = null;
    m1stLevelSelectedSubPoiList = null;

    // Now, reset the area view with new data.
    mAoiAddress = addressInfo;
    if (mAoiAddress == null) {
      return;
    }

    // Each non-null top-level area is searched in order, and the first whose tree contains the id
    // becomes the chosen area; the listener is told about this preset choice.
    if (!TextUtils.isEmpty(poiId)) {
      for (AirportPoi poi : mAoiAddress.getPoiList()) {
        if (poi == null) {
          continue;
        }

        AirportPoi resultNode = poi.findTreeNodeById(poiId);
        if (resultNode != null) {
          mSelectedPoi = resultNode;
          m1stLevelSelectedPoi = poi;
          m1stLevelSelectedSubPoiList = m1stLevelSelectedPoi.getNextItems();
          if (mSelectedListener != null) {
            mSelectedListener.onPoiSelected(mAoiAddress, m1stLevelSelectedPoi, mSelectedPoi);
          }
          break;
        }
      }
    }

    // If poi is empty or none of children list item is selected.
    if (m1stLevelSelectedPoi == null) {
      // Fallback when no id was given or no area holds it: the first area is chosen with no deeper
      // selection and the listener is not called.
      if (mAoiAddress.getPoiList() != null && !mAoiAddress.getPoiList().isEmpty()) {
        m1stLevelSelectedPoi = mAoiAddress.getPoiList().get(0);
        m1stLevelSelectedSubPoiList = m1stLevelSelectedPoi.getNextItems();
      }
    }

    updateView();
  }

  public void setSelectedListener(OnPoiSelectedListener selectedListener) {
    mSelectedListener = selectedListener;
  }

  public void updateView() {
    mAreaTitleView.setText("区域");

    if (mAoiAddress == null) {
      return;
    }
    // clear blanked the address line; it is refilled only when a deeper selection exists, so
    // switching area leaves it empty.
    if (mSelectedPoi != null) {
      mAddressDisplayView.setText(mSelectedPoi.getDisplayName());
    }
    List<AirportPoi> dataList = mAoiAddress.getPoiList();
    for (int poiIndex = 0; poiIndex < dataList.size(); poiIndex++) {
      final AirportPoi poi = dataList.get(poiIndex);
      // A spacer goes before every button but the first, so three areas give button, space,
      // button, space, button.
      if (poiIndex != 0) {
        Space space = mSpaceRecycler.acquire();
        mAreaContainer.addView(space);
      }
      RoundButton areaButton = mAreaRecycler.acquire();
      areaButton.setText(poi.getName());
      // Selection is by reference, so only the exact chosen instance is highlighted.
      areaButton.setSelected(poi == m1stLevelSelectedPoi);
      areaButton.setOnClickListener(new OnClickListener() {
        @Override
        public void onClick(View v) {
          // Tapping the area already chosen keeps the deeper selection; a different area drops it
          // and loads that area's children.
          if (m1stLevelSelectedPoi != poi) {
            mSelectedPoi = null;
            m1stLevelSelectedPoi = poi;
            m1stLevelSelectedSubPoiList = m1stLevelSelectedPoi.getNextItems();
          }
          clear();
          updateView();
        }
      });
      mAreaContainer.addView(areaButton, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }
  }

  public void clear() {
    mAreaTitleView.setText(null);
    mAddressDisplayView.setText(null);

    for (int i = 0; i < mAreaContainer.getChildCount(); i++) {
      View childView = mAreaContainer.getChildAt(i);
      if (childView instanceof Space) {
        mSpaceRecycler.release((Space) childView);
      } else if (childView instanceof RoundButton) {
        // The listener and text are removed so a reused button carries no stale click handler or
        // label.
        childView.setOnClickListener(null);
        RoundButton button = (RoundButton) childView;
        button.setText(null);
        mAreaRecycler.release(button);
      }
    }
    // Views are detached only after the loop so the indexes stay stable while iterating; detaching
    // also lets pooled views be added again, since a view that still has a parent can't be.
    mAreaContainer.removeAllViews();
  }
}

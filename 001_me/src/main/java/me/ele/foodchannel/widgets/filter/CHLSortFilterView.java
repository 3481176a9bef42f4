package me.ele.foodchannel.widgets.filter;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.annotation.Px;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.List;

import me.ele.R;
import me.ele.base.utils.DensityUtils;
import me.ele.base.utils.ResourceUtils;
import me.ele.component.magex.CellContext;
import me.ele.filterbar.filter.model.FilterItem;
import me.ele.filterbar.filter.view.FilterConfigParser;
import me.ele.filterbar.filter.view.SortFilterBar;
import me.ele.foodchannel.agent.ContentMarkAgent;
import me.ele.foodchannel.util.ChannelTagKeys;
import me.ele.foodchannel.util.FoldUtils;
import me.ele.shopping.agent.SortFilterViewV2;

/**
 * Sort and filter bar for the food channel. It tags the content-mark scene when its cell context
 * is a ContentMarkAgent, attaches the scroll-driven hide and show animation once, and adds the top
 * margin to the height that animation uses. It also sets up the flavor and speed filters with a
 * tracker, and switches between folded and unfolded backgrounds when the fold style is enabled.
 */
public class CHLSortFilterView extends SortFilterViewV2 {
    public static final int FILTER_MARGIN_TOP = ChannelTagKeys.FILTER_MARGIN_TOP;
    private CHLFilterViewAnimationHelper animationHelper;

    /**
     * The last folded state applied by updateFoldedStyle, applied again on each attach to a
     * window.
     */
    protected boolean folded = false;

    public CHLSortFilterView(Context context) {
        this(context, null);
    }

    public CHLSortFilterView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CHLSortFilterView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void cellInited(JSONObject data, CellContext cellContext) {
        super.cellInited(data, cellContext);
        // Only a ContentMarkAgent context supplies content-mark info, so other contexts skip the
        // scene and mark setup.
        if (cellContext instanceof ContentMarkAgent) {
            setScene("app:channel");
            setContentMarkInfo(((ContentMarkAgent) cellContext).getContentMarkInfo());
        }
    }

    /**
     * Only the first call attaches a listener; later calls are ignored even if they pass another
     * RecyclerView or gate.
     */
    public void applyAnimation(RecyclerView recyclerView, CHLFilterViewAnimationHelper.AnimationGate gate) {
        if (animationHelper == null) {
            animationHelper = new CHLFilterViewAnimationHelper(getContext());
            animationHelper.attachToRecyclerView(recyclerView, this, gate);
        }
    }

    /**
     * The margin is included so the animation helper slides the bar far enough to hide the margin
     * too.
     */
    @Override
    public int getSortFilterHeight() {
        return super.getSortFilterHeight() + FILTER_MARGIN_TOP;
    }

    @Px
    public static int getSortFilterBarHeight() {
        // A fixed 23 dp, converted to pixels for the current screen density.
        return DensityUtils.dp2px(23.0F);
    }

    @Override
    public void checkFlavorAndSpeedFilter(JSONObject config, SortFilterBar filterBar) {
        List<FilterItem> flavorList = FilterConfigParser.parseFlavorFilters(config);
        List<FilterItem> speedFilterList = FilterConfigParser.parseSpeedFilters(config);
        // The tracker gets an empty parameter map from this method.
        final HashMap<String, String> params = new HashMap<String, String>();
        filterBar.setSpeedFilterTrackInterface(new SpeedFilterTracker(params));
        // Only the parsed flavor and speed lists are passed; the first argument is null.
        filterBar.enableFlavorAndSpeedFilter(null, flavorList, speedFilterList);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Restores the stored folded state, so a reattached view keeps the background it had
        // before.
        if (FoldUtils.isFoldStyleEnabled()) {
            updateFoldedStyle(folded);
        }

    }

    /**
     * For example, folded true sets the folded card background and the
     * R.drawable.sp_background_home_rapid_filter item background; false sets the unfolded card
     * background and the rapid filter's _unfoled item background. The filter bar is made
     * transparent so the card background shows through.
     */
    public void updateFoldedStyle(boolean folded) {
        setBackground(ResourceUtils.getDrawable(!folded ?
                R.drawable.chl_shop_list_filter_unfolded_bg :
                R.drawable.chl_shop_list_filter_foled_bg));
        vFilterBar.setBackgroundColor(Color.TRANSPARENT);
        if (mRapidPresenter != null && mRapidPresenter.rapidFilterView != null) {
            mRapidPresenter.rapidFilterView.setBackgroundColor(Color.TRANSPARENT);
            mRapidPresenter.rapidFilterView.updateRapidItemBg(folded ? R.drawable.sp_background_home_rapid_filter : R.drawable.sp_background_home_rapid_filter_unfoled, false);
        }
        this.folded = folded;
    }
}

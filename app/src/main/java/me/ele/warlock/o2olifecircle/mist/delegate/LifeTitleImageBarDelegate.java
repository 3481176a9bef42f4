/*
 * Shows a title bar whose image placeholder is sized when the view is created: its height follows
 * the screen width at a fixed 702:140 ratio. onBindViewHolder does nothing, so the row shows only
 * what the inflated layout provides. The holder just wraps the inflated view.
 */
package me.ele.warlock.o2olifecircle.mist.delegate;

import android.support.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lorrezo.android.block.DynamicDelegate;
import com.lorrezo.android.block.IDelegateData;
import com.lorrezo.android.mist.api.TemplateModel;

import java.util.List;

import me.ele.warlock.o2olifecircle.R;
import me.ele.warlock.o2olifecircle.mist.delegatedata.LifeTitleImageBarData;
import me.ele.warlock.o2olifecircle.o2ocommon.CommonUtils;
import me.ele.warlock.o2olifecircle.utils.LifeTrackerUtils;

public class LifeTitleImageBarDelegate extends DynamicDelegate {

    public LifeTitleImageBarDelegate(TemplateModel model, int startPosition) {
        super(model, startPosition);
    }

    @Override
    public Class<? extends IDelegateData> getVerifiedClass() {
        return LifeTitleImageBarData.class;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_life_takeout_title, parent, false);
        // 处理兜底图片
        View banner = itemView.findViewById(R.id.layout_title_bar_image);
        // 减去头尾margin
        int realBannerWidth = CommonUtils.getScreenWidth() - CommonUtils.dp2Px(24.0F);
        // The 702:140 ratio of width to height; for a 1080px screen at density 3, 1080 - 72 = 1008
        // and 1008 * 140 / 702 = 201 after truncation.
        int realBannerHeight = (int) (realBannerWidth * 1.0 * 140 / 702);
        ViewGroup.LayoutParams params = banner.getLayoutParams();
        params.height = realBannerHeight;
        banner.setLayoutParams(params);
        // Logs the computed height at debug level.
        LifeTrackerUtils.trackLog("LifeTitleImageBarDelegate", Log.DEBUG, "兜底banner高度："+realBannerHeight);
        LifeTitleImagebarHolder titleImagebarHolder = new LifeTitleImagebarHolder(itemView);
        return titleImagebarHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull List<IDelegateData> list, int position, @NonNull RecyclerView.ViewHolder holder) {
    }

    /**
     * Holds nothing beyond the item view.
     */
    public static class LifeTitleImagebarHolder extends RecyclerView.ViewHolder {

        public LifeTitleImagebarHolder(View itemView) {
            super(itemView);
        }
    }
}

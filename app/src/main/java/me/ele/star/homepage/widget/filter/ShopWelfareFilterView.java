/*
 * Builds a filter panel with one ShopWelfareInfoArea row per welfare group and gathers the user's
 * picks from those rows back into strings. setData rebuilds the rows from a list, handing each row
 * the current ShopListParams, so setParams must be called first for rows to see it. The getters
 * walk the rows in order and join or wrap what each row reports as selected, while clear resets
 * every row without removing it.
 */
package me.ele.star.homepage.widget.filter;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.LinearLayout;

import java.util.List;

import me.ele.star.homepage.R;
import me.ele.star.homepage.model.ShopFilterModel;
import me.ele.star.homepage.model.ShopListParams;

import org.json.JSONArray;
import org.json.JSONObject;

public class ShopWelfareFilterView extends LinearLayout implements View.OnClickListener {

    /**
     * Container for the rows; setData fills it with one row per group in list order, and every
     * other method casts each child to ShopWelfareInfoArea.
     */
    public LinearLayout welfareArea;

    /**
     * The list last passed to setData, kept as given and returned unchanged by getData.
     */
    public List<ShopFilterModel.WelfareGroup> mData;

    public ShopListParams mParams;

    public ShopWelfareFilterView(Context context) {
        super(context);
        init(context);
    }

    public ShopWelfareFilterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * The layout is inflated straight into this view, so welfare_area must exist in it; setting a
     * click listener also makes the panel clickable, so taps on it are handled here by the empty
     * onClick.
     */
    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.starhomepage_filter_view_welfare_layout, this);
        welfareArea = (LinearLayout) findViewById(R.id.welfare_area);
        setOnClickListener(this);
    }

    /**
     * Old rows are removed first, so each call fully replaces the panel; a null list leaves it
     * empty but still stores null.
     */
    public void setData(List<ShopFilterModel.WelfareGroup> data) {
        mData = data;
        welfareArea.removeAllViews();
        if (data != null) {
            for (int i = 0; i < data.size(); i++) {
                ShopWelfareInfoArea shopWelfareInfoArea = new ShopWelfareInfoArea(getContext());
                // Params are read now, so a later setParams call does not reach rows built here.
                shopWelfareInfoArea.setParams(mParams);
                shopWelfareInfoArea.setData(data.get(i));
                welfareArea.addView(shopWelfareInfoArea);
            }
        }
        // A fresh layout animation is attached on every call, and the container uses it to animate
        // the new rows as they are laid out.
        LayoutAnimationController controller = AnimationUtils.loadLayoutAnimation(getContext(), R.anim.starhomepage_welfare_animation);
        welfareArea.setLayoutAnimation(controller);
    }

    public List<ShopFilterModel.WelfareGroup> getData() {
        return mData;
    }

    /**
     * Joins the non-empty selected values of all rows with commas; for rows holding ["a","b"] and
     * ["c"], the result is "a,b,c", and with nothing selected it is "".
     */
    public String getSelectParams() {
        StringBuilder stringBuilder = new StringBuilder();
        for (int i = 0; i < welfareArea.getChildCount(); i++) {
            ShopWelfareInfoArea shopWelfareInfoArea = (ShopWelfareInfoArea) welfareArea.getChildAt(i);
            List<String> select = shopWelfareInfoArea.getSelect();
            if (select != null && select.size() > 0) {
                for (int j = 0; j < select.size(); j++) {
                    String s = select.get(j);
                    if (!TextUtils.isEmpty(s)) {
                        stringBuilder.append(s);
                        // The comma is left out only after the last value of the last row.
                        if (!(i == welfareArea.getChildCount() - 1 && j == select.size() - 1)) {
                            stringBuilder.append(",");
                        } else {
                            stringBuilder.append("");
                        }
                    }
                }
            }
        }
        return stringBuilder.toString();
    }


    /**
     * Returns {"click_info":[...]} with one object per selected item whose type and statistic
     * group are both non-empty, each carrying item, group and a constant count of "1"; with no
     * such item the array is empty.
     */
    public String getSelectClickItem() {
        JSONObject jsonObject = new JSONObject();
        JSONArray jsonArray = new JSONArray();
        for (int i = 0; i < welfareArea.getChildCount(); i++) {
            ShopWelfareInfoArea shopWelfareInfoArea = (ShopWelfareInfoArea) welfareArea.getChildAt(i);
            List<ShopWelfareInfoArea.ClickInfo> selectClickInfo = shopWelfareInfoArea.getSelectClickInfo();
            if (selectClickInfo != null && selectClickInfo.size() > 0) {
                for (int j = 0; j < selectClickInfo.size(); j++) {
                    ShopWelfareInfoArea.ClickInfo clickInfo = selectClickInfo.get(j);
                    if (!TextUtils.isEmpty(clickInfo.getClickStatistic()) && !TextUtils.isEmpty(clickInfo.getType())) {
                        try {
                            JSONObject object = new JSONObject();
                            object.put("item", clickInfo.getType());
                            object.put("count", "1");
                            object.put("group", clickInfo.getClickStatistic());
                            jsonArray.put(object);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
        try {
            jsonObject.put("click_info", jsonArray);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    /**
     * Uses the same joining rule as getSelectParams, but over each row's selected messages.
     */
    public String getSelectMsg() {
        StringBuilder stringBuilder = new StringBuilder();
        for (int i = 0; i < welfareArea.getChildCount(); i++) {
            ShopWelfareInfoArea shopWelfareInfoArea = (ShopWelfareInfoArea) welfareArea.getChildAt(i);
            List<String> msg = shopWelfareInfoArea.getSelectMsg();
            if (msg != null && msg.size() > 0) {
                for (int j = 0; j < msg.size(); j++) {
                    String s = msg.get(j);
                    if (!TextUtils.isEmpty(s)) {
                        stringBuilder.append(s);
                        if (!(i == welfareArea.getChildCount() - 1 && j == msg.size() - 1)) {
                            stringBuilder.append(",");
                        } else {
                            stringBuilder.append("");
                        }
                    }
                }
            }
        }
        return stringBuilder.toString();
    }

    /**
     * Only stores the params; call it before setData so new rows receive them.
     */
    public void setParams(ShopListParams params) {
        mParams = params;
    }

    /**
     * Resets the selection in each row but keeps the rows and mData, so the panel can be reused
     * without calling setData again.
     */
    public void clear() {
        for (int i = 0; i < welfareArea.getChildCount(); i++) {
            ShopWelfareInfoArea shopWelfareInfoArea = (ShopWelfareInfoArea) welfareArea.getChildAt(i);
            shopWelfareInfoArea.clear();
        }
    }

    @Override
    public void onClick(View v) {
    }
}

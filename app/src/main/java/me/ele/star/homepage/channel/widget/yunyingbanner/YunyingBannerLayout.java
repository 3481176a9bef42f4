/*
 * Lays out promotional entry tiles in a GridLayout, choosing the arrangement from how many banners
 * arrive. setData rejects an empty list, handleData cuts it down to 6, 4, 3 or 2 entries (or
 * nothing when only one is given), and setChildData rebuilds the grid with two- or three-column
 * tiles, gaps between cells and 1-based positions. The column widths come from the screen width
 * once in initViews and use the same formula each tile applies to its image request. The boolean
 * result tells the caller whether tiles were placed.
 */
package me.ele.star.homepage.channel.widget.yunyingbanner;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.GridLayout;
import android.widget.RelativeLayout;

import java.util.List;

import me.ele.star.common.waimaihostutils.utils.Utils;
import me.ele.star.homepage.R;
import me.ele.star.homepage.model.HomeModel;

public class YunyingBannerLayout extends RelativeLayout {

    /**
     * Corner treatments for tile backgrounds; in this code only NONE is referenced, as the tile's
     * default.
     */
    public enum CornerStyle {
        LEFT_TOP_CORNER,
        RIGHT_TOP_CORNER,
        LEFT_AND_RIGHT_BOTTOM_CORNER,
        LEFT_TOP_AND_BOTTOM_CORNER,
        RIGHT_TOP_AND_BOTTOM_CORNER,
        ONLY_TOP_RIGHT_MOVE,
        ONLY_TOP_LEFT_MOVE,
        NONE,
        ALL        //4个角都做特殊处理
    }

    private GridLayout gridLayout;
    private int screenWidth;
    private int primaryViewWidth;//两列时的宽度
    private int secondaryViewWidth;//三列时的宽度
    /**
     * margin_7_5 is the 7.5 dp gap between columns; margin_10 holds 12 dp and is both the outer
     * side margin in the width math and the gap between rows.
     */
    private int margin_7_5, margin_10;
    private Context mContext;

    public YunyingBannerLayout(Context context) {
        super(context);
        mContext = context;
        initViews();
    }

    public YunyingBannerLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initViews();
    }

    public YunyingBannerLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initViews();
    }

    private void initViews() {
        inflate(mContext, R.layout.starhomepage_home_dynamic_entry_layout, this);
        gridLayout = (GridLayout) findViewById(R.id.dynamic_grid_layout);
        screenWidth = Utils.getScreenWidth(mContext);
        margin_7_5 = Utils.dip2px(mContext, 7.5f);
        margin_10 = Utils.dip2px(mContext, 12);
        // Example: 1080 px screen, 12 dp = 36 px, 7.5 dp = 23 px gives (1080 - 72 - 23) / 2 = 492
        // px here and (1080 - 72 - 46) / 3 = 320 px below.
        primaryViewWidth = (screenWidth - margin_10 * 2 - margin_7_5) / 2;
        secondaryViewWidth = (screenWidth - margin_10 * 2 - margin_7_5 * 2) / 3;
    }

    /**
     * Returns true only when setChildData rebuilt the grid; null, empty or single-entry input
     * returns false.
     */
    public boolean setData(List<HomeModel.Result.YunyingBanner> banners) {
        boolean result = false;
        if (banners == null || banners.size() <= 0) {
            return false;
        }
        // handleData trims the passed list in place, so the caller's list shrinks too.
        List<HomeModel.Result.YunyingBanner> mShowBanners = handleData(banners);
        if (Utils.hasContent(mShowBanners)) {
            result = setChildData(mShowBanners);
        }
        return result;
    }

    //截掉多余的广告，只保留6、4、3或2个
    private List<HomeModel.Result.YunyingBanner> handleData(List<HomeModel.Result.YunyingBanner> list) {
        if (!Utils.hasContent(list)) {
            return null;
        }
        int size = list.size();
        // Removes from the tail one index at a time; e.g. size 5 falls to the 4-branch, loops once
        // and removes index 4, keeping the first four.
        if (size >= 6) {
            for (int i = 0; i < (size - 6); i++) {
                list.remove(size - 1 - i);
            }
        } else if (size >= 4) {
            for (int i = 0; i < (size - 4); i++) {
                list.remove(size - 1 - i);
            }
        } else if (size >= 3) {
            for (int i = 0; i < (size - 3); i++) {
                list.remove(size - 1 - i);
            }
        } else if (size >= 2) {
            for (int i = 0; i < (size - 2); i++) {
                list.remove(size - 1 - i);
            }
        } else {
            // A single banner yields null, so setData returns false without calling setChildData
            // and any tiles already in the grid stay.
            list = null;
        }
        return list;
    }

    /**
     * 根据广告的数量作布局
     */
    private boolean setChildData(List<HomeModel.Result.YunyingBanner> banners) {
        boolean result = false;
        // Repeats handleData's allowed sizes, so other counts return false before the grid is
        // cleared.
        if (null == banners || (2 != banners.size() && 3 != banners.size() && 4 != banners.size() && 6 != banners.size())) {
            return false;
        }
        int cnt = banners.size();
        // Clearing first keeps repeated setData calls from stacking tiles.
        gridLayout.removeAllViews();
        if (2 == cnt) {
            gridLayout.setColumnCount(2);
            for (int i = 0; i < 2; i++) {
                YunyingBannerItem item = new YunyingBannerItem(mContext, true);
                HomeModel.Result.YunyingBanner banner = banners.get(i);
                // A null entry still gets an empty tile, so the grid keeps its shape.
                if (null != banner) {
                    item.setData(banner, i + 1);
                }
                GridLayout.LayoutParams params = new GridLayout.LayoutParams();
                params.columnSpec = GridLayout.spec(i % 2, 1);
                params.rowSpec = GridLayout.spec(0, 1);

                params.width = primaryViewWidth;

                params.height = LayoutParams.WRAP_CONTENT;
                //对行和列，做页面样式适配
                if (1 != i) {
                    params.rightMargin = margin_7_5;
                }
                params.setGravity(Gravity.FILL_VERTICAL);
                item.setLayoutParams(params);
                gridLayout.addView(item, params);
            }
            result = true;
        } else if (3 == cnt) {
            gridLayout.setColumnCount(3);
            for (int i = 0; i < 3; i++) {
                YunyingBannerItem item = new YunyingBannerItem(mContext, false);
                HomeModel.Result.YunyingBanner banner = banners.get(i);
                if (null != banner) {
                    item.setData(banner, i + 1);
                }
                GridLayout.LayoutParams params = new GridLayout.LayoutParams();
                params.columnSpec = GridLayout.spec(i % 3, 1);
                params.rowSpec = GridLayout.spec(0, 1);

                params.width = secondaryViewWidth;

                params.height = LayoutParams.WRAP_CONTENT;

                // The last column takes no gap, so three widths plus two gaps fill the row.
                if (2 != i) {
                    params.rightMargin = margin_7_5;
                }
                params.setGravity(Gravity.FILL_VERTICAL);
                item.setLayoutParams(params);
                gridLayout.addView(item, params);
            }
            result = true;
        } else if (4 == cnt) {
            gridLayout.setColumnCount(2);
            gridLayout.setRowCount(2);
            // Cells go left to right, top to bottom: i = 0..3 map to (row, column) (0,0), (0,1),
            // (1,0), (1,1).
            for (int i = 0; i < 4; i++) {
                YunyingBannerItem item = new YunyingBannerItem(mContext, true);
                HomeModel.Result.YunyingBanner banner = banners.get(i);
                if (null != banner) {
                    item.setData(banner, i + 1);
                }
                GridLayout.LayoutParams params = new GridLayout.LayoutParams();
                params.columnSpec = GridLayout.spec(i % 2, 1);
                params.rowSpec = GridLayout.spec(i / 2, 1);

                params.width = primaryViewWidth;
                if (i % 2 == 0) {
                    params.rightMargin = margin_7_5;
                }
                // Only the top row gets the 12 dp bottom gap that separates the two rows.
                if (i / 2 == 0) {
                    params.bottomMargin = margin_10;
                }

                params.height = LayoutParams.WRAP_CONTENT;

                params.setGravity(Gravity.FILL_VERTICAL);
                item.setLayoutParams(params);
                gridLayout.addView(item);
            }
            result = true;
        } else if (6 == cnt) {
            gridLayout.setColumnCount(3);
            gridLayout.setRowCount(2);
            // Same filling order with three columns: e.g. i = 4 gives row 4 / 3 = 1 and column 4 %
            // 3 = 1.
            for (int i = 0; i < 6; i++) {
                YunyingBannerItem item = new YunyingBannerItem(mContext, false);

                HomeModel.Result.YunyingBanner banner = banners.get(i);
                if (null != banner) {
                    item.setData(banner, i + 1);
                }
                GridLayout.LayoutParams params = new GridLayout.LayoutParams();
                params.columnSpec = GridLayout.spec(i % 3, 1);
                params.rowSpec = GridLayout.spec(i / 3, 1);

                params.width = secondaryViewWidth;

                // Columns 0 and 1 carry the gap; column 2 ends the row.
                if (2 != i % 3) {
                    params.rightMargin = margin_7_5;
                }
                if (i / 3 == 0) {
                    params.bottomMargin = margin_10;
                }

                params.height = LayoutParams.WRAP_CONTENT;

                params.setGravity(Gravity.FILL_VERTICAL);
                item.setLayoutParams(params);
                gridLayout.addView(item);
            }
            result = true;
        }
        return result;
    }
}

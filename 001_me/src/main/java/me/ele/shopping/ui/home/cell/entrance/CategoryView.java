/*
 * Shows a home-page grid of category entrances in a ViewPager, five to a row and two rows to a
 * page. A circle indicator appears only when there is more than one page. Entrances arrive either
 * through update from a LegoModel or through postBindView from a JSON "items" array; both store
 * the list and call updateInternal, which refreshes the indicator, hands the list to the adapter
 * and reports exposure of page 0. The adapter builds page views on demand and stamps each entrance
 * with its last click time from a map persisted via Hawk. A click updates and re-saves that map,
 * reports the click, then opens either the login route or the entrance's target URL.
 */
package me.ele.shopping.ui.home.cell.entrance;

import android.content.Context;
import android.support.v4.util.ArrayMap;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.alibaba.fastjson.JSONObject;
import com.crashlytics.android.Crashlytics;
import com.google.gson.reflect.TypeToken;
import com.orhanobut.hawk.Hawk;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import me.ele.base.GsonProvider;
import me.ele.base.ViewBinder;
import me.ele.base.utils.CollectionUtils;
import me.ele.base.utils.ColorUtils;
import me.ele.base.utils.ContextUtils;
import me.ele.base.utils.EventTracker;
import me.ele.base.utils.OnSingleClickListener;
import me.ele.base.utils.ScreenUtils;
import me.ele.base.utils.SpmTracker;
import me.ele.base.utils.StringUtils;
import me.ele.component.magex.MagexCellView;
import me.ele.component.magex.MagexProvider;
import me.ele.component.widget.CirclePageIndicator;
import me.ele.homepage.utils.JsonUtils;
import me.ele.router.Router;
import me.ele.router.UrlRouter;
import me.ele.router.builder.RouteBuilder;
import me.ele.UserService;
import me.ele.shopping.R;
import me.ele.shopping.biz.legomodel.LegoModel;
import me.ele.shopping.biz.model.CategoryCell;
import me.ele.shopping.biz.model.CategoryEntrance;
import me.ele.shopping.ui.home.HomeCell;
import me.ele.shopping.ui.home.PagerTouchListener;

public class CategoryView extends LinearLayout implements MagexCellView, HomeCell {

    public static final int NUM_ONE_ROW = 5;
    /**
     * Ten entrances per page: two rows of NUM_ONE_ROW.
     */
    public static final int NUM_ONE_PAGE = NUM_ONE_ROW * 2;

    @BindView(R.id.entrance_pager)
    public ViewPager entrancesPager;
    @BindView(R.id.entrance_pager_indicator)
    public CirclePageIndicator entranceIndicator;

    public CategoryPagerAdapter categoryEntrancePagerAdapter;
    public List<CategoryEntrance> categoryEntrances;
    /**
     * Stays null until convert runs; createEntranceView styles item views with it only when it is
     * set.
     */
    public CategoryCell.CellStyle content;

    @Inject
    public UserService userService;

    public CategoryView(Context context) {
        super(context);
        init();
    }

    private void init() {
        // The layout must be inflated before ViewBinder.bind, because binding looks up the pager
        // and indicator inside it.
        View.inflate(getContext(), R.layout.sp_entrance_header_view, this);
        ViewBinder.bind(this);
        ViewBinder.inject((Object) this);

        setPadding(ScreenUtils.dp2px(5f), 0, ScreenUtils.dp2px(5f), ScreenUtils.dp2px(6f));

        setOrientation(VERTICAL);
        categoryEntrancePagerAdapter = new CategoryPagerAdapter(getContext());
        // The pager gets its adapter before the indicator is attached to it.
        entrancesPager.setAdapter(categoryEntrancePagerAdapter);

        entranceIndicator.setViewPager(entrancesPager);
        entrancesPager.setOnTouchListener(new PagerTouchListener(entrancesPager));
        entrancesPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Swiping to a page reports that page's exposure, just as updateInternal does for
                // page 0.
                trackingEntrances(position);
            }
        });

        // 2 is ViewCompat.IMPORTANT_FOR_ACCESSIBILITY_NO, so the pager container itself is
        // excluded from accessibility.
        ViewCompat.setImportantForAccessibility(entrancesPager, 2);

        setWillNotDraw(false);
    }

    public static boolean canShow(LegoModel<CategoryEntrance> categoryEntrances) {
        // Needs at least one full row, so 4 entrances give false and 5 give true.
        return categoryEntrances.itemsSize() >= NUM_ONE_ROW;
    }

    public void update(LegoModel<CategoryEntrance> entrances) {
        this.categoryEntrances = entrances.transformItems(CategoryEntrance.class);
        updateInternal();
    }

    private void updateInternal() {
        // Exactly 10 entrances still fit one page, so the indicator appears from 11 upward.
        entranceIndicator.setVisibility(categoryEntrances.size() > NUM_ONE_PAGE ? VISIBLE : GONE);
        categoryEntrancePagerAdapter.setEntrances(categoryEntrances);
        // Page 0 is reported on every data refresh, whichever page the pager currently shows.
        trackingEntrances(0);
    }

    /**
     * Collects the titles of the entrances on the given page and whether any slot has an image
     * URL, then sends both as event 105137 and as an SPM exposure. For example, with 13 entrances
     * and page 1 the loop covers indices 10 to 12, because endIndex is min(13, 20). An empty or
     * null list returns before anything is sent.
     */
    final void trackingEntrances(final int page) {
        int size = CollectionUtils.size(categoryEntrances);
        if (size == 0) {
            return;
        }

        final StringBuilder sb = new StringBuilder();
        boolean usePic = false;
        int endIndex = Math.min(size, (page + 1) * NUM_ONE_PAGE);
        for (int i = page * NUM_ONE_PAGE; i < endIndex; i++) {
            sb.append(categoryEntrances.get(i).getTitle()).append(",");
            // The image lookup goes through CategoryItemView by list index, and it stops being
            // called once one hit is found.
            if (!usePic && !TextUtils.isEmpty(CategoryItemView.getImageUrl(getContext(), i))) {
                usePic = true;
            }
        }
        Map<String, String> trackMap = new ArrayMap<>();
        trackMap.put("index", String.valueOf(page));
        trackMap.put("picture_type", String.valueOf(usePic ? 1 : 0));
        // Drops the trailing comma; the builder is empty only when the page lies past the end of
        // the list.
        trackMap.put("title", sb.length() > 0 ? sb.deleteCharAt(sb.length() - 1).toString() : sb.toString());
        EventTracker.onEvent(this, 105137, trackMap);
        // SPM positions are one-based, so page 0 is reported as "1".
        final String spmd = String.valueOf(page + 1);
        SpmTracker.trackExposure(this, "Exposure-ShowIcons", trackMap, new SpmTracker.SpmCallback() {
            @Override
            public String getSpmc() {
                return "icons";
            }

            @Override
            public String getSpmd() {
                return spmd;
            }
        });
    }

    @Override
    public void convert(CategoryCell.CellStyle content) {
        this.content = content;

        entranceIndicator.setFillColor(ColorUtils.parseColor(content.getIndicator().getSelectedColor(), 0x9900a6ff));
        entranceIndicator.setPageColor(ColorUtils.parseColor(content.getIndicator().getNormalColor(), 0x4c000000));
        entranceIndicator.setStrokeColor(ColorUtils.parseColor(content.getIndicator().getNormalColor(), 0xffdddddd));
    }

    @Override
    public void cellInited(JSONObject data, MagexProvider provider) {
    }

    @Override
    public void postBindView(JSONObject data) {
        final List<CategoryEntrance> parse = JsonUtils.parse(data.getJSONArray("items"), new TypeToken<List<CategoryEntrance>>() {
        });
        // A missing or empty array becomes an empty list, never null. The indicator then hides,
        // the adapter reports zero pages and tracking returns early.
        if (parse != null && parse.size() != 0) {
            categoryEntrances = parse;
        } else {
            categoryEntrances = new ArrayList<>();
        }
        updateInternal();
    }

    @Override
    public void postUnBindView(JSONObject data) {
    }

    public class CategoryPagerAdapter extends PagerAdapter {

        public List<CategoryEntrance> entrances;
        // last click time of each entrance, keyed by entrance id
        public Map<String, Long> clickTimes = new HashMap<>();
        public Context context;

        /**
         * Restores click times saved by earlier clicks. With nothing stored the map stays empty; a
         * parse failure is logged to Crashlytics and also leaves it empty.
         */
        public CategoryPagerAdapter(Context context) {
            this.context = context;

            String json = Hawk.get("home_category_clicked", "");
            if (!StringUtils.isNotEmpty(json)) {
                return;
            }
            try {
                Map<String, Long> map = GsonProvider.get().fromJson(json, new TypeToken<Map<String, Long>>() {
                }.getType());
                clickTimes.putAll(map);
            } catch (Exception e) {
                Crashlytics.logException(e);
            }
        }

        public void setEntrances(List<CategoryEntrance> entrances) {
            // The list is kept by reference, not copied; notifyDataSetChanged plus POSITION_NONE
            // rebuilds every page from it.
            this.entrances = entrances;

            notifyDataSetChanged();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        // forces all pages to be rebuilt when the data changes
        @Override
        public final int getItemPosition(Object object) {
            return POSITION_NONE;
        }

        @Override
        public int getCount() {
            int size = CollectionUtils.size(entrances);
            // Ceiling division: 13 entrances give 2 pages, 10 give 1, 0 give 0.
            return size % NUM_ONE_PAGE != 0 ? size / NUM_ONE_PAGE + 1 : size / NUM_ONE_PAGE;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Up to five entrances share one row sized to their count; more entrances use two-row
            // pages of ten.
            View view = CollectionUtils.size(entrances) <= 5 ? createSinglePage() : createRowPage(position);
            container.addView(view);
            return view;
        }

        private View createRowPage(int page) {
            int offset = page * NUM_ONE_PAGE;
            LinearLayout entrancePage = new LinearLayout(context);
            entrancePage.setOrientation(LinearLayout.VERTICAL);
            entrancePage.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            // Five columns share the screen width minus 10dp, matching the 5dp left and right
            // padding set in init.
            int width = (ScreenUtils.getScreenWidth() - ScreenUtils.dp2px(10f)) / 5;
            final int padding = ScreenUtils.dp2px(14f);
            final LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    width, LinearLayout.LayoutParams.WRAP_CONTENT);
            for (int i = 0; i < 2; i++) {
                LinearLayout entranceRow = new LinearLayout(context);
                entranceRow.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

                for (int j = 0; j < NUM_ONE_ROW; j++) {
                    // Absolute list index: page 1, row 1, column 2 gives 10 + 5 + 2 = 17.
                    int index = offset + i * NUM_ONE_ROW + j;
                    CategoryEntrance entrance = null;
                    // Slots past the end keep a null entrance but still get a view, so every row
                    // holds five equal-width slots.
                    if (!(entrances.size() - 1 < index)) {
                        entrance = entrances.get(index);
                    }
                    if (entrance != null) {
                        // The lookup yields null for an entrance that has never been clicked.
                        entrance.setClickTime(clickTimes.get(entrance.getId()));
                    }
                    View entranceView = createEntranceView(entrance, index);
                    boolean firstRow = i == 0;
                    // Top row: 14dp above and 7dp below. Bottom row: 7dp above and 13dp below.
                    entranceView.setPadding(0, firstRow ? padding : padding / 2, 0, firstRow ? padding / 2 : ScreenUtils.dp2px(13f));
                    entranceRow.addView(entranceView, layoutParams);
                }

                entrancePage.addView(entranceRow);
            }
            return entrancePage;
        }

        private View createSinglePage() {
            final LinearLayout entrancePage = new LinearLayout(context);
            // Each of the entrances gets an equal share of the full screen width; four entrances
            // get a quarter each. This runs only when getCount is at least 1, so the list is not
            // empty here.
            int width = ScreenUtils.getScreenWidth() / entrances.size();
            final LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    width, LinearLayout.LayoutParams.WRAP_CONTENT);
            final int padding = ScreenUtils.dp2px(14f);
            for (int index = 0; index < entrances.size(); index++) {
                CategoryEntrance entrance = entrances.get(index);
                if (entrance != null) {
                    entrance.setClickTime(clickTimes.get(entrance.getId()));
                }
                View entranceView = createEntranceView(entrance, index);
                entranceView.setPadding(0, padding, 0, padding);
                entrancePage.addView(entranceView, layoutParams);
            }

            return entrancePage;
        }

        /**
         * index is the entrance's absolute position in the list; it feeds both the item view and
         * click tracking.
         */
        private View createEntranceView(final CategoryEntrance entrance, final int index) {
            final CategoryItemView view = new CategoryItemView(getContext());
            view.update(index, entrance);
            if (content != null) {
                view.convert(content);
            }
            view.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void onSingleClick(View v) {
                    view.getIconText().setVisibility(GONE);

                    // Saves the whole map as JSON under the same key the constructor reads, so the
                    // click time survives the adapter being recreated.
                    clickTimes.put(entrance.getId(), System.currentTimeMillis());
                    Hawk.put("home_category_clicked", GsonProvider.get().toJson(clickTimes));

                    trackAvailableEntrance(v, entrance, index);
                    // Entrances that need login send a logged-out user to the login route instead
                    // of the target URL.
                    if (entrance.isNeedLogin() && userService.isNotLogin()) {
                        RouteBuilder.of(ContextUtils.getActivity(CategoryView.this.getContext()), "example://login").go();
                    } else {
                        UrlRouter.from(CategoryView.this.getContext(), entrance.getTargetUrl()).open();
                    }
                }
            });
            return view;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

    }

    /**
     * Reports a click with the entrance's title, URL, id and position. picture_type comes from the
     * item view's style and falls back to 1 for any other view type. spmd is the one-based
     * position, so index 4 is sent as "5".
     */
    final void trackAvailableEntrance(View view, CategoryEntrance entrance, int index) {
        final Map<String, String> trackMap = new ArrayMap<>();
        trackMap.put("title", entrance.getTitle());
        trackMap.put("url", entrance.getTargetUrl());
        trackMap.put("id", entrance.getId());
        trackMap.put("gandalf_id", "152");
        trackMap.put("is_later", "0");
        trackMap.put("sort_index", String.valueOf(index));
        trackMap.put("picture_type", String.valueOf(view instanceof CategoryItemView ? ((CategoryItemView) view).getStyle() : 1));
        final String spmd = String.valueOf(index + 1);
        SpmTracker.trackClick(view, "Button-ClickIcons", trackMap, new SpmTracker.SpmCallback() {
            @Override
            public String getSpmc() {
                return "icons";
            }

            @Override
            public String getSpmd() {
                return spmd;
            }
        });
    }

}

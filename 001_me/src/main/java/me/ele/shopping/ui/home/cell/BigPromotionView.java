/*
 * Home-page promotion cell: a carousel of banner images over a background image, plus an optional
 * rules entry. Data comes in through update with a CellModel, or through postBindView, which
 * parses JSON off the main thread and then feeds banners to updateInternal and rules to
 * setRuleCenter on the main thread. updateInternal gives the list to the inner BannerItemAdapter,
 * which builds and binds each page and records exposure and click tracking. Auto-scrolling starts
 * on attach and stops on detach. When cellInited supplied a DataCenter, it also follows page
 * appear and disappear events.
 */
package me.ele.shopping.ui.home.cell;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.BindView;

import com.alibaba.fastjson.JSONObject;
import com.android.tools.fd.runtime.IncrementalChange;
import com.android.tools.fd.runtime.InstantFixClassMap;
import com.google.gson.reflect.TypeToken;
import com.me.ele.android.datacenter.DataCenter;
import com.me.ele.android.datacenter.MessageCallback;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import butterknife.internal.DebouncingOnClickListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.ele.base.ViewInjector;
import me.ele.base.config.TrackingConfig;
import me.ele.base.image.EleImageView;
import me.ele.base.image.ImageLoader2;
import me.ele.base.image.ImageUrlBuilder;
import me.ele.base.utils.DebouncedClickListener;
import me.ele.base.utils.DensityUtils;
import me.ele.base.utils.ListUtils;
import me.ele.base.utils.ResourceUtils;
import me.ele.base.utils.SchemeRouter;
import me.ele.base.utils.SpmTracker;
import me.ele.base.utils.TrackUtils2;
import me.ele.component.magex.CellComponent;
import me.ele.component.magex.CellContext;
import me.ele.components.banner.BannerAdapter;
import me.ele.components.banner.BannerCircleIndicator;
import me.ele.components.banner.BannerLayout;
import me.ele.homepage.utils.ParseUtils;
import me.ele.shopping.R;
import me.ele.shopping.biz.legomodel.CellModel;
import me.ele.shopping.biz.model.BannerItem;
import me.ele.shopping.biz.model.PromotionRule;
import me.ele.shopping.ui.home.AutoScrollable;

public class BigPromotionView extends FrameLayout implements CellComponent, AutoScrollable {
    /**
     * Computed once, when the class is initialized: screen width minus the left and right cell
     * padding. For example, a 1080 px screen with 36 px padding gives 1008. It sizes the banner
     * and background images and is the base for viewHeight.
     */
    public static final int WIDTH = (DensityUtils.screenWidth() - (ResourceUtils.dimenPixel(R.dimen.sp_home_cell_padding_LR) * 2));
    /**
     * Created by setupPager during construction, so it exists for the whole life of the view; the
     * lifecycle methods use it without null checks.
     */
    public BannerItemAdapter adapter;
    @BindView(R.id.sp_entrance_ad_background)
    public ImageView background;
    @BindView(R.id.sp_banner_indicator)
    public BannerCircleIndicator indicator;
    /**
     * Replaced on each attach and unregistered on detach, so a detach removes the callback made by
     * the latest attach.
     */
    public MessageCallback mCallback;
    /**
     * Set only by cellInited. While it is null, no page-visibility callbacks are registered.
     */
    public DataCenter mDataCenter;
    @BindView(R.id.sp_banner_pager)
    public BannerLayout pager;
    @BindView(R.id.shopping_promotionrules)
    public EleImageView rulesEntry;
    /**
     * Derived in initView from WIDTH and an aspect ratio held in a dimen resource; bindItem and
     * updateInternal use it as the image height.
     */
    public int viewHeight;

    /**
     * Pager adapter over BannerItem. Each page is a FrameLayout holding a banner image and an ad
     * badge, which bindItem finds by the ids that createItemView assigns.
     */
    public class BannerItemAdapter extends BannerAdapter {
        public List<BannerItem> banners;
        /**
         * The page object last passed to setPrimaryItem, returned by getPrimaryView.
         */
        public View primaryView;

        private BannerItemAdapter() {
            InstantFixClassMap.get(3178, 16077);
        }

        public void setBanners(List<BannerItem> banners) {
            // Same dispatch guard used throughout: a non-null replacement from InstantFixClassMap
            // handles the call and the local body is skipped.
            IncrementalChange incrementalChange = InstantFixClassMap.get(3178, 16078);
            if (incrementalChange != null) {
                incrementalChange._access$dispatch(16078, this, banners);
                return;
            }
            // Stores the caller's list itself, not a copy, then notifies the pager so the pages
            // are rebuilt through getView.
            this.banners = banners;
            super.notifyDataSetChanged();
        }

        @Override
        public View getView(int i, View view, ViewGroup container, LayoutInflater layoutInflater) {
            IncrementalChange incrementalChange = InstantFixClassMap.get(3178, 16079);
            if (incrementalChange != null) {
                return (View) incrementalChange._access$dispatch(16079, this, new Integer(i), view, container, layoutInflater);
            }
            view = createItemView(view, container);
            bindItem(i, view, container, (BannerItem) this.banners.get(i));
            return view;
        }

        /**
         * Does nothing when itemView is null. Each child is set up only if it is found under its
         * id, so a page without those ids is left untouched.
         */
        private void bindItem(final int position, View itemView, final ViewGroup container, final BannerItem banner) {
            IncrementalChange incrementalChange = InstantFixClassMap.get(3178, 16080);
            if (incrementalChange != null) {
                incrementalChange._access$dispatch(16080, this, new Integer(position), itemView, container, banner);
            } else if (itemView != null) {
                final EleImageView bannerImage = (EleImageView) itemView.findViewById(android.R.id.icon);
                EleImageView bannerAd = (EleImageView) itemView.findViewById(android.R.id.icon1);
                if (bannerImage != null) {
                    bannerImage.setScaleType(ImageView.ScaleType.FIT_XY);
                    bannerImage.setRadius(DensityUtils.dp(4.0f));
                    bannerImage.setPlaceHoldImageResId(R.drawable.placeholder_rectangle_corners);
                    // The image is requested at WIDTH by viewHeight, matching the page size, for
                    // example 1008 by 360 px.
                    bannerImage.setImageUrl(ImageUrlBuilder.from(banner.getImageUrl()).size(BigPromotionView.WIDTH, BigPromotionView.this.viewHeight).circle(true).build());
                    // Exposure values use the zero-based position as frame and getId as banner_id.
                    final Map<String, String> attachedValues = new HashMap<>();
                    attachedValues.put("title", banner.getTitle());
                    attachedValues.put("frame", String.valueOf(position));
                    attachedValues.put("banner_id", String.valueOf(banner.getId()));
                    SpmTracker.trackExposure(bannerImage, "Exposure-ShowActivities", attachedValues, new SpmTracker.SpmProvider() {
                        {
                            InstantFixClassMap.get(3175, 16069);
                        }

                        @Override
                        public String getSpmc() {
                            IncrementalChange incrementalChange = InstantFixClassMap.get(3175, 16070);
                            return incrementalChange != null ? (String) incrementalChange._access$dispatch(16070, this) : "activities";
                        }

                        @Override
                        public String getSpmd() {
                            IncrementalChange incrementalChange = InstantFixClassMap.get(3175, 16071);
                            // Spmd is one-based: the first page (position 0) reports frame "0" but
                            // spmd "1".
                            return incrementalChange != null ? (String) incrementalChange._access$dispatch(16071, this) : String.valueOf(position + 1);
                        }
                    });
                    bannerImage.setOnClickListener(new DebouncingOnClickListener() {
                        {
                            InstantFixClassMap.get(3177, 16075);
                        }

                        @Override
                        public void doClick(View v) {
                            IncrementalChange incrementalChange = InstantFixClassMap.get(3177, 16076);
                            if (incrementalChange != null) {
                                incrementalChange._access$dispatch(16076, this, v);
                                return;
                            }
                            // Navigation to the target URL happens before tracking. The click
                            // values add gandalf_id and take banner_id from getBannerId, not the
                            // getId used for exposure.
                            SchemeRouter.route(container.getContext(), banner.getTargetUrl());
                            Map<String, String> attachedValues = new HashMap();
                            attachedValues.put("title", banner.getTitle());
                            attachedValues.put("frame", String.valueOf(position));
                            attachedValues.put("banner_id", String.valueOf(banner.getBannerId()));
                            attachedValues.put("gandalf_id", "2634");
                            SpmTracker.trackClick(v, "Button-ClickActivities", attachedValues, new SpmTracker.SpmProvider() {
                                {
                                    InstantFixClassMap.get(3176, 16072);
                                }

                                @Override
                                public String getSpmc() {
                                    IncrementalChange incrementalChange = InstantFixClassMap.get(3176, 16073);
                                    return incrementalChange != null ? (String) incrementalChange._access$dispatch(16073, this) : "activities";
                                }

                                @Override
                                public String getSpmd() {
                                    IncrementalChange incrementalChange = InstantFixClassMap.get(3176, 16074);
                                    return incrementalChange != null ? (String) incrementalChange._access$dispatch(16074, this) : String.valueOf(position + 1);
                                }
                            });
                        }
                    });
                }
                if (bannerAd != null) {
                    // 0 is VISIBLE and 4 is INVISIBLE, so on non-ad pages the badge keeps its
                    // space but is not drawn.
                    bannerAd.setVisibility(banner.isAd() ? 0 : 4);
                    bannerAd.setImageResource(R.drawable.sp_home_banner_ad);
                    // Only one corner of the badge is rounded, by 4 dp, the same radius as the
                    // banner image.
                    bannerAd.setCornersRadii(0.0f, 0.0f, DensityUtils.dp(4.0f), 0.0f);
                }
            }
        }

        private View createItemView(View convertView, ViewGroup container) {
            IncrementalChange incrementalChange = InstantFixClassMap.get(3178, 16081);
            if (incrementalChange != null) {
                return (View) incrementalChange._access$dispatch(16081, this, convertView, container);
            }
            // Only a fresh page is built here. A recycled page is returned as it is, and bindItem
            // then resets its contents.
            if (convertView == null) {
                convertView = new FrameLayout(container.getContext());
                EleImageView bannerImage = new EleImageView(container.getContext());
                // android.R.id.icon and android.R.id.icon1 are the ids bindItem searches for; if
                // they change here, binding silently skips the children.
                bannerImage.setId(android.R.id.icon);
                ((FrameLayout) convertView).addView(bannerImage, new FrameLayout.LayoutParams(-1, -1));
                // Small ad badge in the bottom-left corner
                EleImageView bannerAd = new EleImageView(container.getContext());
                // The badge is 19 by 10 dp. Gravity 83 is Gravity.BOTTOM | Gravity.LEFT (80 + 3).
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(DensityUtils.dp(19.0f), DensityUtils.dp(10.0f));
                params.gravity = 83;
                bannerAd.setId(android.R.id.icon1);
                // Starts hidden until bindItem decides from isAd.
                bannerAd.setVisibility(4);
                ((FrameLayout) convertView).addView(bannerAd, params);
            }
            return convertView;
        }

        @Override
        public int getItemCount() {
            IncrementalChange incrementalChange = InstantFixClassMap.get(3178, 16082);
            // The count is the banner list size as given by ListUtils.size; the pager only asks
            // getView for positions below it.
            return incrementalChange != null ? ((Number) incrementalChange._access$dispatch(16082, this)).intValue() : ListUtils.size(this.banners);
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            IncrementalChange incrementalChange = InstantFixClassMap.get(3178, 16083);
            if (incrementalChange != null) {
                incrementalChange._access$dispatch(16083, this, container, new Integer(position), object);
            } else {
                // Records the page the pager currently treats as primary, cast to View, for
                // getPrimaryView.
                this.primaryView = (View) object;
            }
        }

        public View getPrimaryView() {
            IncrementalChange incrementalChange = InstantFixClassMap.get(3178, 16084);
            return incrementalChange != null ? (View) incrementalChange._access$dispatch(16084, this) : this.primaryView;
        }
    }

    public static boolean canShow(CellModel model) {
        IncrementalChange incrementalChange = InstantFixClassMap.get(3179, 16090);
        // The cell is shown only when the model has items, which matches updateInternal's need for
        // a first item.
        return incrementalChange != null ? ((Boolean) incrementalChange._access$dispatch(16090, model)).booleanValue() : model.isItemsNotEmpty();
    }

    public BigPromotionView(Context context) {
        // Both shorter constructors chain down to the three-argument one, where initView runs.
        this(context, null);
        InstantFixClassMap.get(3179, 16086);
    }

    public BigPromotionView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        InstantFixClassMap.get(3179, 16087);
    }

    public BigPromotionView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        InstantFixClassMap.get(3179, 16088);
        initView();
    }

    private void initView() {
        IncrementalChange incrementalChange = InstantFixClassMap.get(3179, 16089);
        if (incrementalChange != null) {
            incrementalChange._access$dispatch(16089, this);
            return;
        }
        // Inflates the layout into this view and then binds the @BindView fields; pager has to
        // exist before setupPager runs at the end.
        inflate(getContext(), R.layout.sp_entrance_big_promotion, this);
        ViewInjector.inject(this);
        // Height follows the aspect ratio stored in the dimen resource
        TypedValue outValue = new TypedValue();
        // Reads the dimen as a plain float ratio of width to height, following references.
        getResources().getValue(R.dimen.sp_home_big_promotion_entrance, outValue, true);
        // The cast truncates. For example, 1008 / 2.8 = 360.0 gives 360, and 1008 / 2.9 = 347.58
        // gives 347.
        this.viewHeight = (int) (((float) WIDTH) / outValue.getFloat());
        setupPager();
    }

    public void update(CellModel model) {
        IncrementalChange incrementalChange = InstantFixClassMap.get(3179, 16091);
        if (incrementalChange != null) {
            incrementalChange._access$dispatch(16091, this, model);
        } else {
            // transformItems converts the model's items to BannerItem, after which the path is the
            // same as for postBindView.
            updateInternal(model.transformItems(BannerItem.class));
        }
    }

    /**
     * Expects a non-empty list: the background is loaded from the first item, and onPageSelected
     * indexes into the list by page position.
     */
    private void updateInternal(final List<BannerItem> items) {
        IncrementalChange incrementalChange = InstantFixClassMap.get(3179, 16092);
        if (incrementalChange != null) {
            incrementalChange._access$dispatch(16092, this, items);
            return;
        }
        // A single banner does not scroll
        if (ListUtils.size(items) == 1) {
            this.pager.stopAutoScroll();
            // Clearing the adapter flag also stops onAttachedToWindow from restarting scrolling
            // for a one-item list. With more items, the flag is left as it was.
            this.adapter.setAutoScrollEnabled(false);
        }
        // 0 is VISIBLE.
        this.pager.setVisibility(0);
        // A new page-change listener is added on every call, each one holding this call's items
        // for tracking.
        this.pager.addBannerPageChangeListener(new ViewPager.OnPageChangeListener() {
            {
                InstantFixClassMap.get(3168, 16055);
            }

            @Override
            public void onPageScrolled(int i, float v, int i1) {
                IncrementalChange incrementalChange = InstantFixClassMap.get(3168, 16056);
                if (incrementalChange != null) {
                    incrementalChange._access$dispatch(16056, this, new Integer(i), new Float(v), new Integer(i1));
                }
            }

            @Override
            public void onPageSelected(int position) {
                IncrementalChange incrementalChange = InstantFixClassMap.get(3168, 16057);
                if (incrementalChange != null) {
                    incrementalChange._access$dispatch(16057, this, new Integer(position));
                    return;
                }
                // The position indexes the captured items list, so it relies on that list being
                // the one set on the adapter in the same call.
                BannerItem item = (BannerItem) items.get(position);
                Map<String, Object> params = new HashMap();
                params.put("title", item.getTitle());
                params.put("frame", String.valueOf(position));
                params.put("banner_id", String.valueOf(item.getId()));
                // Event 2633 is sent only while tracking is not disabled; frame here is
                // zero-based, as in the adapter's exposure values.
                if (!TrackingConfig.isTrackingDisabled()) {
                    TrackUtils2.track(BigPromotionView.this, 2633, params);
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {
                IncrementalChange incrementalChange = InstantFixClassMap.get(3168, 16058);
                if (incrementalChange != null) {
                    incrementalChange._access$dispatch(16058, this, new Integer(i));
                }
            }
        });
        // Setting the banners notifies the pager, which rebuilds its pages through getView.
        this.adapter.setBanners(items);
        // The background comes from the first banner's background URL, at the same WIDTH by
        // viewHeight size as the pages.
        ImageLoader2.load(ImageUrlBuilder.from(((BannerItem) items.get(0)).getBackgroundUrl()).size(WIDTH, this.viewHeight)).into(this.background);
    }

    public void setRuleCenter(final PromotionRule rules) {
        // Shows the rules entry only for a non-null rules object with a non-empty URL. Otherwise
        // it hides the entry with GONE (8), so it takes no space.
        IncrementalChange incrementalChange = InstantFixClassMap.get(3179, 16093);
        if (incrementalChange != null) {
            incrementalChange._access$dispatch(16093, this, rules);
        } else if (rules == null || TextUtils.isEmpty(rules.getUrl())) {
            this.rulesEntry.setVisibility(8);
        } else {
            this.rulesEntry.setVisibility(0);
            // Exposure event 107157 is recorded each time the entry is shown. A click records
            // 107156 before routing to the rules URL.
            TrackUtils2.trackEvent(this.rulesEntry, 107157);
            // The entry image is requested at 52 by 16 from the rules image URL.
            this.rulesEntry.setImageUrl(ImageUrlBuilder.from(rules.getImageUrl()).width(52).height(16));
            // The listener is replaced on each call, so a click routes to the rules passed most
            // recently.
            this.rulesEntry.setOnClickListener(new DebouncedClickListener() {
                {
                    InstantFixClassMap.get(3169, 16059);
                }

                @Override
                public void onDebouncedClick(View view) {
                    IncrementalChange incrementalChange = InstantFixClassMap.get(3169, 16060);
                    if (incrementalChange != null) {
                        incrementalChange._access$dispatch(16060, this, view);
                        return;
                    }
                    TrackUtils2.trackEvent(BigPromotionView.this.rulesEntry, 107156);
                    SchemeRouter.route(BigPromotionView.this.getContext(), rules.getUrl());
                }
            });
        }
    }

    /**
     * Runs once, from initView: a single adapter for the view's life, an auto-scroll interval of
     * 4000, and a page gap equal to the cell's side padding.
     */
    private void setupPager() {
        IncrementalChange incrementalChange = InstantFixClassMap.get(3179, 16094);
        if (incrementalChange != null) {
            incrementalChange._access$dispatch(16094, this);
            return;
        }
        this.adapter = new BannerItemAdapter();
        this.pager.setAdapter(this.adapter);
        this.pager.setInterval(4000);
        this.pager.getViewPager().setPageMargin(ResourceUtils.dimenPixel(R.dimen.sp_home_cell_padding_LR));
    }

    @Override
    public void startAutoScroll() {
        IncrementalChange incrementalChange = InstantFixClassMap.get(3179, 16095);
        if (incrementalChange != null) {
            incrementalChange._access$dispatch(16095, this);
        } else {
            // Delegates to the pager; this is also invoked on page-appear events from the
            // DataCenter callback.
            this.pager.startAutoScroll();
        }
    }

    @Override
    public void stopAutoScroll() {
        IncrementalChange incrementalChange = InstantFixClassMap.get(3179, 16096);
        if (incrementalChange != null) {
            incrementalChange._access$dispatch(16096, this);
        } else {
            // Delegates to the pager; this is also invoked on page-disappear events from the
            // DataCenter callback.
            this.pager.stopAutoScroll();
        }
    }

    @Override
    @SuppressLint({"CheckResult"})
    public void cellInited(JSONObject data, CellContext cellContext) {
        IncrementalChange incrementalChange = InstantFixClassMap.get(3179, 16097);
        if (incrementalChange != null) {
            incrementalChange._access$dispatch(16097, this, data, cellContext);
        } else if (data != null) {
            this.mDataCenter = cellContext.getDataCenter();
        }
    }

    @Override
    @SuppressLint({"CheckResult"})
    public void postBindView(final JSONObject data) {
        IncrementalChange incrementalChange = InstantFixClassMap.get(3179, 16098);
        if (incrementalChange != null) {
            incrementalChange._access$dispatch(16098, this, data);
        } else {
            // Parse off the main thread, then apply banners and rules on it
            Observable.create(new ObservableOnSubscribe<Object>() {
                {
                    InstantFixClassMap.get(3173, 16065);
                }

                @Override
                public void subscribe(ObservableEmitter<Object> emitter) throws Exception {
                    IncrementalChange incrementalChange = InstantFixClassMap.get(3173, 16066);
                    if (incrementalChange != null) {
                        incrementalChange._access$dispatch(16066, this, emitter);
                        return;
                    }
                    // Parses the "items" JSON array into banners. A null result skips the banner
                    // update, but the rules are still parsed afterwards.
                    List<BannerItem> bannerItems = (List) ParseUtils.parseList(data.getJSONArray("items"), new TypeToken<List<BannerItem>>() {
                        {
                            InstantFixClassMap.get(3171, 16063);
                        }
                    });
                    // Banners are emitted before rules, so on the main thread updateInternal runs
                    // before setRuleCenter.
                    if (bannerItems != null) {
                        emitter.onNext(bannerItems);
                    }
                    PromotionRule rules = ParseUtils.parseObject(data.getJSONObject("rules"), new TypeToken<PromotionRule>() {
                        {
                            InstantFixClassMap.get(3172, 16064);
                        }
                    });
                    // A null rules result emits nothing, so the current rules entry is left as it
                    // was.
                    if (rules != null) {
                        emitter.onNext(rules);
                    }
                    // Parsing runs on the computation scheduler, and values are delivered on the
                    // Android main thread, where the views may be changed.
                    emitter.onComplete();
                }
            }).subscribeOn(Schedulers.computation()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Object>() {
                {
                    InstantFixClassMap.get(3170, 16061);
                }

                @Override
                public void accept(Object o) throws Exception {
                    IncrementalChange incrementalChange = InstantFixClassMap.get(3170, 16062);
                    if (incrementalChange != null) {
                        incrementalChange._access$dispatch(16062, this, o);
                    } else if (o instanceof List) {
                        BigPromotionView.this.updateInternal((List) o);
                    } else if (o instanceof PromotionRule) {
                        BigPromotionView.this.setRuleCenter((PromotionRule) o);
                    }
                }
            });
        }
    }

    @Override
    public void postUnBindView(JSONObject data) {
        // Has no work of its own beyond the dispatch guard; scrolling and callbacks are tied to
        // attach and detach instead.
        IncrementalChange incrementalChange = InstantFixClassMap.get(3179, 16099);
        if (incrementalChange != null) {
            incrementalChange._access$dispatch(16099, this, data);
        }
    }

    @Override
    public void onAttachedToWindow() {
        IncrementalChange incrementalChange = InstantFixClassMap.get(3179, 16100);
        if (incrementalChange != null) {
            incrementalChange._access$dispatch(16100, this);
            return;
        }
        // Scrolling restarts only if the adapter still allows it, so a one-banner list stays
        // still.
        if (this.adapter.isAutoScrollEnabled()) {
            this.pager.startAutoScroll();
        }
        if (this.mDataCenter != null) {
            // Follow the page's visibility to pause and resume scrolling
            this.mCallback = new MessageCallback() {
                {
                    InstantFixClassMap.get(3174, 16067);
                }

                @Override
                public Object onCalled(String event, Object data) {
                    IncrementalChange incrementalChange = InstantFixClassMap.get(3174, 16068);
                    if (incrementalChange != null) {
                        return incrementalChange._access$dispatch(16068, this, event, data);
                    }
                    if ("event_page_appear".equals(event)) {
                        BigPromotionView.this.startAutoScroll();
                    } else if ("event_page_disappear".equals(event)) {
                        BigPromotionView.this.stopAutoScroll();
                    }
                    return null;
                }
            };
            // Registered under both event names, so both must be unregistered with this same
            // object on detach.
            this.mDataCenter.registerCallback("event_page_appear", this.mCallback);
            this.mDataCenter.registerCallback("event_page_disappear", this.mCallback);
        }
        super.onAttachedToWindow();
    }

    @Override
    public void onDetachedFromWindow() {
        IncrementalChange incrementalChange = InstantFixClassMap.get(3179, 16101);
        if (incrementalChange != null) {
            incrementalChange._access$dispatch(16101, this);
            return;
        }
        // Mirrors onAttachedToWindow: stops scrolling if it was allowed and removes the callback
        // registered on the latest attach.
        if (this.adapter.isAutoScrollEnabled()) {
            this.pager.stopAutoScroll();
        }
        if (this.mDataCenter != null) {
            this.mDataCenter.unregisterCallback("event_page_appear", this.mCallback);
            this.mDataCenter.unregisterCallback("event_page_disappear", this.mCallback);
        }
        super.onDetachedFromWindow();
    }
}

/*
 * Turns the items of the shop-info list into on-screen rows: each nested holder inflates its own
 * layout, binds views through ViewInjector in the shared constructor, and fills them in bind().
 * Every bind first checks the item's runtime type; a mismatch hides the whole row through
 * setVisible(false), and a match shows it and copies the item's fields into views. Most holders
 * also attach click handlers that open a route or URL and send UTTrackerUtil click events, and
 * register exposure tags on their root view. Handlers read fields saved during bind, so bind must
 * run before any click can be served.
 */
package me.ele.shopping.ui.shop.info;

import android.graphics.drawable.BitmapDrawable;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.util.ArrayMap;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.internal.DebouncingOnClickListener;

import java.util.Map;

import javax.inject.Inject;

import me.ele.UserSession;
import me.ele.base.ViewInjector;
import me.ele.base.http.WebPage;
import me.ele.base.image.EleImageView;
import me.ele.base.image.ImageCallback;
import me.ele.base.image.ImageLoader;
import me.ele.base.image.ImageLoader2;
import me.ele.base.utils.DensityUtils;
import me.ele.base.utils.ResourceUtils;
import me.ele.base.utils.SingleClickListener;
import me.ele.base.utils.StringUtils2;
import me.ele.base.utils.TrackUtils2;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.base.utils.UrlUtils;
import me.ele.component.widget.SpanTextView;
import me.ele.naivetoast.NaiveToast;
import me.ele.router.UrlRouter;
import me.ele.shopdetail.config.ShopV90Flags;
import me.ele.shopping.biz.ShopBiz;
import me.ele.shopping.biz.model.Promotion2;
import me.ele.shopping.biz.model.Shop2;
import me.ele.shopping.ui.food.DrawableItemDecoration;
import me.ele.shopping.ui.home.ShopItemPromotionView;
import me.ele.shopping.ui.shop.ShopAlbumAdapter;

/**
 * Base class for every shop-info row holder; subclasses supply the layout and bind(), and this
 * class keeps the root view and the bind-once flag.
 */
public abstract class ShopInfoViewHolder extends RecyclerView.ViewHolder {
    /**
     * Column count for the album strip in InformationViewHolder: the usable width is split into
     * this many square-ish cells, so changing it changes cell size and minimum list height
     * together.
     */
    private static final int columnCount = 4;
    public View rootView;
    /**
     * Set by bindOnce after the first bind; it is never reset, so a holder reused for another item
     * keeps its first content when only bindOnce is called.
     */
    private boolean bound;

    public ShopInfoViewHolder(View itemView) {
        super(itemView);
        rootView = itemView;
        // Binding here runs before any subclass constructor body, so @BindView fields are ready by
        // the time subclasses call ViewInjector.inject or bind.
        ViewInjector.bind(this, itemView);
    }

    // Binds the item only the first time this holder is used.
    public final void bindOnce(ShopInfoListAdapter.InfoItem infoItem) {
        // The flag is set only after bind returns, so a bind that throws leaves the holder unbound
        // and the next bindOnce call retries it.
        if (!this.bound) {
            bind(infoItem);
            this.bound = true;
        }
    }

    /**
     * Shows or hides the whole row; the null check covers a holder whose rootView was never
     * assigned.
     */
    public void setVisible(boolean visible) {
        if (this.rootView != null) {
            // 0 is View.VISIBLE and 8 is View.GONE, so a hidden row also takes no space in its
            // parent.
            this.rootView.setVisibility(visible ? 0 : 8);
        }
    }

    /**
     * Implementations must handle any InfoItem subtype, hiding the row when the type is not theirs
     * rather than throwing.
     */
    public abstract void bind(ShopInfoListAdapter.InfoItem infoItem);

    /**
     * Row holding the qualification description; a tap opens the qualification's URL in the web
     * route and records a click.
     */
    public static class QualificationViewHolder extends ShopInfoViewHolder {
        @BindView(2131496558)
        public TextView vSafetyDescription;

        /**
         * Saved from the item's getText() during bind and sent as restaurant_id when the row is
         * clicked.
         */
        private String shopId;

        private String linkUrl;

        public QualificationViewHolder(LayoutInflater inflater, ViewGroup parent) {
            super(inflater.inflate(2131494546, parent, false));
        }

        @Override
        public void bind(ShopInfoListAdapter.InfoItem infoItem) {
            // Any other item type hides the row and leaves shopId and linkUrl as they were, so a
            // later click uses values from the last matching bind.
            if (!(infoItem instanceof ShopInfoListAdapter.QualificationTitleItem)) {
                setVisible(false);
                return;
            }
            setVisible(true);
            ShopInfoListAdapter.QualificationTitleItem item = (ShopInfoListAdapter.QualificationTitleItem) infoItem;
            Shop2.Qualification qualification = item.qualification;
            // Both fields are read later by onClick, which is why they are stored rather than used
            // only here.
            this.shopId = item.getText();
            this.linkUrl = qualification.getUrl();

            String description = qualification.getDescription();
            // An empty or missing description clears the text instead of leaving an older value on
            // screen.
            vSafetyDescription.setText(
                StringUtils2.isNotEmpty(description) ? description : "");
        }

        /**
         * Reads linkUrl and shopId, so before the first matching bind both are null and the route
         * gets a null url parameter.
         */
        @OnClick(2131496512)
        public void onClick(View v) {
            UrlRouter.from(v.getContext(), "eleme://web").putParam("url", linkUrl).open();

            // The same event name and SPM pair are used by the successful phone call in the detail
            // holders, told apart here by action_type 2.
            Map<String, String> properties = new ArrayMap<>();
            properties.put("gandalf_id", "1533");
            properties.put("restaurant_id", shopId);
            properties.put("action_type", "2");

            UTTrackerUtil.trackClick("click_shopstory", properties, new UTTrackerUtil.SpmProvider() {
                @Override
                public String getSpmc() {
                    return "click_shopstory";
                }

                @Override
                public String getSpmd() {
                    return "0";
                }
            });
        }
    }

    /**
     * Row with address, hours, category, name and a tappable phone area that asks ShopPhoneHelper
     * to place the call.
     */
    public static class DetailViewHolder extends ShopInfoViewHolder {
        @BindView(2131493092)
        public TextView addressText;

        @BindView(2131493522)
        public TextView businessHourText;

        @BindView(2131496058)
        public LinearLayout phoneLayout;

        @BindView(2131496056)
        public TextView phone;

        @BindView(2131493653)
        public TextView category;

        @BindView(2131496743)
        public TextView shopName;

        /**
         * Filled by ViewInjector.inject in the constructor and handed to ShopPhoneHelper on each
         * phone tap.
         */
        @Inject
        public ShopBiz detailShopBiz;
        /**
         * Kept so the phone callbacks, which run after bind returns, can read the item's id and
         * fragment.
         */
        private ShopInfoListAdapter.ShopBasicInfoItem detailItem;

        public DetailViewHolder(LayoutInflater inflater, ViewGroup parent) {
            super(inflater.inflate(2131494537, parent, false));
            // Field injection has to happen here because the base constructor only binds views.
            ViewInjector.inject(this);
        }

        @Override
        public void bind(ShopInfoListAdapter.InfoItem infoItem) {
            if (!(infoItem instanceof ShopInfoListAdapter.ShopBasicInfoItem)) {
                setVisible(false);
                return;
            }
            setVisible(true);
            // Callbacks read this field at the time they fire, so if the holder is rebound before
            // a call finishes, success tracking and the failure toast use the newer item.
            detailItem = (ShopInfoListAdapter.ShopBasicInfoItem) infoItem;
            addressText.setText(detailItem.getAddress());
            businessHourText.setText(detailItem.getBusinessHour());

            // The listener below is attached even when the area is hidden; a GONE view receives no
            // taps, so hiding is what disables calling.
            phoneLayout.setVisibility(detailItem.hasPhone() ? View.VISIBLE : View.GONE);
            // One map holding only restaurant_id is shared by the contact click event and the
            // exposure tag set further down.
            final Map<String, String> properties = new ArrayMap<>();
            properties.put("restaurant_id", detailItem.getId());
            // DebouncingOnClickListener drops rapid repeat taps, so one burst of taps starts at
            // most one call request.
            phoneLayout.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View view) {
                    // The call request and the click_shopcontact event below are started in that
                    // order on every tap; the contact event is sent without waiting for the
                    // result.
                    ShopPhoneHelper.callShop(detailShopBiz, detailItem.getFragment(), detailItem.getId(),
                        new ShopPhoneHelper.Callback() {
                        // Only a successful lookup records click_shopstory with action_type 4; the
                        // id and callInfo arguments are not used.
                        @Override
                        public void onSuccess(String id, String callInfo) {
                            Map<String, String> properties = new ArrayMap<>();
                            properties.put("restaurant_id", detailItem.getId());
                            properties.put("action_type", "4");
                            UTTrackerUtil.trackClick("click_shopstory", properties,
                                new UTTrackerUtil.SpmProvider() {
                                    @Override
                                    public String getSpmc() {
                                        return "click_shopstory";
                                    }

                                    @Override
                                    public String getSpmd() {
                                        return "0";
                                    }
                                });
                        }

                        // The toast needs a context, so when the item carries no fragment the
                        // failure passes silently.
                        @Override
                        public void onFailure(String id, String callInfo) {
                            if (detailItem.getFragment() != null) {
                                NaiveToast.makeText(detailItem.getFragment().getContext(),
                                    "暂无法获取电话，请稍后再试", 1).show();
                            }
                        }
                    });
                    // Sent for every tap, whether or not the call later succeeds.
                    UTTrackerUtil.trackClick("click_shopcontact", properties,
                        new UTTrackerUtil.SpmProvider() {
                            @Override
                            public String getSpmc() {
                                return "shopcontact";
                            }

                            @Override
                            public String getSpmd() {
                                return "1";
                            }
                        });
                }
            });

            // Exposure is tied to the phone area rather than the row, so it concerns the contact
            // control only.
            UTTrackerUtil.setExpoTag(phoneLayout, "exposure_shopcontact", properties,
                new UTTrackerUtil.SpmProvider() {
                    @Override
                    public String getSpmc() {
                        return "shopcontact";
                    }

                    @Override
                    public String getSpmd() {
                        return "1";
                    }
                });

            category.setText(detailItem.getCategoryText());
            shopName.setText(detailItem.getName());
        }
    }

    /**
     * Row listing the shop's promotions, one ShopItemPromotionView per tag.
     */
    public static class PromotionViewHolder extends ShopInfoViewHolder {

        @BindView(2131496183)
        public LinearLayout promotionGroup;

        public PromotionViewHolder(LayoutInflater inflater, ViewGroup parent) {
            // ShopV90Flags picks one of two layouts; both must contain the promotionGroup view or
            // binding fails.
            super(inflater.inflate(ShopV90Flags.isEnabled() ? 2131494545 : 2131494543, parent, false));
        }

        @Override
        public void bind(ShopInfoListAdapter.InfoItem infoItem) {
            if (!(infoItem instanceof ShopInfoListAdapter.TagListItem)) {
                setVisible(false);
                return;
            }
            setVisible(true);
            // Views are appended without clearing promotionGroup first, so each bind adds its tags
            // after any already present; bindOnce keeps this to one pass. Only the first element
            // of each pair is read, and it must be a Promotion2 or the cast throws.
            for (Pair item : ((ShopInfoListAdapter.TagListItem) infoItem).getTags()) {
                ShopItemPromotionView view = new ShopItemPromotionView(itemView.getContext());
                view.setPromotion((Promotion2) item.first);
                promotionGroup.addView(view);
            }
        }
    }

    /**
     * Row offering the report-or-suggest entry; shows and tracks exposure on bind and opens the
     * complaint page on tap.
     */
    public static class ReportViewHolder extends ShopInfoViewHolder {
        private ShopInfoListAdapter.TitleItem reportItem;

        public ReportViewHolder(LayoutInflater inflater, ViewGroup parent) {
            super(inflater.inflate(ShopV90Flags.isEnabled()
                ? 2131494551 : 2131494549, parent, false));
            // The layout choice matches the flag used elsewhere; inject runs even though no
            // @Inject field is declared in this class.
            ViewInjector.inject(this);
        }

        @Override
        public void bind(ShopInfoListAdapter.InfoItem infoItem) {
            if (!(infoItem instanceof ShopInfoListAdapter.TitleItem)) {
                setVisible(false);
                return;
            }
            setVisible(true);
            reportItem = (ShopInfoListAdapter.TitleItem) infoItem;
            // The item's getText() is used as the restaurant id both here and in the click
            // handler.
            Map<String, String> properties = new ArrayMap<>();
            properties.put("restaurant_id", reportItem.getText());
            UTTrackerUtil.setExpoTag(rootView, "exposure_shopreport", properties,
                new UTTrackerUtil.SpmProvider() {
                    @Override
                    public String getSpmc() {
                        return "shopreport";
                    }

                    @Override
                    public String getSpmd() {
                        return "1";
                    }
                });
        }

        /**
         * Reads reportItem, so it relies on a matching bind having run; the click is tracked
         * before the login check, so it is recorded for logged-out users too.
         */
        @OnClick(2131493525)
        public void onReportOrSuggestClick() {
            Map<String, String> properties = new ArrayMap<>();
            properties.put("gandalf_id", 101904 + "");
            properties.put("restaurant_id", reportItem.getText());
            properties.put("action_type", String.valueOf(5));
            UTTrackerUtil.trackClick("click_shopreport", properties,
                new UTTrackerUtil.SpmProvider() {
                    @Override
                    public String getSpmc() {
                        return "shopreport";
                    }

                    @Override
                    public String getSpmd() {
                        return "1";
                    }
                });
            // Logged-in users get the complaint page built from their user id and the restaurant
            // id; others are sent to the login route and are not returned here afterwards by this
            // code.
            if (UserSession.getInstance().isLogin()) {
                WebPage.COMPLAINT_OR_ADVICE.schemeBuilder(itemView.getContext(), UserSession.getInstance().getUserId(), reportItem.getText()).open();
            } else {
                UrlRouter.from(itemView.getContext(), "eleme://login").open();
            }
        }
    }

    /**
     * Row showing a supply-time label and a title that opens a web page from the item's
     * getSubtitle().
     */
    public static class YoucaiViewHolder extends ShopInfoViewHolder {
        @BindView(2131495226)
        public TextView lastSupplyTimeText;

        private ShopInfoListAdapter.LabelItem youcaiItem;

        /**
         * Makes the exposure event 2636 fire once per holder instance, even if bind runs again for
         * another item.
         */
        private boolean firstBind = true;

        public YoucaiViewHolder(LayoutInflater inflater, ViewGroup parent) {
            super(inflater.inflate(2131494554, parent, false));
        }

        @Override
        public void bind(ShopInfoListAdapter.InfoItem infoItem) {
            if (!(infoItem instanceof ShopInfoListAdapter.LabelItem)) {
                setVisible(false);
                return;
            }
            setVisible(true);
            youcaiItem = (ShopInfoListAdapter.LabelItem) infoItem;
            // The label is placed into a formatted string resource, so the resource must take one
            // argument.
            lastSupplyTimeText.setText(ResourceUtils.getString(2131756858,
                youcaiItem.getLabel()));
            // Clearing the flag after tracking means a reused holder never reports exposure for
            // the items bound after its first.
            if (firstBind) {
                TrackUtils2.trackWithParam(itemView, 2636, "restaurant_id", youcaiItem.getDetail());
                firstBind = false;
            }
        }

        /**
         * Opens the web route, then records event 2637 with the same restaurant id as the
         * exposure; requires youcaiItem from a prior bind.
         */
        @OnClick(2131503253)
        public void onYouCaiTitleClick() {
            UrlRouter.from(itemView.getContext(), "eleme://web").putParam("url", youcaiItem.getSubtitle()).open();
            TrackUtils2.trackWithParam(itemView, 2637, "restaurant_id", youcaiItem.getDetail());
        }
    }

    /**
     * Row with the shop introduction text and a horizontal album strip of images and videos.
     */
    public static class InformationViewHolder extends ShopInfoViewHolder {
        @BindView(2131495036)
        public TextView introductionText;

        @BindView(2131495343)
        public RecyclerView listView;

        private ShopInfoListAdapter.ShopDescriptionItem introItem;

        public InformationViewHolder(LayoutInflater inflater, ViewGroup parent) {
            super(inflater.inflate(2131494539, parent, false));
        }

        @Override
        public void bind(ShopInfoListAdapter.InfoItem infoItem) {
            if (!(infoItem instanceof ShopInfoListAdapter.ShopDescriptionItem)) {
                setVisible(false);
                return;
            }
            setVisible(true);
            introItem = (ShopInfoListAdapter.ShopDescriptionItem) infoItem;
            introductionText.setText(introItem.getDescription());
            bindList(introItem);
        }

        /**
         * The strip is built when hasMedia() returns false and hidden otherwise. Each call adds a
         * new item decoration and replaces the adapter and layout manager.
         */
        private void bindList(ShopInfoListAdapter.ShopDescriptionItem item) {
            if (!item.hasMedia()) {
                ShopAlbumAdapter itemAdapter;
                // Despite its name this value is the width left for the cells: screen width minus
                // the list's side paddings minus three 2dp gaps. For example, 1080px screen, 24px
                // paddings each side and 2dp = 6px gives 1080 - 48 - 18 = 1014.
                int horizontalPadding = DensityUtils.getScreenWidth() - listView.getPaddingLeft()
                        - listView.getPaddingRight()
                        - DensityUtils.dp2px(2f) * (columnCount - 1);
                // One cell side, 1014 / 4 = 253 in the example, so the list reserves room for a
                // full row before the adapter lays anything out.
                listView.setMinimumHeight(horizontalPadding / columnCount);

                // Adding a decoration on every call would stack the gaps; the row relies on being
                // bound once.
                listView.addItemDecoration(new DrawableItemDecoration(itemView.getContext(),
                    2131233924));
                // The adapter receives the same cell size used for the minimum height, keeping
                // cell and list height in step.
                itemAdapter = new ShopAlbumAdapter(item.getAlbums(), item.getVideos(),
                    horizontalPadding / columnCount, item.getId());
                RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(itemView.getContext(),
                    LinearLayoutManager.HORIZONTAL, false);
                listView.setLayoutManager(layoutManager);
                listView.setNestedScrollingEnabled(false);
                listView.setAdapter(itemAdapter);
            } else {
                listView.setVisibility(View.GONE);
            }

        }
    }

    /**
     * Row for the food-city entry: name with a small icon, an info line, and a tap that opens the
     * entry's link.
     */
    public static class FoodCityViewHolder extends ShopInfoViewHolder {
        @BindView(2131495014)
        public TextView info;

        @BindView(2131495702)
        public TextView name;

        public FoodCityViewHolder(LayoutInflater inflater, ViewGroup parent) {
            super(inflater.inflate(2131494538, parent, false));
        }

        @Override
        public void bind(ShopInfoListAdapter.InfoItem infoItem) {
            if (!(infoItem instanceof ShopInfoListAdapter.ShopDetailExtraItem)) {
                setVisible(false);
                return;
            }
            setVisible(true);
            final Shop2.FoodCity cityInfo = ((ShopInfoListAdapter.ShopDetailExtraItem) infoItem).getDetail();
            name.setText(cityInfo.getName());
            info.setText(cityInfo.getInfo());

            // The icon loads asynchronously; the callback may run after the holder is rebound, and
            // it then writes to the current name view.
            ImageLoader.load(ImageLoader2.of(cityInfo.getIconUrl()).size(24)).callback(new ImageCallback() {
                @Override
                public void onLoaded(@Nullable BitmapDrawable drawable) {
                    // Bounds are set only on a real drawable; a null result still reaches the next
                    // line and clears any left drawable.
                    if (drawable != null) {
                        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    }
                    // Only the left compound drawable is set; the other three are cleared.
                    name.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
                }

                // A failed load leaves whatever drawable the name view already had.
                @Override
                public void onFailed() {

                }
            }).fetch();

            // SingleClickListener filters repeat taps; cityInfo is captured final, so the link and
            // event belong to the item of this bind.
            itemView.setOnClickListener(new SingleClickListener() {
                @Override
                public void onSingleClick(View v) {
                    UrlUtils.open(v.getContext(), cityInfo.getLinkUrl());
                    TrackUtils2.track(v, 104877);
                }
            });
        }
    }

    /**
     * Brand-story row: a styled title line, a text body, a full-width picture sized by a
     * flag-dependent ratio, and a tap that opens a URL with click tracking.
     */
    public static class StoryViewHolder extends ShopInfoViewHolder {
        @BindView(2131496074)
        public EleImageView vPic;
        @BindView(2131497251)
        public SpanTextView vTitle;
        @BindView(2131493852)
        public TextView vContent;

        private ShopInfoListAdapter.ContactItem storyItem;

        public StoryViewHolder(LayoutInflater inflater, ViewGroup parent) {
            super(inflater.inflate(ShopV90Flags.isEnabled() ? 2131494553 : 2131494552,
                parent, false));
        }

        @Override
        public void bind(final ShopInfoListAdapter.InfoItem infoItem) {
            if (!(infoItem instanceof ShopInfoListAdapter.ContactItem)) {
                setVisible(false);
                return;
            }
            setVisible(true);
            storyItem = (ShopInfoListAdapter.ContactItem) infoItem;

            // One space piece is added twice, giving an 8dp gap on both sides of the separator.
            SpanTextView.Piece span = SpanTextView.newPiece().asSpace(true).spaceWidth(DensityUtils.dp2px(8f));

            // reset clears previous pieces so a second bind does not append to the title; display
            // renders the built title.
            vTitle.reset()
                .addPiece(SpanTextView.newPiece("品牌故事").textSize(15).textStyle(1).textColor(ResourceUtils.getColor(2131100047)))
                .addPiece(span)
                .addPiece(SpanTextView.newPiece("|").textSize(16).textColor(ResourceUtils.getColor(2131100055)))
                .addPiece(span)
                .addPiece(SpanTextView.newPiece(storyItem.getHours()).textSize(15).textStyle(1).textColor(ResourceUtils.getColor(2131100047)))
                .display();

            vContent.setText(storyItem.getImageUrl());

            // The picture spans the screen width minus the side margins, at a fixed aspect ratio.
            int margin = ResourceUtils.getDimensionPixelSize(ShopV90Flags.isEnabled() ? 2131165978 : 2131165977);
            // Example: a 1080px screen with a 30px margin gives a width of 1080 - 60 = 1020.
            int width = DensityUtils.getScreenWidth() - 2 * margin;
            // The cast truncates: 1020 / 2.1666667 = 470.8 becomes 470, and with the other ratio
            // 1020 / 1.7680413 = 576.9 becomes 576.
            int height = (int) (width / getPicRatio());
            vPic.setLayoutParams(new LinearLayout.LayoutParams(width, height));
            vPic.setImageUrl(ImageLoader2.of(storyItem.getSubtitle()).resize(width, height));
            // The link comes from storyItem, read at tap time, while restaurant_id comes from the
            // infoItem captured at bind; after a rebind these can belong to different items.
            itemView.setOnClickListener(new SingleClickListener() {
                @Override
                public void onSingleClick(View v) {
                    UrlUtils.open(v.getContext(), storyItem.getTitle());
                    Map<String, String> properties = new ArrayMap<>();
                    properties.put("gandalf_id", 103510 + "");
                    properties.put("restaurant_id", ((ShopInfoListAdapter.ContactItem) infoItem).getFooter());
                    properties.put("action_type", String.valueOf(1));
                    UTTrackerUtil.trackClick("click_shopstory", properties,
                        new UTTrackerUtil.SpmProvider() {
                            @Override
                            public String getSpmc() {
                                return "shopstory";
                            }

                            @Override
                            public String getSpmd() {
                                return "1";
                            }
                        });
                }
            });
            // This tracking call runs on every bind, unlike the once-only pattern in
            // YoucaiViewHolder.
            TrackUtils2.track(itemView, 103511);

            // Separate map from the one in the click handler; it carries only restaurant_id for
            // the exposure tag.
            Map<String, String> properties = new ArrayMap<>();
            properties.put("restaurant_id", storyItem.getFooter());
            UTTrackerUtil.setExpoTag(rootView, "exposure_shopstory", properties, new UTTrackerUtil.SpmProvider() {
                @Override
                public String getSpmc() {
                    return "shopstory";
                }

                @Override
                public String getSpmd() {
                    return "1";
                }
            });
        }

        /**
         * The ratio must follow the same flag as the margin and layout chosen in the constructor,
         * or the picture would be sized for the wrong layout.
         */
        private float getPicRatio() {
            return ShopV90Flags.isEnabled() ? 2.1666667f : 1.7680413f;
        }
    }

    /**
     * Variant information row with name, address, category, hours, album strip, contact entry and
     * a link to the business license page.
     */
    public static class InformationForV90ViewHolder extends ShopInfoViewHolder {
        @BindView(2131495702)
        public TextView name;

        @BindView(2131493092)
        public TextView address;

        @BindView(2131493155)
        public RecyclerView listView;

        @BindView(2131494146)
        public View divider;

        @BindView(2131493841)
        public View contact;

        @BindView(2131493644)
        public TextView category;

        @BindView(2131493524)
        public TextView businessTime;

        @BindView(2131496635)
        public TextView seeBusinessTime;

        /**
         * Injected in the constructor and used only when the contact view is tapped.
         */
        @Inject
        public ShopBiz shopBiz;
        private ShopInfoListAdapter.ShopDetailItem shopInfoItem;

        public InformationForV90ViewHolder(LayoutInflater inflater, ViewGroup parent) {
            super(inflater.inflate(2131494541, parent, false));
            ViewInjector.inject(this);
        }

        @Override
        public void bind(ShopInfoListAdapter.InfoItem infoItem) {
            if (!(infoItem instanceof ShopInfoListAdapter.ShopDetailItem)) {
                setVisible(false);
                return;
            }
            setVisible(true);
            shopInfoItem = (ShopInfoListAdapter.ShopDetailItem) infoItem;
            name.setText(shopInfoItem.getName());
            address.setText(shopInfoItem.getAddress());

            // An empty category hides the view and skips setText, so the text keeps its earlier
            // value while hidden.
            String categoryText = shopInfoItem.getCategoryText();
            category.setVisibility(StringUtils2.isEmpty(categoryText) ? View.GONE : View.VISIBLE);
            if (StringUtils2.isNotEmpty(categoryText)) {
                category.setText("商家品类: " + categoryText);
            }

            // Always shown; a null business hour is written into the text as is by string
            // concatenation.
            businessTime.setText("营业时间: " + shopInfoItem.getBusinessHour());

            // The three helpers all read shopInfoItem, which is why it is assigned before they
            // run.
            bindMedia();
            bindContact();
            bindSeeBusinessTime();
        }

        /**
         * Divider and contact share one visibility rule, so the divider never shows without the
         * contact entry.
         */
        private void bindContact() {
            boolean hasPhone = shopInfoItem.hasPhone();

            divider.setVisibility(hasPhone ? View.VISIBLE : View.GONE);
            contact.setVisibility(hasPhone ? View.VISIBLE : View.GONE);
            // Unlike DetailViewHolder, no click event is recorded at tap time here; tracking
            // happens only in onSuccess.
            contact.setOnClickListener(new SingleClickListener() {
                @Override
                public void onSingleClick(View v) {
                    ShopPhoneHelper.callShop(shopBiz, shopInfoItem.getFragment(), shopInfoItem.getId(),
                        new ShopPhoneHelper.Callback() {
                        @Override
                        public void onSuccess(String id, String callInfo) {
                            Map<String, String> properties = new ArrayMap<>();
                            properties.put("restaurant_id", shopInfoItem.getId());
                            properties.put("action_type", "4");
                            UTTrackerUtil.trackClick("click_shopstory", properties,
                                new UTTrackerUtil.SpmProvider() {
                                    @Override
                                    public String getSpmc() {
                                        return "click_shopstory";
                                    }

                                    @Override
                                    public String getSpmd() {
                                        return "0";
                                    }
                                });
                        }

                        @Override
                        public void onFailure(String id, String callInfo) {
                            Fragment fragment = shopInfoItem.getFragment();
                            if (fragment != null) {
                                NaiveToast.makeText(fragment.getContext(),
                                    "暂无法获取电话，请稍后再试", 1).show();
                            }
                        }
                    });
                }
            });
        }

        /**
         * The license link appears only when the item has a qualification; with none, the view is
         * hidden and neither listener nor exposure tag is set.
         */
        private void bindSeeBusinessTime() {
            final Shop2.Qualification qualification = shopInfoItem.getQualification();
            seeBusinessTime.setVisibility(qualification == null ? View.GONE : View.VISIBLE);
            if (qualification != null) {
                // The URL is read once at bind time, while the restaurant id in the click event is
                // read from shopInfoItem at tap time.
                final String url = qualification.getUrl();
                seeBusinessTime.setOnClickListener(new SingleClickListener() {
                    @Override
                    public void onSingleClick(View v) {
                        UrlRouter.from(v.getContext(), "eleme://web").putParam("url", url).open();

                        Map<String, String> properties = new ArrayMap<>();
                        properties.put("gandalf_id", "1533");
                        properties.put("restaurant_id", shopInfoItem.getId());
                        properties.put("action_type", "2");

                        UTTrackerUtil.trackClick("click_shoplicense", properties, new UTTrackerUtil.SpmProvider() {
                            @Override
                            public String getSpmc() {
                                return "shoplicense";
                            }

                            @Override
                            public String getSpmd() {
                                return "1";
                            }
                        });
                    }
                });

                // Exposure is registered on the whole row's root view, not on the license link.
                Map<String, String> properties = new ArrayMap<>();
                properties.put("restaurant_id", shopInfoItem.getId());
                UTTrackerUtil.setExpoTag(rootView, "exposure_shoplicense",
                    properties, new UTTrackerUtil.SpmProvider() {
                        @Override
                        public String getSpmc() {
                            return "shoplicense";
                        }

                        @Override
                        public String getSpmd() {
                            return "1";
                        }
                    });
            }
        }

        /**
         * Same strip setup as InformationViewHolder, except that each cell has a fixed 72dp size
         * instead of a size derived from the screen width.
         */
        private void bindMedia() {
            if (!shopInfoItem.hasMedia()) {
                ShopAlbumAdapter itemAdapter;
                DrawableItemDecoration decoration = new DrawableItemDecoration(itemView.getContext(),
                    2131233924);
                listView.addItemDecoration(decoration);
                itemAdapter = new ShopAlbumAdapter(shopInfoItem.getAlbums(), shopInfoItem.getVideos(),
                    DensityUtils.dp2px(72f), shopInfoItem.getId());
                RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(itemView.getContext(),
                    LinearLayoutManager.HORIZONTAL, false);
                listView.setLayoutManager(layoutManager);
                listView.setNestedScrollingEnabled(false);
                listView.setAdapter(itemAdapter);
            } else {
                listView.setVisibility(View.GONE);
            }
        }
    }
}

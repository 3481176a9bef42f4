/*
 * Turns an integer row type from the search list into a concrete EMViewHolder2, and defines the
 * small holders for non-shop rows. createViewHolder builds most header views in code from the
 * parent's Context; it inflates a layout only for the banner and hands shop, food, coupon and
 * several header types to static factories. Each nested holder binds by casting itemView to the
 * view type it was created with and pushing that row's model fields into an update or setter call.
 * This makes the pairing in createViewHolder a contract: a holder given a different view fails
 * with a ClassCastException on its first bind. Every method, including those of the anonymous
 * tracking and click callbacks, first checks AndroidInstantRuntime for a patch under its id and
 * hands off to it when one exists.
 */
package me.ele.search.main;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.collection.ArrayMap;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.Map;

import me.ele.R;
import me.ele.base.image.ImageLoader;
import me.ele.base.image.ImageUrlBuilder;
import me.ele.base.utils.ResourceUtils;
import me.ele.base.utils.ScreenUtils;
import me.ele.base.utils.SingleClickListener;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.router.UrlRouter;
import me.ele.search.items.BannerModel;
import me.ele.search.items.BrandModel;
import me.ele.search.items.ClueModel;
import me.ele.search.items.DeliveryTipsModel;
import me.ele.search.items.DomModel;
import me.ele.search.items.EmptyModel;
import me.ele.search.items.EmptyStatusModel;
import me.ele.search.items.EntranceModel;
import me.ele.search.items.OutScopeBuyForMeModel;
import me.ele.search.items.OutScopeShopModel;
import me.ele.search.items.RewriteWordModel;
import me.ele.search.items.SuggestionTipModel;
import me.ele.search.items.VirtualShopModel;
import me.ele.search.biz.model.Entrance;
import me.ele.search.utils.EMViewHolder2;
import me.ele.search.utils.RainbowHelper;
import me.ele.search.views.CategoryFilterHeaderView;
import me.ele.search.views.ConnerLineHeaderView;
import me.ele.search.views.DeliveryTipsHeaderView;
import me.ele.search.views.IntroduceKeywordHeaderView;
import me.ele.search.views.KeywordBannerHeaderView;
import me.ele.search.views.OutScopeBuyForMeHeaderView;
import me.ele.search.views.SearchClueHeaderView;
import me.ele.search.views.SearchDomEntriesView;
import me.ele.search.views.SearchEmptyStatusBizView;
import me.ele.search.views.SearchEntranceHeaderView;
import me.ele.search.views.SearchResultEmptyHeaderView;
import me.ele.search.views.SearchRewriteWordsView;
import me.ele.search.views.SearchShopOutScopeHeaderView;
import me.ele.search.views.SearchSuggestionTipsHeaderView;
import me.ele.search.views.SeparateLineHeaderView;
import me.ele.search.views.TipsHeaderView;
import me.ele.search.views.VirtualShopHeaderView;
import me.ele.search.views.brand.SearchBrandLayout;
import me.ele.search.views.coupon.SearchCouponView;

/**
 * Keeps no instance state; all of its work goes through the static createViewHolder and the nested
 * holder classes.
 */
public class ViewHolders {
    /**
     * When AndroidInstantRuntime.support reports a patch for a method id, that method forwards its
     * arguments through this field instead of running its own body.
     */
    private static transient IpChange $ipChange;

    static {
        // Runs once at class initialisation and reports the class to ReportUtil under its fixed
        // id; each nested class does the same with its own id.
        ReportUtil.addClassCallTime(1742761355);
    }

    ViewHolders() {
    }

    /**
     * The returned view is never attached to parent here. The parent supplies the Context and, for
     * the banner, the layout params. The viewType values must match the types the adapter reports,
     * and any value without a case throws.
     */
    public static EMViewHolder2 createViewHolder(ViewGroup parent, int viewType) {

        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "29738")) {
            return (EMViewHolder2) ipChange.ipc$dispatch("29738", new Object[]{parent, viewType});
        }

        // Case order does not matter. Types 4 and 22 both go to BaseSearchShopViewHolder.create,
        // which receives viewType so it can tell them apart. Types 15 and 24 both go to
        // NewSearchFoodViewHolder.createViewHolder and differ only in the boolean flag (false for
        // 15, true for 24).
        switch (viewType) {
            case 4:
                return BaseSearchShopViewHolder.create(parent, viewType);

            case 1:
                // Views built in code like this get no layout params from parent at this point,
                // unlike the inflated banner below.
                SearchEntranceHeaderView entranceHeaderView = new SearchEntranceHeaderView(parent.getContext());
                return new EntranceViewHolder(entranceHeaderView);

            case 2:
                SearchRewriteWordsView rewriteWordsView = new SearchRewriteWordsView(parent.getContext());
                return new ReWriteWordViewHolder(rewriteWordsView);

            case 5:
                SearchSuggestionTipsHeaderView sugTipsView = new SearchSuggestionTipsHeaderView(parent.getContext());
                return new SuggestionTipViewHolder(sugTipsView);

            case 9:
                SearchResultEmptyHeaderView emptyHeaderView = new SearchResultEmptyHeaderView(parent.getContext());
                return new EmptyViewHolder(emptyHeaderView);

            case 6:
                SearchEmptyStatusBizView emptyStatusBizView = new SearchEmptyStatusBizView(parent.getContext());
                return new EmptyStatusBizViewHolder(emptyStatusBizView);

            case 3:
                // The food row's factory takes the parent itself, not only its Context.
                return SearchFoodViewHolder.create(parent);

            case 14:
                return new BrandViewHolder(new SearchBrandLayout(parent.getContext()));

            case 10:
                SearchClueHeaderView clueHeaderView = new SearchClueHeaderView(parent.getContext());
                return new ClueViewHolder(clueHeaderView);

            case 11:
                SearchDomEntriesView domHeaderView = new SearchDomEntriesView(parent.getContext());
                return new DomViewHolder(domHeaderView);

            case 8:
                // Inflating with attachToRoot false resolves layout params against parent while
                // leaving attachment to RecyclerView, which rejects item views that already have a
                // parent.
                View banner = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.sc_search_banner, parent, false);
                // BannerViewHolder later casts this inflated root to ImageView, so the root of
                // sc_search_banner must stay an ImageView.
                return new BannerViewHolder(banner);

            case 12:
                SearchShopOutScopeHeaderView outScopeHeaderView = new SearchShopOutScopeHeaderView(parent.getContext());
                return new OutScopeShopViewHolder(outScopeHeaderView);

            case 13:
                OutScopeBuyForMeHeaderView headerView = new OutScopeBuyForMeHeaderView(parent.getContext());
                return new OutScopeBuyFoeMeViewHolder(headerView);
            case 15:
                return NewSearchFoodViewHolder.createViewHolder(parent, false);
            case 16:
                VirtualShopHeaderView virtualShopHeaderView = new VirtualShopHeaderView(parent.getContext());
                return new VirtualShopViewHolder(virtualShopHeaderView);
            case 17:
                DeliveryTipsHeaderView deliveryTipsHeaderView = new DeliveryTipsHeaderView(parent.getContext());
                return new DeliveryTipsHeaderViewHolder(deliveryTipsHeaderView);
            case 18:
                // Types 18 to 21, 23 and 26 delegate to static create methods on holder classes
                // nested inside their header views, each taking only the Context.
                return SeparateLineHeaderView.SeparateLineHeaderViewHolder.create(parent.getContext());
            case 19:
                return ConnerLineHeaderView.ConnerLineViewHolder.create(parent.getContext());
            case 20:
                return KeywordBannerHeaderView.KeywordBannerHeaderViewHolder.create(parent.getContext());
            case 21:
                return IntroduceKeywordHeaderView.IntroduceKeywordViewHolder.create(parent.getContext());
            case 22:
                return BaseSearchShopViewHolder.create(parent, viewType);
            case 23:
                return CategoryFilterHeaderView.CategoryFilterHeaderViewHolder.create(parent.getContext());
            case 24:
                return NewSearchFoodViewHolder.createViewHolder(parent, true);
            case 26:
                return TipsHeaderView.TipsViewHolder.create(parent.getContext());
            case 27:
                // The coupon holder's factory, like the food one, receives the parent ViewGroup.
                return SearchCouponView.ViewHolder.create(parent);
            default:
                // Unlisted values such as 7 or 25 fall through to this RuntimeException instead of
                // returning null.
                throw new RuntimeException("unSupport view type");
        }

    }

    /**
     * Shows a single top banner image that opens its link on tap and reports exposure and click
     * events; itemView must be an ImageView.
     */
    public static class BannerViewHolder extends EMViewHolder2<BannerModel> {
        private static transient IpChange $ipChange;

        static {
            ReportUtil.addClassCallTime(-1920241898);
        }

        public BannerViewHolder(View view) {
            super(view);
        }

        @Override
        public void bind(BannerModel bannerModel) {

            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "29626")) {
                ipChange.ipc$dispatch("29626", new Object[]{this, bannerModel});
                return;
            }

            // Held as final so the click listener created below reads the same entrance that was
            // bound. It must be non-null, because its image URL, title and url are read at once.
            final Entrance banner = bannerModel.getBanner();
            // Width is the screen width minus the banner padding on both sides. For example, a
            // 1080 px screen with 30 px padding gives 1020, and the height becomes (int)(1020 /
            // 2.367) = 430, since the cast truncates 430.9.
            int maxWidth = ScreenUtils.getScreenWidth() - ResourceUtils.getDimensionPixelSize(R.dimen.sc_search_banner_padding) * 2;
            // the banner image keeps a fixed aspect ratio of 2.367:1
            int maxHeight = (int) (maxWidth / 2.367);
            // The URL builder is given the computed size so the image is requested at the
            // on-screen dimensions before it is loaded into the cast ImageView.
            ImageLoader.load(ImageUrlBuilder.from(banner.getImageUrl()).size(maxWidth, maxHeight)).into((ImageView) itemView);

            // Tracking parameters carry the banner's title and url under the keys "title" and
            // "url"; the click path builds a map with the same keys.
            Map<String, String> params = new ArrayMap<>();
            params.put("title", banner.getTitle());
            params.put("url", banner.getUrl());

            // The exposure event is sent on every bind of this holder. Its spm provider always
            // returns "TopBanner" for spmc and "0" for spmd.
            RainbowHelper.trackEvent(itemView, "Exposure-Show_TopBanner", params, new UTTrackerUtil.SpmProvider() {
                private static transient IpChange $ipChange;

                static {
                    ReportUtil.addClassCallTime(1483474467);
                    ReportUtil.addClassCallTime(974942724);
                }

                @Override
                public String getSpmc() {

                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "29712")) {
                        return (String) ipChange.ipc$dispatch("29712", new Object[]{this});
                    }

                    return "TopBanner";
                }

                @Override
                public String getSpmd() {

                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "29713")) {
                        return (String) ipChange.ipc$dispatch("29713", new Object[]{this});
                    }

                    return "0";
                }
            });

            // The listener is replaced on each bind, so a recycled holder opens the banner it
            // currently shows, not an earlier one.
            itemView.setOnClickListener(new SingleClickListener() {
                private static transient IpChange $ipChange;

                static {
                    ReportUtil.addClassCallTime(1483474468);
                }

                @Override
                public void onSingleClick(View v) {

                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "29591")) {
                        ipChange.ipc$dispatch("29591", new Object[]{this, v});
                        return;
                    }

                    // Navigation is started before the click is tracked, using the tapped view's
                    // Context and the captured banner's url.
                    UrlRouter.from(v.getContext(), banner.getUrl()).open();

                    // A fresh map is built for each click rather than reusing the exposure map
                    // from bind. It is tracked against itemView, which is the same view the
                    // listener sits on.
                    Map<String, String> params = new ArrayMap<>();
                    params.put("title", banner.getTitle());
                    params.put("url", banner.getUrl());
                    // The click event uses the same fixed spm values as the exposure event, so
                    // both are reported under the "TopBanner" spmc.
                    RainbowHelper.trackEvent(itemView, "Button-Click_TopBanner", params, new UTTrackerUtil.SpmProvider() {
                        private static transient IpChange $ipChange;

                        static {
                            ReportUtil.addClassCallTime(-310177359);
                            ReportUtil.addClassCallTime(974942724);
                        }

                        @Override
                        public String getSpmc() {

                            IpChange ipChange = $ipChange;
                            if (AndroidInstantRuntime.support(ipChange, "29693")) {
                                return (String) ipChange.ipc$dispatch("29693", new Object[]{this});
                            }

                            return "TopBanner";
                        }

                        @Override
                        public String getSpmd() {

                            IpChange ipChange = $ipChange;
                            if (AndroidInstantRuntime.support(ipChange, "29698")) {
                                return (String) ipChange.ipc$dispatch("29698", new Object[]{this});
                            }

                            return "0";
                        }
                    });
                }
            });
        }
    }

    /**
     * Binds a query-rewrite row. It passes the rewritten word, the original query and the model's
     * own click listener into SearchRewriteWordsView.update, so tap handling comes from the model
     * rather than the holder.
     */
    public static class ReWriteWordViewHolder extends EMViewHolder2<RewriteWordModel> {
        private static transient IpChange $ipChange;

        static {
            ReportUtil.addClassCallTime(-481356434);
        }

        public ReWriteWordViewHolder(View view) {
            super(view);
        }

        @Override
        public void bind(RewriteWordModel model) {

            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "29532")) {
                ipChange.ipc$dispatch("29532", new Object[]{this, model});
                return;
            }

            ((SearchRewriteWordsView) itemView).update(model.getRewriteWord(), model.getQueryString(), model.getOnClickListener());
        }
    }

    /**
     * Binds the entrance header by handing the query string and the model's entrance list to
     * SearchEntranceHeaderView.update.
     */
    public static class EntranceViewHolder extends EMViewHolder2<EntranceModel> {
        private static transient IpChange $ipChange;

        static {
            ReportUtil.addClassCallTime(23196640);
        }

        public EntranceViewHolder(View view) {
            super(view);
        }

        @Override
        public void bind(EntranceModel entranceModel) {

            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "29638")) {
                ipChange.ipc$dispatch("29638", new Object[]{this, entranceModel});
                return;
            }

            ((SearchEntranceHeaderView) itemView).update(entranceModel.getQueryString(),
                    entranceModel.getEntrances());
        }
    }

    public static class SuggestionTipViewHolder extends EMViewHolder2<SuggestionTipModel> {
        private static transient IpChange $ipChange;

        static {
            ReportUtil.addClassCallTime(1721922511);
        }

        public SuggestionTipViewHolder(View view) {
            super(view);
        }

        @Override
        public void bind(SuggestionTipModel sugTipsModel) {

            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "29617")) {
                ipChange.ipc$dispatch("29617", new Object[]{this, sugTipsModel});
                return;
            }

        }
    }

    /**
     * Binds the empty-status view with three values from the model: its entrance, its type and its
     * search entry code.
     */
    public static class EmptyStatusBizViewHolder extends EMViewHolder2<EmptyStatusModel> {
        private static transient IpChange $ipChange;

        static {
            ReportUtil.addClassCallTime(-2126101026);
        }

        public EmptyStatusBizViewHolder(View view) {
            super(view);
        }

        @Override
        public void bind(EmptyStatusModel emptyStatusModel) {

            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "29650")) {
                ipChange.ipc$dispatch("29650", new Object[]{this, emptyStatusModel});
                return;
            }

            ((SearchEmptyStatusBizView) itemView).update(emptyStatusModel.getEntrance(), emptyStatusModel.getType(),
                    emptyStatusModel.getSearchEntryCode());
        }
    }

    public static class EmptyViewHolder extends EMViewHolder2<EmptyModel> {
        private static transient IpChange $ipChange;

        static {
            ReportUtil.addClassCallTime(241659045);
        }

        public EmptyViewHolder(View view) {
            super(view);
        }

        @Override
        public void bind(EmptyModel emptyModel) {

            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "29706")) {
                ipChange.ipc$dispatch("29706", new Object[]{this, emptyModel});
                return;
            }

        }
    }

    /**
     * Passes four fields from the brand model (brand top, rank id, keyword and refer) to
     * SearchBrandLayout.update, in that order.
     */
    public static class BrandViewHolder extends EMViewHolder2<BrandModel> {
        private static transient IpChange $ipChange;

        static {
            ReportUtil.addClassCallTime(193999455);
        }

        public BrandViewHolder(View view) {
            super(view);
        }

        @Override
        public void bind(BrandModel brandModel) {

            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "29680")) {
                ipChange.ipc$dispatch("29680", new Object[]{this, brandModel});
                return;
            }

            ((SearchBrandLayout) itemView).update(brandModel.getBrandTop(), brandModel.getRankId(),
                    brandModel.getKeyWord(), brandModel.getRefer());
        }
    }

    /**
     * Only the model's clue is forwarded, through setClue rather than an update method.
     */
    public static class ClueViewHolder extends EMViewHolder2<ClueModel> {
        private static transient IpChange $ipChange;

        static {
            ReportUtil.addClassCallTime(136936099);
        }

        public ClueViewHolder(View view) {
            super(view);
        }

        @Override
        public void bind(ClueModel clueModel) {

            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "29470")) {
                ipChange.ipc$dispatch("29470", new Object[]{this, clueModel});
                return;
            }

            ((SearchClueHeaderView) itemView).setClue(clueModel.getClue());
        }
    }

    /**
     * Hands the model's entry list to SearchDomEntriesView.update.
     */
    public static class DomViewHolder extends EMViewHolder2<DomModel> {
        private static transient IpChange $ipChange;

        static {
            ReportUtil.addClassCallTime(610976794);
        }

        public DomViewHolder(View view) {
            super(view);
        }

        @Override
        public void bind(DomModel domModel) {

            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "29607")) {
                ipChange.ipc$dispatch("29607", new Object[]{this, domModel});
                return;
            }

            ((SearchDomEntriesView) itemView).update(domModel.getEntries());
        }
    }

    /**
     * Forwards five values to the out-of-scope header, in order: entry code, shop icon, size,
     * query string and whether to show the divider.
     */
    public static class OutScopeShopViewHolder extends EMViewHolder2<OutScopeShopModel> {
        private static transient IpChange $ipChange;

        static {
            ReportUtil.addClassCallTime(1123537126);
        }

        public OutScopeShopViewHolder(View view) {
            super(view);
        }

        @Override
        public void bind(OutScopeShopModel outScopeShopModel) {

            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "29574")) {
                ipChange.ipc$dispatch("29574", new Object[]{this, outScopeShopModel});
                return;
            }

            ((SearchShopOutScopeHeaderView) itemView).update(outScopeShopModel.getSearchEntryCode(),
                    outScopeShopModel.getShopIcon(), outScopeShopModel.getSize(),
                    outScopeShopModel.getQueryString(), outScopeShopModel.isShowDivider());
        }
    }

    /**
     * Passes the whole model to the header view, which reads whatever fields it needs.
     */
    public static class OutScopeBuyFoeMeViewHolder extends EMViewHolder2<OutScopeBuyForMeModel> {
        private static transient IpChange $ipChange;

        static {
            ReportUtil.addClassCallTime(1990229246);
        }

        public OutScopeBuyFoeMeViewHolder(View view) {
            super(view);
        }

        @Override
        public void bind(OutScopeBuyForMeModel outScopeBuyForMeModel) {

            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "29755")) {
                ipChange.ipc$dispatch("29755", new Object[]{this, outScopeBuyForMeModel});
                return;
            }

            ((OutScopeBuyForMeHeaderView) itemView).update(outScopeBuyForMeModel);
        }
    }

    /**
     * Like the buy-for-me holder, it passes the full VirtualShopModel into the view's update.
     */
    public static class VirtualShopViewHolder extends EMViewHolder2<VirtualShopModel> {
        private static transient IpChange $ipChange;

        static {
            ReportUtil.addClassCallTime(1141919161);
        }

        public VirtualShopViewHolder(View view) {
            super(view);
        }

        @Override
        public void bind(VirtualShopModel virtualShopModel) {

            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "29672")) {
                ipChange.ipc$dispatch("29672", new Object[]{this, virtualShopModel});
                return;
            }

            ((VirtualShopHeaderView) itemView).update(virtualShopModel);
        }
    }

    /**
     * update is called with no arguments, so none of the model's fields reach the view during
     * bind.
     */
    public static class DeliveryTipsHeaderViewHolder extends EMViewHolder2<DeliveryTipsModel> {
        private static transient IpChange $ipChange;

        static {
            ReportUtil.addClassCallTime(1022584099);
        }

        public DeliveryTipsHeaderViewHolder(View view) {
            super(view);
        }

        @Override
        public void bind(DeliveryTipsModel deliveryTipsModel) {

            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "29658")) {
                ipChange.ipc$dispatch("29658", new Object[]{this, deliveryTipsModel});
                return;
            }

            ((DeliveryTipsHeaderView) itemView).update();
        }
    }
}

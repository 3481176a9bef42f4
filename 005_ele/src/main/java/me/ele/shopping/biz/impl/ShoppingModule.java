/*
 * Supplies the shopping feature's services and network APIs to a Dagger graph by delegating to a
 * ServiceLocator container obtained from the Application. For each API, a provider method builds a
 * MethodLookup over this module and the aa type. It then hands the container an anonymous Factory
 * whose create() builds the API from the injected aa, so the container controls when create()
 * runs. Six APIs (Sift, ShopList, Home, ShopRating, Restaurant, Search) go through
 * PrismHelper.createProxyService and the other twenty-one through createService. The aa itself
 * comes from provideRetrofit, which registers it with the container under one fixed name.
 */
package me.ele.shopping.biz.impl;

import android.app.Application;

import dagger.Module;
import dagger.Provides;
import dagger.internal.Factory;

import me.ele.AccountService;
import me.ele.MethodLookup;
import me.ele.PrismHelper;
import me.ele.ServiceLocator;
import me.ele.UserService;
import me.ele.shopping.biz.api.AdRecordApi;
import me.ele.shopping.biz.api.BannerFoodsApi;
import me.ele.shopping.biz.api.BrandStoryApi;
import me.ele.shopping.biz.api.DislikeApi;
import me.ele.shopping.biz.api.ExclusiveHongbaoApi;
import me.ele.shopping.biz.api.FavorApi;
import me.ele.shopping.biz.api.FilterBarApi;
import me.ele.shopping.biz.api.FootprintApi;
import me.ele.shopping.biz.api.HomeApi;
import me.ele.shopping.biz.api.HongbaoApi;
import me.ele.shopping.biz.api.OrderApi;
import me.ele.shopping.biz.api.RatingsApi;
import me.ele.shopping.biz.api.RebuyApi;
import me.ele.shopping.biz.api.RestaurantApi;
import me.ele.shopping.biz.api.RestaurantCategoryApi;
import me.ele.shopping.biz.api.RestaurantClickApi;
import me.ele.shopping.biz.api.RestaurantListApi;
import me.ele.shopping.biz.api.SearchKeywordApi;
import me.ele.shopping.biz.api.SearchResultApi;
import me.ele.shopping.biz.api.SearchSuggestionApi;
import me.ele.shopping.biz.api.ShareApi;
import me.ele.shopping.biz.api.ShopListApi;
import me.ele.shopping.biz.api.ShopRatingApi;
import me.ele.shopping.biz.api.SiftApi;
import me.ele.shopping.biz.api.YoucaiApi;
import me.ele.shopping.biz.model.SearchApi;
import me.ele.shopping.biz.model.SimilarRecommendApi;
import retrofit2.aa;

@Module
public class ShoppingModule {
    /**
     * Set once in the constructor; every provide method in a module instance reaches the container
     * through this same locator.
     */
    protected final ServiceLocator prism;

    /**
     * The Application is only used to obtain the locator and is not stored; provideApplication
     * reads an Application back from the container instead.
     */
    public ShoppingModule(Application application) {
        this.prism = ServiceLocator.of(application);
    }

    /**
     * Returns the container's Application, not the constructor argument. Within this module's
     * graph, this is also the Application that provideRetrofit receives.
     */
    @Provides
    public Application provideApplication() {
        return (Application) this.prism.container().application();
    }

    /**
     * Uses container().get() with the UserService class as key, unlike provideAccountService,
     * which calls lookup(); the unchecked cast throws ClassCastException if the entry has another
     * type.
     */
    @Provides
    public UserService provideUserService() {
        return (UserService) this.prism.container().get(UserService.class);
    }

    /**
     * Resolved through container().lookup() keyed by the AccountService class and cast without a
     * check.
     */
    @Provides
    public AccountService provideAccountService() {
        return (AccountService) this.prism.container().lookup(AccountService.class);
    }

    /**
     * The lookup is built from this module and a one-element parameter-type array holding aa,
     * matching this method's single parameter. The anonymous Factory captures the lookup and the
     * retrofit argument, and the container calls it when it needs an instance. SiftApi takes the
     * createProxyService path.
     */
    @Provides
    public SiftApi provideSiftApi(aa retrofit) {
        final MethodLookup lookup = MethodLookup.of(this, new Class[]{aa.class});
        // Factory.get() only forwards to create(); every provider below repeats this shape,
        // differing only in type and PrismHelper call.
        return (SiftApi) this.prism.container().singleton(new Factory<SiftApi>() {
            @Override
            public SiftApi get() {
                return create();
            }

            public SiftApi create() {
                return (SiftApi) PrismHelper.createProxyService(lookup, retrofit);
            }
        });
    }

    /**
     * Same lookup-and-factory pattern as provideSiftApi, also built with createProxyService.
     */
    @Provides
    public ShopListApi provideShopListApi(aa retrofit) {
        // A new lookup and Factory are made on every call to this method; whether create() then
        // runs is up to the container.
        final MethodLookup lookup = MethodLookup.of(this, new Class[]{aa.class});
        return (ShopListApi) this.prism.container().singleton(new Factory<ShopListApi>() {
            @Override
            public ShopListApi get() {
                return create();
            }

            public ShopListApi create() {
                return (ShopListApi) PrismHelper.createProxyService(lookup, retrofit);
            }
        });
    }

    /**
     * Built with PrismHelper.createService rather than the proxy variant; the two calls take the
     * same arguments, so swapping them still compiles but changes how the API object is built.
     */
    @Provides
    public RestaurantClickApi provideRestaurantClickApi(aa retrofit) {
        final MethodLookup lookup = MethodLookup.of(this, new Class[]{aa.class});
        return (RestaurantClickApi) this.prism.container().singleton(new Factory<RestaurantClickApi>() {
            @Override
            public RestaurantClickApi get() {
                return create();
            }

            public RestaurantClickApi create() {
                return (RestaurantClickApi) PrismHelper.createService(lookup, retrofit);
            }
        });
    }

    /**
     * createService path. The retrofit parameter is captured as effectively final, so create()
     * always builds from the aa passed into this particular call.
     */
    @Provides
    public RestaurantCategoryApi provideRestaurantCategoryApi(aa retrofit) {
        final MethodLookup lookup = MethodLookup.of(this, new Class[]{aa.class});
        return (RestaurantCategoryApi) this.prism.container().singleton(new Factory<RestaurantCategoryApi>() {
            @Override
            public RestaurantCategoryApi get() {
                return create();
            }

            public RestaurantCategoryApi create() {
                return (RestaurantCategoryApi) PrismHelper.createService(lookup, retrofit);
            }
        });
    }

    /**
     * createService path; ExclusiveHongbaoApi is a separate interface from HongbaoApi and has its
     * own provider method.
     */
    @Provides
    public ExclusiveHongbaoApi provideExclusiveHongbaoApi(aa retrofit) {
        final MethodLookup lookup = MethodLookup.of(this, new Class[]{aa.class});
        return (ExclusiveHongbaoApi) this.prism.container().singleton(new Factory<ExclusiveHongbaoApi>() {
            @Override
            public ExclusiveHongbaoApi get() {
                return create();
            }

            public ExclusiveHongbaoApi create() {
                return (ExclusiveHongbaoApi) PrismHelper.createService(lookup, retrofit);
            }
        });
    }

    /**
     * createService path, with the result cast to DislikeApi on the way out of the container.
     */
    @Provides
    public DislikeApi provideDislikeApi(aa retrofit) {
        final MethodLookup lookup = MethodLookup.of(this, new Class[]{aa.class});
        return (DislikeApi) this.prism.container().singleton(new Factory<DislikeApi>() {
            @Override
            public DislikeApi get() {
                return create();
            }

            public DislikeApi create() {
                return (DislikeApi) PrismHelper.createService(lookup, retrofit);
            }
        });
    }

    /**
     * createService path; ProvideFavorApiFactory calls this with an aa taken from its provider on
     * each get().
     */
    @Provides
    public FavorApi provideFavorApi(aa retrofit) {
        final MethodLookup lookup = MethodLookup.of(this, new Class[]{aa.class});
        return (FavorApi) this.prism.container().singleton(new Factory<FavorApi>() {
            @Override
            public FavorApi get() {
                return create();
            }

            public FavorApi create() {
                return (FavorApi) PrismHelper.createService(lookup, retrofit);
            }
        });
    }

    /**
     * createService path for FilterBarApi, same lookup and Factory construction as its neighbours.
     */
    @Provides
    public FilterBarApi provideFilterBarApi(aa retrofit) {
        final MethodLookup lookup = MethodLookup.of(this, new Class[]{aa.class});
        return (FilterBarApi) this.prism.container().singleton(new Factory<FilterBarApi>() {
            @Override
            public FilterBarApi get() {
                return create();
            }

            public FilterBarApi create() {
                return (FilterBarApi) PrismHelper.createService(lookup, retrofit);
            }
        });
    }

    /**
     * createService path for FootprintApi.
     */
    @Provides
    public FootprintApi provideFootprintApi(aa retrofit) {
        final MethodLookup lookup = MethodLookup.of(this, new Class[]{aa.class});
        return (FootprintApi) this.prism.container().singleton(new Factory<FootprintApi>() {
            @Override
            public FootprintApi get() {
                return create();
            }

            public FootprintApi create() {
                return (FootprintApi) PrismHelper.createService(lookup, retrofit);
            }
        });
    }

    /**
     * One of the six proxy-built APIs, created with createProxyService.
     */
    @Provides
    public HomeApi provideHomeApi(aa retrofit) {
        final MethodLookup lookup = MethodLookup.of(this, new Class[]{aa.class});
        return (HomeApi) this.prism.container().singleton(new Factory<HomeApi>() {
            @Override
            public HomeApi get() {
                return create();
            }

            public HomeApi create() {
                return (HomeApi) PrismHelper.createProxyService(lookup, retrofit);
            }
        });
    }

    /**
     * createService path for OrderApi.
     */
    @Provides
    public OrderApi provideOrderApi(aa retrofit) {
        final MethodLookup lookup = MethodLookup.of(this, new Class[]{aa.class});
        return (OrderApi) this.prism.container().singleton(new Factory<OrderApi>() {
            @Override
            public OrderApi get() {
                return create();
            }

            public OrderApi create() {
                return (OrderApi) PrismHelper.createService(lookup, retrofit);
            }
        });
    }

    /**
     * Proxy-built through createProxyService. ShopRatingApi is distinct from RatingsApi here and
     * from the RatingApi that BizModule provides.
     */
    @Provides
    public ShopRatingApi provideShopRatingApi(aa retrofit) {
        final MethodLookup lookup = MethodLookup.of(this, new Class[]{aa.class});
        return (ShopRatingApi) this.prism.container().singleton(new Factory<ShopRatingApi>() {
            @Override
            public ShopRatingApi get() {
                return create();
            }

            public ShopRatingApi create() {
                return (ShopRatingApi) PrismHelper.createProxyService(lookup, retrofit);
            }
        });
    }

    /**
     * createService path; ProvideRebuyApiFactory reaches this method with a provider-supplied aa.
     */
    @Provides
    public RebuyApi provideRebuyApi(aa retrofit) {
        final MethodLookup lookup = MethodLookup.of(this, new Class[]{aa.class});
        return (RebuyApi) this.prism.container().singleton(new Factory<RebuyApi>() {
            @Override
            public RebuyApi get() {
                return create();
            }

            public RebuyApi create() {
                return (RebuyApi) PrismHelper.createService(lookup, retrofit);
            }
        });
    }

    /**
     * createService path for AdRecordApi.
     */
    @Provides
    public AdRecordApi provideAdRecordApi(aa retrofit) {
        final MethodLookup lookup = MethodLookup.of(this, new Class[]{aa.class});
        return (AdRecordApi) this.prism.container().singleton(new Factory<AdRecordApi>() {
            @Override
            public AdRecordApi get() {
                return create();
            }

            public AdRecordApi create() {
                return (AdRecordApi) PrismHelper.createService(lookup, retrofit);
            }
        });
    }

    /**
     * createService path; this is the method ProvideHongbaoApiFactory delegates to.
     */
    @Provides
    public HongbaoApi provideHongbaoApi(aa retrofit) {
        final MethodLookup lookup = MethodLookup.of(this, new Class[]{aa.class});
        return (HongbaoApi) this.prism.container().singleton(new Factory<HongbaoApi>() {
            @Override
            public HongbaoApi get() {
                return create();
            }

            public HongbaoApi create() {
                return (HongbaoApi) PrismHelper.createService(lookup, retrofit);
            }
        });
    }

    /**
     * createService path for SearchResultApi, separate from the proxy-built SearchApi.
     */
    @Provides
    public SearchResultApi provideSearchResultApi(aa retrofit) {
        final MethodLookup lookup = MethodLookup.of(this, new Class[]{aa.class});
        return (SearchResultApi) this.prism.container().singleton(new Factory<SearchResultApi>() {
            @Override
            public SearchResultApi get() {
                return create();
            }

            public SearchResultApi create() {
                return (SearchResultApi) PrismHelper.createService(lookup, retrofit);
            }
        });
    }

    /**
     * createService path; ProvideSearchKeywordApiFactory forwards here.
     */
    @Provides
    public SearchKeywordApi provideSearchKeywordApi(aa retrofit) {
        final MethodLookup lookup = MethodLookup.of(this, new Class[]{aa.class});
        return (SearchKeywordApi) this.prism.container().singleton(new Factory<SearchKeywordApi>() {
            @Override
            public SearchKeywordApi get() {
                return create();
            }

            public SearchKeywordApi create() {
                return (SearchKeywordApi) PrismHelper.createService(lookup, retrofit);
            }
        });
    }

    /**
     * createService path for SearchSuggestionApi.
     */
    @Provides
    public SearchSuggestionApi provideSearchSuggestionApi(aa retrofit) {
        final MethodLookup lookup = MethodLookup.of(this, new Class[]{aa.class});
        return (SearchSuggestionApi) this.prism.container().singleton(new Factory<SearchSuggestionApi>() {
            @Override
            public SearchSuggestionApi get() {
                return create();
            }

            public SearchSuggestionApi create() {
                return (SearchSuggestionApi) PrismHelper.createService(lookup, retrofit);
            }
        });
    }

    /**
     * createService path for ShareApi.
     */
    @Provides
    public ShareApi provideShareApi(aa retrofit) {
        final MethodLookup lookup = MethodLookup.of(this, new Class[]{aa.class});
        return (ShareApi) this.prism.container().singleton(new Factory<ShareApi>() {
            @Override
            public ShareApi get() {
                return create();
            }

            public ShareApi create() {
                return (ShareApi) PrismHelper.createService(lookup, retrofit);
            }
        });
    }

    /**
     * Proxy-built with createProxyService, whereas the related RestaurantListApi,
     * RestaurantClickApi and RestaurantCategoryApi all use createService.
     */
    @Provides
    public RestaurantApi provideRestaurantApi(aa retrofit) {
        final MethodLookup lookup = MethodLookup.of(this, new Class[]{aa.class});
        return (RestaurantApi) this.prism.container().singleton(new Factory<RestaurantApi>() {
            @Override
            public RestaurantApi get() {
                return create();
            }

            public RestaurantApi create() {
                return (RestaurantApi) PrismHelper.createProxyService(lookup, retrofit);
            }
        });
    }

    /**
     * createService path; ProvideBannerFoodsApiFactory forwards here.
     */
    @Provides
    public BannerFoodsApi provideBannerFoodsApi(aa retrofit) {
        final MethodLookup lookup = MethodLookup.of(this, new Class[]{aa.class});
        return (BannerFoodsApi) this.prism.container().singleton(new Factory<BannerFoodsApi>() {
            @Override
            public BannerFoodsApi get() {
                return create();
            }

            public BannerFoodsApi create() {
                return (BannerFoodsApi) PrismHelper.createService(lookup, retrofit);
            }
        });
    }

    /**
     * createService path for RatingsApi.
     */
    @Provides
    public RatingsApi provideRatingsApi(aa retrofit) {
        final MethodLookup lookup = MethodLookup.of(this, new Class[]{aa.class});
        return (RatingsApi) this.prism.container().singleton(new Factory<RatingsApi>() {
            @Override
            public RatingsApi get() {
                return create();
            }

            public RatingsApi create() {
                return (RatingsApi) PrismHelper.createService(lookup, retrofit);
            }
        });
    }

    /**
     * createService path for RestaurantListApi.
     */
    @Provides
    public RestaurantListApi provideRestaurantListApi(aa retrofit) {
        final MethodLookup lookup = MethodLookup.of(this, new Class[]{aa.class});
        return (RestaurantListApi) this.prism.container().singleton(new Factory<RestaurantListApi>() {
            @Override
            public RestaurantListApi get() {
                return create();
            }

            public RestaurantListApi create() {
                return (RestaurantListApi) PrismHelper.createService(lookup, retrofit);
            }
        });
    }

    /**
     * createService path for BrandStoryApi.
     */
    @Provides
    public BrandStoryApi provideBrandStoryApi(aa retrofit) {
        final MethodLookup lookup = MethodLookup.of(this, new Class[]{aa.class});
        return (BrandStoryApi) this.prism.container().singleton(new Factory<BrandStoryApi>() {
            @Override
            public BrandStoryApi get() {
                return create();
            }

            public BrandStoryApi create() {
                return (BrandStoryApi) PrismHelper.createService(lookup, retrofit);
            }
        });
    }

    /**
     * createService path; ProvideYoucaiApiFactory delegates here.
     */
    @Provides
    public YoucaiApi provideYoucaiApi(aa retrofit) {
        final MethodLookup lookup = MethodLookup.of(this, new Class[]{aa.class});
        return (YoucaiApi) this.prism.container().singleton(new Factory<YoucaiApi>() {
            @Override
            public YoucaiApi get() {
                return create();
            }

            public YoucaiApi create() {
                return (YoucaiApi) PrismHelper.createService(lookup, retrofit);
            }
        });
    }

    /**
     * Proxy-built with createProxyService. SearchApi comes from the model package, and
     * ProvideSearchApiFactory forwards here.
     */
    @Provides
    public SearchApi provideSearchApi(aa retrofit) {
        final MethodLookup lookup = MethodLookup.of(this, new Class[]{aa.class});
        return (SearchApi) this.prism.container().singleton(new Factory<SearchApi>() {
            @Override
            public SearchApi get() {
                return create();
            }

            public SearchApi create() {
                return (SearchApi) PrismHelper.createProxyService(lookup, retrofit);
            }
        });
    }

    /**
     * createService path; SimilarRecommendApi is also imported from the model package.
     */
    @Provides
    public SimilarRecommendApi provideSimilarRecommendApi(aa retrofit) {
        final MethodLookup lookup = MethodLookup.of(this, new Class[]{aa.class});
        return (SimilarRecommendApi) this.prism.container().singleton(new Factory<SimilarRecommendApi>() {
            @Override
            public SimilarRecommendApi get() {
                return create();
            }

            public SimilarRecommendApi create() {
                return (SimilarRecommendApi) PrismHelper.createService(lookup, retrofit);
            }
        });
    }

    /**
     * Every API provider above takes an aa parameter, which in this module's graph comes from
     * here. Unlike them, it registers its Factory with namedSingleton under the fixed name
     * retrofit2.Prism instead of singleton.
     */
    @Provides
    public aa provideRetrofit(final Application application) {
        // application is declared final because the anonymous Factory captures it and passes it to
        // PrismHelper.createRetrofit when create() runs.
        return (aa) this.prism.container().namedSingleton("retrofit2.Prism", new Factory<aa>() {
            @Override
            public aa get() {
                return create();
            }

            public aa create() {
                return PrismHelper.createRetrofit(application);
            }
        });
    }
}

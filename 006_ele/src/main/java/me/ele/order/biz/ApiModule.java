/*
 * Supplies the order package's API interfaces to Dagger through one shared service registry. Every
 * provider that takes a retrofit2.aa builds a MethodLookup from this module and a one-element
 * parameter-type array. It then hands the registry an anonymous Factory whose get calls
 * createValue, which passes the lookup and the retrofit2.aa to PrismHelper. All providers read the
 * registry through prism, which only the constructor sets, so the module must be built from an
 * Application first. provideRetrofit creates the retrofit2.aa under a fixed name key, while the
 * Application and the two user services are read from the registry with no factory.
 */
package me.ele.order.biz;

import android.app.Application;

import dagger.Module;
import dagger.Provides;
import dagger.internal.Factory;

import me.ele.MethodLookup;
import me.ele.PrismHelper;
import me.ele.ServiceLocator;
import me.ele.UserService;
import me.ele.UserService2;
import me.ele.order.biz.api.CancelPopupApi;
import me.ele.order.biz.api.CancelReasonsApi;
import me.ele.order.biz.api.CancellationApi;
import me.ele.order.biz.api.CancellationRejectionApi;
import me.ele.order.biz.api.CompensateHongbaoApi;
import me.ele.order.biz.api.ComplaintApi;
import me.ele.order.biz.api.ConfirmCancelApi;
import me.ele.order.biz.api.CsMessageCountApi;
import me.ele.order.biz.api.ImTokenApi;
import me.ele.order.biz.api.ModifyOrderApi;
import me.ele.order.biz.api.OldOrderListApi;
import me.ele.order.biz.api.OrderConfirmationApi;
import me.ele.order.biz.api.OrderDetailBatch;
import me.ele.order.biz.api.OrderDistributionApi;
import me.ele.order.biz.api.OrderListApi;
import me.ele.order.biz.api.OrderListBatch;
import me.ele.order.biz.api.OrderNoticeApi;
import me.ele.order.biz.api.OrderPromotionApi;
import me.ele.order.biz.api.OrderRatingApi;
import me.ele.order.biz.api.OrderRemindingApi;
import me.ele.order.biz.api.OrderShardApi;
import me.ele.order.biz.api.OrderStatusApi;
import me.ele.order.biz.api.OrderTimelineApi;
import me.ele.order.biz.api.OrderWeatherApi;
import me.ele.order.biz.api.PaotuiDisplayApi;
import me.ele.order.biz.api.PostOrderRatingsApi;
import me.ele.order.biz.api.PreferredRestaurantApi;
import me.ele.order.biz.api.RatingApi;
import me.ele.order.biz.api.ReadRepliesApi;
import me.ele.order.biz.api.RebuyApi;
import me.ele.order.biz.api.RecommendationApi;
import me.ele.order.biz.api.RefundCancellationApi;
import me.ele.order.biz.api.ShortNumberApi;
import me.ele.order.biz.api.UnratedOrdersApi;
import me.ele.order.biz.api.UnratedStatisticApi;

// Dagger module providing the order API services; each instance is obtained through the service locator.
@Module
public class ApiModule {

    /**
     * Final and set only in the constructor, so every provider reads the same locator's registry;
     * subclasses can read it but cannot replace it.
     */
    protected final ServiceLocator prism;

    /**
     * Only the locator returned by ServiceLocator.from is kept; the Application argument itself is
     * not stored, so provideApplication returns the registry's application rather than this
     * argument.
     */
    public ApiModule(Application application) {
        prism = ServiceLocator.from(application);
    }

    /**
     * Casts whatever the registry holds as its application; a value of another type would throw
     * ClassCastException here. This binding is what provideRetrofit receives as its parameter when
     * Dagger resolves it through this module.
     */
    @Provides
    public Application provideApplication() {
        return (Application) prism.getRegistry().getApplication();
    }

    /**
     * This is the pattern every API provider repeats. The lookup is built at once, but the
     * registry receives a Factory, not an instance, so PrismHelper.createApi runs only if the
     * registry calls get. The result is cast to OrderListApi, so whatever obtain returns must
     * implement it.
     */
    @Provides
    public OrderListApi provideOrderListApi(retrofit2.aa retrofit) {
        // The array lists the provider method's parameter types in order; here it holds only
        // retrofit2.aa, matching the single argument.
        MethodLookup lookup = MethodLookup.of(this, new Class[]{retrofit2.aa.class});
        // lookup and retrofit are captured by the anonymous class, which Java allows because both
        // are effectively final.
        return (OrderListApi) this.prism.getRegistry().obtain(new Factory<OrderListApi>() {
            @Override
            public OrderListApi get() {
                // get only delegates, so each call of get runs createValue, and with it createApi,
                // again.
                return this.createValue();
            }

            public OrderListApi createValue() {
                return (OrderListApi) PrismHelper.createApi(lookup, retrofit);
            }
        });
    }

    /**
     * Same shape as provideOrderListApi; adding another API means copying this block and changing
     * the interface type names in the casts and the Factory type.
     */
    @Provides
    public CancellationApi provideCancellationApi(retrofit2.aa retrofit) {
        MethodLookup lookup = MethodLookup.of(this, new Class[]{retrofit2.aa.class});
        return (CancellationApi) this.prism.getRegistry().obtain(new Factory<CancellationApi>() {
            @Override
            public CancellationApi get() {
                return this.createValue();
            }

            public CancellationApi createValue() {
                return (CancellationApi) PrismHelper.createApi(lookup, retrofit);
            }
        });
    }

    /**
     * Any exception thrown inside createApi propagates out of get to whichever caller invoked it,
     * not out of this provider call.
     */
    @Provides
    public CompensateHongbaoApi provideCompensateHongbaoApi(retrofit2.aa retrofit) {
        MethodLookup lookup = MethodLookup.of(this, new Class[]{retrofit2.aa.class});
        return (CompensateHongbaoApi) this.prism.getRegistry().obtain(new Factory<CompensateHongbaoApi>() {
            @Override
            public CompensateHongbaoApi get() {
                return this.createValue();
            }

            public CompensateHongbaoApi createValue() {
                return (CompensateHongbaoApi) PrismHelper.createApi(lookup, retrofit);
            }
        });
    }

    /**
     * Each call of this provider builds a fresh MethodLookup and a fresh anonymous Factory,
     * whatever instance the registry finally returns.
     */
    @Provides
    public ConfirmCancelApi provideConfirmCancelApi(retrofit2.aa retrofit) {
        MethodLookup lookup = MethodLookup.of(this, new Class[]{retrofit2.aa.class});
        return (ConfirmCancelApi) this.prism.getRegistry().obtain(new Factory<ConfirmCancelApi>() {
            @Override
            public ConfirmCancelApi get() {
                return this.createValue();
            }

            public ConfirmCancelApi createValue() {
                return (ConfirmCancelApi) PrismHelper.createApi(lookup, retrofit);
            }
        });
    }

    /**
     * Nothing here checks the retrofit2.aa for null; it is captured as given and only reaches
     * createApi inside createValue.
     */
    @Provides
    public CancelPopupApi provideCancelPopupApi(retrofit2.aa retrofit) {
        MethodLookup lookup = MethodLookup.of(this, new Class[]{retrofit2.aa.class});
        return (CancelPopupApi) this.prism.getRegistry().obtain(new Factory<CancelPopupApi>() {
            @Override
            public CancelPopupApi get() {
                return this.createValue();
            }

            public CancelPopupApi createValue() {
                return (CancelPopupApi) PrismHelper.createApi(lookup, retrofit);
            }
        });
    }

    /**
     * The lookup passed on describes this module and the retrofit2.aa parameter type, the same two
     * values every sibling provider uses.
     */
    @Provides
    public CancelReasonsApi provideCancelReasonsApi(retrofit2.aa retrofit) {
        MethodLookup lookup = MethodLookup.of(this, new Class[]{retrofit2.aa.class});
        return (CancelReasonsApi) this.prism.getRegistry().obtain(new Factory<CancelReasonsApi>() {
            @Override
            public CancelReasonsApi get() {
                return this.createValue();
            }

            public CancelReasonsApi createValue() {
                return (CancelReasonsApi) PrismHelper.createApi(lookup, retrofit);
            }
        });
    }

    /**
     * Plain createApi path; provideUnratedOrdersApi below builds a separate interface the same way
     * from the same retrofit2.aa.
     */
    @Provides
    public UnratedStatisticApi provideUnratedStatisticApi(retrofit2.aa retrofit) {
        MethodLookup lookup = MethodLookup.of(this, new Class[]{retrofit2.aa.class});
        return (UnratedStatisticApi) this.prism.getRegistry().obtain(new Factory<UnratedStatisticApi>() {
            @Override
            public UnratedStatisticApi get() {
                return this.createValue();
            }

            public UnratedStatisticApi createValue() {
                return (UnratedStatisticApi) PrismHelper.createApi(lookup, retrofit);
            }
        });
    }

    /**
     * The inner cast and the outer cast both target ComplaintApi, so a registry result of another
     * type fails at the outer cast with ClassCastException.
     */
    @Provides
    public ComplaintApi provideComplaintApi(retrofit2.aa retrofit) {
        MethodLookup lookup = MethodLookup.of(this, new Class[]{retrofit2.aa.class});
        return (ComplaintApi) this.prism.getRegistry().obtain(new Factory<ComplaintApi>() {
            @Override
            public ComplaintApi get() {
                return this.createValue();
            }

            public ComplaintApi createValue() {
                return (ComplaintApi) PrismHelper.createApi(lookup, retrofit);
            }
        });
    }

    /**
     * Independent of provideCancellationApi and provideRefundCancellationApi; each
     * cancellation-related interface gets its own lookup and its own factory.
     */
    @Provides
    public CancellationRejectionApi provideCancellationRejectionApi(retrofit2.aa retrofit) {
        MethodLookup lookup = MethodLookup.of(this, new Class[]{retrofit2.aa.class});
        return (CancellationRejectionApi) this.prism.getRegistry().obtain(new Factory<CancellationRejectionApi>() {
            @Override
            public CancellationRejectionApi get() {
                return this.createValue();
            }

            public CancellationRejectionApi createValue() {
                return (CancellationRejectionApi) PrismHelper.createApi(lookup, retrofit);
            }
        });
    }

    /**
     * Also reached through OrderConfirmationApiFactory, whose createValue calls this method with a
     * retrofit2.aa taken from its Provider.
     */
    @Provides
    public OrderConfirmationApi provideOrderConfirmationApi(retrofit2.aa retrofit) {
        MethodLookup lookup = MethodLookup.of(this, new Class[]{retrofit2.aa.class});
        return (OrderConfirmationApi) this.prism.getRegistry().obtain(new Factory<OrderConfirmationApi>() {
            @Override
            public OrderConfirmationApi get() {
                return this.createValue();
            }

            public OrderConfirmationApi createValue() {
                return (OrderConfirmationApi) PrismHelper.createApi(lookup, retrofit);
            }
        });
    }

    /**
     * Uses createApi, not createBatchApi; in this module only the two Batch types and
     * OrderPromotionApi take the batch path.
     */
    @Provides
    public ReadRepliesApi provideReadRepliesApi(retrofit2.aa retrofit) {
        MethodLookup lookup = MethodLookup.of(this, new Class[]{retrofit2.aa.class});
        return (ReadRepliesApi) this.prism.getRegistry().obtain(new Factory<ReadRepliesApi>() {
            @Override
            public ReadRepliesApi get() {
                return this.createValue();
            }

            public ReadRepliesApi createValue() {
                return (ReadRepliesApi) PrismHelper.createApi(lookup, retrofit);
            }
        });
    }

    /**
     * Returns whatever obtain yields, cast to OrderNoticeApi; the module adds no wrapping of its
     * own.
     */
    @Provides
    public OrderNoticeApi provideOrderNoticeApi(retrofit2.aa retrofit) {
        MethodLookup lookup = MethodLookup.of(this, new Class[]{retrofit2.aa.class});
        return (OrderNoticeApi) this.prism.getRegistry().obtain(new Factory<OrderNoticeApi>() {
            @Override
            public OrderNoticeApi get() {
                return this.createValue();
            }

            public OrderNoticeApi createValue() {
                return (OrderNoticeApi) PrismHelper.createApi(lookup, retrofit);
            }
        });
    }

    /**
     * This factory's createValue uses the retrofit2.aa captured at this call, not one passed to
     * any later call of the provider.
     */
    @Provides
    public OrderShardApi provideOrderShardApi(retrofit2.aa retrofit) {
        MethodLookup lookup = MethodLookup.of(this, new Class[]{retrofit2.aa.class});
        return (OrderShardApi) this.prism.getRegistry().obtain(new Factory<OrderShardApi>() {
            @Override
            public OrderShardApi get() {
                return this.createValue();
            }

            public OrderShardApi createValue() {
                return (OrderShardApi) PrismHelper.createApi(lookup, retrofit);
            }
        });
    }

    /**
     * createApi's result is only checked against the interface by the casts, so a wrong type shows
     * up as ClassCastException here.
     */
    @Provides
    public OrderDistributionApi provideOrderDistributionApi(retrofit2.aa retrofit) {
        MethodLookup lookup = MethodLookup.of(this, new Class[]{retrofit2.aa.class});
        return (OrderDistributionApi) this.prism.getRegistry().obtain(new Factory<OrderDistributionApi>() {
            @Override
            public OrderDistributionApi get() {
                return this.createValue();
            }

            public OrderDistributionApi createValue() {
                return (OrderDistributionApi) PrismHelper.createApi(lookup, retrofit);
            }
        });
    }

    /**
     * Built like the other API interfaces; nothing in this module treats this one differently.
     */
    @Provides
    public ImTokenApi provideImTokenApi(retrofit2.aa retrofit) {
        MethodLookup lookup = MethodLookup.of(this, new Class[]{retrofit2.aa.class});
        return (ImTokenApi) this.prism.getRegistry().obtain(new Factory<ImTokenApi>() {
            @Override
            public ImTokenApi get() {
                return this.createValue();
            }

            public ImTokenApi createValue() {
                return (ImTokenApi) PrismHelper.createApi(lookup, retrofit);
            }
        });
    }

    /**
     * CsMessageCountApiFactory calls this with its Provider's retrofit2.aa each time its own get
     * runs.
     */
    @Provides
    public CsMessageCountApi provideCsMessageCountApi(retrofit2.aa retrofit) {
        MethodLookup lookup = MethodLookup.of(this, new Class[]{retrofit2.aa.class});
        return (CsMessageCountApi) this.prism.getRegistry().obtain(new Factory<CsMessageCountApi>() {
            @Override
            public CsMessageCountApi get() {
                return this.createValue();
            }

            public CsMessageCountApi createValue() {
                return (CsMessageCountApi) PrismHelper.createApi(lookup, retrofit);
            }
        });
    }

    /**
     * The module keeps no reference to the returned ModifyOrderApi, so any reuse of an instance
     * depends on the registry.
     */
    @Provides
    public ModifyOrderApi provideModifyOrderApi(retrofit2.aa retrofit) {
        MethodLookup lookup = MethodLookup.of(this, new Class[]{retrofit2.aa.class});
        return (ModifyOrderApi) this.prism.getRegistry().obtain(new Factory<ModifyOrderApi>() {
            @Override
            public ModifyOrderApi get() {
                return this.createValue();
            }

            public ModifyOrderApi createValue() {
                return (ModifyOrderApi) PrismHelper.createApi(lookup, retrofit);
            }
        });
    }

    /**
     * The lookup is created before obtain is called, so it exists even when the registry never
     * invokes the factory.
     */
    @Provides
    public PreferredRestaurantApi providePreferredRestaurantApi(retrofit2.aa retrofit) {
        MethodLookup lookup = MethodLookup.of(this, new Class[]{retrofit2.aa.class});
        return (PreferredRestaurantApi) this.prism.getRegistry().obtain(new Factory<PreferredRestaurantApi>() {
            @Override
            public PreferredRestaurantApi get() {
                return this.createValue();
            }

            public PreferredRestaurantApi createValue() {
                return (PreferredRestaurantApi) PrismHelper.createApi(lookup, retrofit);
            }
        });
    }

    /**
     * Distinct from OrderRatingApi and PostOrderRatingsApi below; the three are separate
     * interfaces with separate factories.
     */
    @Provides
    public RatingApi provideRatingApi(retrofit2.aa retrofit) {
        MethodLookup lookup = MethodLookup.of(this, new Class[]{retrofit2.aa.class});
        return (RatingApi) this.prism.getRegistry().obtain(new Factory<RatingApi>() {
            @Override
            public RatingApi get() {
                return this.createValue();
            }

            public RatingApi createValue() {
                return (RatingApi) PrismHelper.createApi(lookup, retrofit);
            }
        });
    }

    /**
     * Built with createBatchApi instead of createApi; the batch interface receives the same lookup
     * and retrofit2.aa, but through PrismHelper's batch path.
     */
    @Provides
    public OrderDetailBatch provideOrderDetailBatch(retrofit2.aa retrofit) {
        MethodLookup lookup = MethodLookup.of(this, new Class[]{retrofit2.aa.class});
        return (OrderDetailBatch) this.prism.getRegistry().obtain(new Factory<OrderDetailBatch>() {
            @Override
            public OrderDetailBatch get() {
                return this.createValue();
            }

            public OrderDetailBatch createValue() {
                return (OrderDetailBatch) PrismHelper.createBatchApi(lookup, retrofit);
            }
        });
    }

    /**
     * Batch counterpart of the list API, also built with createBatchApi; OrderListBatchFactory
     * calls this method.
     */
    @Provides
    public OrderListBatch provideOrderListBatch(retrofit2.aa retrofit) {
        MethodLookup lookup = MethodLookup.of(this, new Class[]{retrofit2.aa.class});
        return (OrderListBatch) this.prism.getRegistry().obtain(new Factory<OrderListBatch>() {
            @Override
            public OrderListBatch get() {
                return this.createValue();
            }

            public OrderListBatch createValue() {
                return (OrderListBatch) PrismHelper.createBatchApi(lookup, retrofit);
            }
        });
    }

    /**
     * Provided alongside provideOrderListApi; the two build separate interfaces through createApi
     * from the same retrofit2.aa.
     */
    @Provides
    public OldOrderListApi provideOldOrderListApi(retrofit2.aa retrofit) {
        MethodLookup lookup = MethodLookup.of(this, new Class[]{retrofit2.aa.class});
        return (OldOrderListApi) this.prism.getRegistry().obtain(new Factory<OldOrderListApi>() {
            @Override
            public OldOrderListApi get() {
                return this.createValue();
            }

            public OldOrderListApi createValue() {
                return (OldOrderListApi) PrismHelper.createApi(lookup, retrofit);
            }
        });
    }

    /**
     * Named like the plain APIs but built with createBatchApi, as the Batch types are; switching
     * it to createApi would change which PrismHelper path produces the instance.
     */
    @Provides
    public OrderPromotionApi provideOrderPromotionApi(retrofit2.aa retrofit) {
        MethodLookup lookup = MethodLookup.of(this, new Class[]{retrofit2.aa.class});
        return (OrderPromotionApi) this.prism.getRegistry().obtain(new Factory<OrderPromotionApi>() {
            @Override
            public OrderPromotionApi get() {
                return this.createValue();
            }

            public OrderPromotionApi createValue() {
                return (OrderPromotionApi) PrismHelper.createBatchApi(lookup, retrofit);
            }
        });
    }

    /**
     * Plain createApi path; it shares only the retrofit2.aa with the other rating interfaces.
     */
    @Provides
    public OrderRatingApi provideOrderRatingApi(retrofit2.aa retrofit) {
        MethodLookup lookup = MethodLookup.of(this, new Class[]{retrofit2.aa.class});
        return (OrderRatingApi) this.prism.getRegistry().obtain(new Factory<OrderRatingApi>() {
            @Override
            public OrderRatingApi get() {
                return this.createValue();
            }

            public OrderRatingApi createValue() {
                return (OrderRatingApi) PrismHelper.createApi(lookup, retrofit);
            }
        });
    }

    /**
     * Pairs by name with provideUnratedStatisticApi above, yet the two are created independently.
     */
    @Provides
    public UnratedOrdersApi provideUnratedOrdersApi(retrofit2.aa retrofit) {
        MethodLookup lookup = MethodLookup.of(this, new Class[]{retrofit2.aa.class});
        return (UnratedOrdersApi) this.prism.getRegistry().obtain(new Factory<UnratedOrdersApi>() {
            @Override
            public UnratedOrdersApi get() {
                return this.createValue();
            }

            public UnratedOrdersApi createValue() {
                return (UnratedOrdersApi) PrismHelper.createApi(lookup, retrofit);
            }
        });
    }

    /**
     * Also exposed through PostOrderRatingsApiFactory, which supplies the retrofit2.aa from its
     * own Provider.
     */
    @Provides
    public PostOrderRatingsApi providePostOrderRatingsApi(retrofit2.aa retrofit) {
        MethodLookup lookup = MethodLookup.of(this, new Class[]{retrofit2.aa.class});
        return (PostOrderRatingsApi) this.prism.getRegistry().obtain(new Factory<PostOrderRatingsApi>() {
            @Override
            public PostOrderRatingsApi get() {
                return this.createValue();
            }

            public PostOrderRatingsApi createValue() {
                return (PostOrderRatingsApi) PrismHelper.createApi(lookup, retrofit);
            }
        });
    }

    /**
     * Same createApi construction; the retrofit2.aa passed in is only captured for createValue and
     * is not used before it.
     */
    @Provides
    public RebuyApi provideRebuyApi(retrofit2.aa retrofit) {
        MethodLookup lookup = MethodLookup.of(this, new Class[]{retrofit2.aa.class});
        return (RebuyApi) this.prism.getRegistry().obtain(new Factory<RebuyApi>() {
            @Override
            public RebuyApi get() {
                return this.createValue();
            }

            public RebuyApi createValue() {
                return (RebuyApi) PrismHelper.createApi(lookup, retrofit);
            }
        });
    }

    /**
     * RecommendationApiFactory routes its get through this method, so each of those calls also
     * builds a new lookup and Factory here.
     */
    @Provides
    public RecommendationApi provideRecommendationApi(retrofit2.aa retrofit) {
        MethodLookup lookup = MethodLookup.of(this, new Class[]{retrofit2.aa.class});
        return (RecommendationApi) this.prism.getRegistry().obtain(new Factory<RecommendationApi>() {
            @Override
            public RecommendationApi get() {
                return this.createValue();
            }

            public RecommendationApi createValue() {
                return (RecommendationApi) PrismHelper.createApi(lookup, retrofit);
            }
        });
    }

    /**
     * Separate from the other cancellation interfaces, though all of them are built from the one
     * retrofit2.aa Dagger supplies.
     */
    @Provides
    public RefundCancellationApi provideRefundCancellationApi(retrofit2.aa retrofit) {
        MethodLookup lookup = MethodLookup.of(this, new Class[]{retrofit2.aa.class});
        return (RefundCancellationApi) this.prism.getRegistry().obtain(new Factory<RefundCancellationApi>() {
            @Override
            public RefundCancellationApi get() {
                return this.createValue();
            }

            public RefundCancellationApi createValue() {
                return (RefundCancellationApi) PrismHelper.createApi(lookup, retrofit);
            }
        });
    }

    /**
     * Standard path: the lookup is built now, and createApi runs only inside createValue.
     */
    @Provides
    public OrderRemindingApi provideOrderRemindingApi(retrofit2.aa retrofit) {
        MethodLookup lookup = MethodLookup.of(this, new Class[]{retrofit2.aa.class});
        return (OrderRemindingApi) this.prism.getRegistry().obtain(new Factory<OrderRemindingApi>() {
            @Override
            public OrderRemindingApi get() {
                return this.createValue();
            }

            public OrderRemindingApi createValue() {
                return (OrderRemindingApi) PrismHelper.createApi(lookup, retrofit);
            }
        });
    }

    /**
     * Follows the same createApi pattern with no extra setup; the interface name is used as it
     * stands in both casts.
     */
    @Provides
    public PaotuiDisplayApi providePaotuiDisplayApi(retrofit2.aa retrofit) {
        MethodLookup lookup = MethodLookup.of(this, new Class[]{retrofit2.aa.class});
        return (PaotuiDisplayApi) this.prism.getRegistry().obtain(new Factory<PaotuiDisplayApi>() {
            @Override
            public PaotuiDisplayApi get() {
                return this.createValue();
            }

            public PaotuiDisplayApi createValue() {
                return (PaotuiDisplayApi) PrismHelper.createApi(lookup, retrofit);
            }
        });
    }

    /**
     * ShortNumberApiFactory is the other entry point that calls this method.
     */
    @Provides
    public ShortNumberApi provideShortNumberApi(retrofit2.aa retrofit) {
        MethodLookup lookup = MethodLookup.of(this, new Class[]{retrofit2.aa.class});
        return (ShortNumberApi) this.prism.getRegistry().obtain(new Factory<ShortNumberApi>() {
            @Override
            public ShortNumberApi get() {
                return this.createValue();
            }

            public ShortNumberApi createValue() {
                return (ShortNumberApi) PrismHelper.createApi(lookup, retrofit);
            }
        });
    }

    /**
     * OrderStatusApiFactory calls this with a retrofit2.aa from its Provider each time its own get
     * runs.
     */
    @Provides
    public OrderStatusApi provideOrderStatusApi(retrofit2.aa retrofit) {
        MethodLookup lookup = MethodLookup.of(this, new Class[]{retrofit2.aa.class});
        return (OrderStatusApi) this.prism.getRegistry().obtain(new Factory<OrderStatusApi>() {
            @Override
            public OrderStatusApi get() {
                return this.createValue();
            }

            public OrderStatusApi createValue() {
                return (OrderStatusApi) PrismHelper.createApi(lookup, retrofit);
            }
        });
    }

    /**
     * Identical construction to provideOrderStatusApi; only the interface type differs.
     */
    @Provides
    public OrderTimelineApi provideOrderTimelineApi(retrofit2.aa retrofit) {
        MethodLookup lookup = MethodLookup.of(this, new Class[]{retrofit2.aa.class});
        return (OrderTimelineApi) this.prism.getRegistry().obtain(new Factory<OrderTimelineApi>() {
            @Override
            public OrderTimelineApi get() {
                return this.createValue();
            }

            public OrderTimelineApi createValue() {
                return (OrderTimelineApi) PrismHelper.createApi(lookup, retrofit);
            }
        });
    }

    /**
     * Last of the API providers. Like the others, it depends on the retrofit2.aa that Dagger
     * resolves, which in this module comes from provideRetrofit.
     */
    @Provides
    public OrderWeatherApi provideOrderWeatherApi(retrofit2.aa retrofit) {
        MethodLookup lookup = MethodLookup.of(this, new Class[]{retrofit2.aa.class});
        return (OrderWeatherApi) this.prism.getRegistry().obtain(new Factory<OrderWeatherApi>() {
            @Override
            public OrderWeatherApi get() {
                return this.createValue();
            }

            public OrderWeatherApi createValue() {
                return (OrderWeatherApi) PrismHelper.createApi(lookup, retrofit);
            }
        });
    }

    /**
     * Looked up by class through getService, with no factory, so nothing here creates a
     * UserService if the registry lacks one.
     */
    @Provides
    public UserService provideUserService() {
        return (UserService) this.prism.getRegistry().getService(UserService.class);
    }

    /**
     * Uses findService, a different registry call from the getService above, and casts its result
     * to UserService2.
     */
    @Provides
    public UserService2 provideUserService2() {
        return (UserService2) this.prism.getRegistry().findService(UserService2.class);
    }

    /**
     * Unlike the API providers, this registers its factory under an explicit name key through
     * obtainNamed, and no MethodLookup is built. createValue creates the instance from the
     * Application through PrismHelper.createRetrofit.
     */
    @Provides
    public retrofit2.aa provideRetrofit(Application application) {
        // Changing the name key changes which registry entry this call reads or creates.
        return (retrofit2.aa) this.prism.getRegistry().obtainNamed("retrofit2.Prism", new Factory<retrofit2.aa>() {
            @Override
            public retrofit2.aa get() {
                return this.createValue();
            }

            // application is this provider's parameter, captured by the anonymous class, not the
            // Application given to the constructor.
            public retrofit2.aa createValue() {
                return PrismHelper.createRetrofit(application);
            }
        });
    }
}

/*
 * Assembles the order component's dependency graph from an ApiModule and uses it to fill
 * OrderBizImpl instances. build() creates the component, whose constructor runs initialize() once.
 * There the Application provider feeds the retrofit2.aa provider, and that provider feeds every
 * API and batch provider. The two user-service providers come straight from the module, and the 37
 * resulting providers are handed to OrderBizMembersInjectorFactory. inject() only delegates to the
 * resulting MembersInjector, and since the provider fields are assigned only in initialize(), they
 * stay fixed for the component's lifetime.
 */
package me.ele.order.biz;

import android.app.Application;

import dagger.MembersInjector;

import javax.inject.Provider;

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

public final class DaggerOrderBizComponent implements OrderBizComponent {

    /**
     * Repeated calls reuse the injector and providers built once in initialize(); the OrderBizImpl
     * passed in is filled in place.
     */
    @Override
    public void inject(OrderBizImpl orderBizImpl) {
        membersInjector.injectMembers(orderBizImpl);
    }

    /**
     * Used only to build retrofitProvider; it is not passed to the members injector.
     */
    private Provider<Application> applicationProvider;

    /**
     * The same provider object is passed to each API and batch factory in initialize(), so they
     * all draw from one source; like applicationProvider, it never reaches the members injector.
     */
    private Provider<retrofit2.aa> retrofitProvider;

    private Provider<OrderListBatch> orderListBatchProvider;

    private Provider<OrderListApi> orderListApiProvider;

    private Provider<UnratedOrdersApi> unratedOrdersApiProvider;

    private Provider<OrderDetailBatch> orderDetailBatchProvider;

    private Provider<OrderRatingApi> orderRatingApiProvider;

    private Provider<PostOrderRatingsApi> postOrderRatingsApiProvider;

    private Provider<CancellationApi> cancellationApiProvider;

    private Provider<CancelReasonsApi> cancelReasonsApiProvider;

    private Provider<OrderRemindingApi> orderRemindingApiProvider;

    private Provider<OrderShardApi> orderShardApiProvider;

    private Provider<OrderDistributionApi> orderDistributionApiProvider;

    private Provider<RebuyApi> rebuyApiProvider;

    private Provider<OrderConfirmationApi> orderConfirmationApiProvider;

    private Provider<UnratedStatisticApi> unratedStatisticApiProvider;

    private Provider<ReadRepliesApi> readRepliesApiProvider;

    private Provider<CancellationRejectionApi> cancellationRejectionApiProvider;

    private Provider<ComplaintApi> complaintApiProvider;

    private Provider<OldOrderListApi> oldOrderListApiProvider;

    private Provider<OrderTimelineApi> orderTimelineApiProvider;

    private Provider<OrderWeatherApi> orderWeatherApiProvider;

    private Provider<RefundCancellationApi> refundCancellationApiProvider;

    private Provider<PreferredRestaurantApi> preferredRestaurantApiProvider;

    private Provider<ShortNumberApi> shortNumberApiProvider;

    /**
     * Unlike the API providers, the two user-service providers are built from the module alone and
     * do not depend on retrofitProvider.
     */
    private Provider<UserService> userServiceProvider;

    private Provider<UserService2> userService2Provider;

    private Provider<CsMessageCountApi> csMessageCountApiProvider;

    private Provider<ConfirmCancelApi> confirmCancelApiProvider;

    private Provider<CompensateHongbaoApi> compensateHongbaoApiProvider;

    private Provider<OrderStatusApi> orderStatusApiProvider;

    private Provider<RecommendationApi> recommendationApiProvider;

    private Provider<OrderPromotionApi> orderPromotionApiProvider;

    private Provider<CancelPopupApi> cancelPopupApiProvider;

    private Provider<PaotuiDisplayApi> paotuiDisplayApiProvider;

    private Provider<RatingApi> ratingApiProvider;

    private Provider<ModifyOrderApi> modifyOrderApiProvider;

    private Provider<OrderNoticeApi> orderNoticeApiProvider;

    private Provider<ImTokenApi> imTokenApiProvider;

    /**
     * Created last in initialize() and the only collaborator inject() uses.
     */
    private MembersInjector<OrderBizImpl> membersInjector;

    /**
     * The constructor is private, so components come only from Builder.build(), which has already
     * checked that a module is set; the assert adds a check only when assertions are enabled.
     */
    private DaggerOrderBizComponent(Builder builder) {
        assert builder != null;
        initialize(builder);
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * The order of steps matters. applicationProvider must exist before RetrofitFactory.create()
     * receives it, and retrofitProvider before any API factory receives it. Every provider must
     * exist before the members injector is created, since each factory gets the provider objects
     * themselves and a field still null at that point would be passed on as null.
     */
    private void initialize(final Builder builder) {

        // Every factory call receives the same builder.module, so all providers of one component
        // draw on a single ApiModule.
        this.applicationProvider = ApplicationFactory.create(builder.module);

        this.retrofitProvider = RetrofitFactory.create(builder.module, applicationProvider);

        // From here on, each API and batch factory takes the module plus retrofitProvider. A new
        // API therefore needs a field, a line placed after retrofitProvider and before the
        // injector line, and a matching argument in the injector call at the end.
        this.orderListBatchProvider = OrderListBatchFactory.create(builder.module, retrofitProvider);

        this.orderListApiProvider = OrderListApiFactory.create(builder.module, retrofitProvider);

        this.unratedOrdersApiProvider = UnratedOrdersApiFactory.create(builder.module, retrofitProvider);

        this.orderDetailBatchProvider = OrderDetailBatchFactory.create(builder.module, retrofitProvider);

        this.orderRatingApiProvider = OrderRatingApiFactory.create(builder.module, retrofitProvider);

        this.postOrderRatingsApiProvider = PostOrderRatingsApiFactory.create(builder.module, retrofitProvider);

        this.cancellationApiProvider = CancellationApiFactory.create(builder.module, retrofitProvider);

        this.cancelReasonsApiProvider = CancelReasonsFactory.create(builder.module, retrofitProvider);

        this.orderRemindingApiProvider = OrderRemindingApiFactory.create(builder.module, retrofitProvider);

        this.orderShardApiProvider = OrderShardApiFactory.create(builder.module, retrofitProvider);

        this.orderDistributionApiProvider = OrderDistributionFactory.create(builder.module, retrofitProvider);

        this.rebuyApiProvider = RebuyApiFactory.create(builder.module, retrofitProvider);

        this.orderConfirmationApiProvider = OrderConfirmationApiFactory.create(builder.module, retrofitProvider);

        this.unratedStatisticApiProvider = UnratedStatisticApiFactory.create(builder.module, retrofitProvider);

        this.readRepliesApiProvider = ReadRepliesApiFactory.create(builder.module, retrofitProvider);

        this.cancellationRejectionApiProvider = CancellationRejectionFactory.create(builder.module, retrofitProvider);

        this.complaintApiProvider = ComplaintApiFactory.create(builder.module, retrofitProvider);

        this.oldOrderListApiProvider = OldOrderListApiFactory.create(builder.module, retrofitProvider);

        this.orderTimelineApiProvider = OrderTimelineApiFactory.create(builder.module, retrofitProvider);

        this.orderWeatherApiProvider = OrderWeatherFactory.create(builder.module, retrofitProvider);

        this.refundCancellationApiProvider = RefundCancellationApiFactory.create(builder.module, retrofitProvider);

        this.preferredRestaurantApiProvider = PreferredRestaurantApiFactory.create(builder.module, retrofitProvider);

        this.shortNumberApiProvider = ShortNumberApiFactory.create(builder.module, retrofitProvider);

        // ServiceProviderFactory supplies the UserService provider, and ConfigProviderFactory on
        // the next line supplies UserService2; the field types, not the factory names, show which
        // is which.
        this.userServiceProvider = ServiceProviderFactory.create(builder.module);

        this.userService2Provider = ConfigProviderFactory.create(builder.module);

        // The remaining API providers follow the same pattern as those above the user services;
        // their position only has to come before the members injector line.
        this.csMessageCountApiProvider = CsMessageCountApiFactory.create(builder.module, retrofitProvider);

        this.confirmCancelApiProvider = ConfirmCancelApiFactory.create(builder.module, retrofitProvider);

        this.compensateHongbaoApiProvider = CompensateHongbaoApiFactory.create(builder.module, retrofitProvider);

        this.orderStatusApiProvider = OrderStatusApiFactory.create(builder.module, retrofitProvider);

        this.recommendationApiProvider = RecommendationApiFactory.create(builder.module, retrofitProvider);

        this.orderPromotionApiProvider = OrderPromotionApiFactory.create(builder.module, retrofitProvider);

        this.cancelPopupApiProvider = CancelPopupFactory.create(builder.module, retrofitProvider);

        this.paotuiDisplayApiProvider = PaotuiDisplayApiFactory.create(builder.module, retrofitProvider);

        this.ratingApiProvider = RatingApiFactory.create(builder.module, retrofitProvider);

        this.modifyOrderApiProvider = ModifyOrderFactory.create(builder.module, retrofitProvider);

        this.orderNoticeApiProvider = OrderNoticeFactory.create(builder.module, retrofitProvider);

        this.imTokenApiProvider = ImTokenApiFactory.create(builder.module, retrofitProvider);

        // Arguments are positional and follow the field declaration order, with the two
        // user-service providers between shortNumberApiProvider and csMessageCountApiProvider.
        // applicationProvider and retrofitProvider are left out, so the injector sees only the 37
        // end providers.
        this.membersInjector = OrderBizMembersInjectorFactory.create(orderListBatchProvider, orderListApiProvider, unratedOrdersApiProvider, orderDetailBatchProvider, orderRatingApiProvider, postOrderRatingsApiProvider, cancellationApiProvider, cancelReasonsApiProvider, orderRemindingApiProvider, orderShardApiProvider, orderDistributionApiProvider, rebuyApiProvider, orderConfirmationApiProvider, unratedStatisticApiProvider, readRepliesApiProvider, cancellationRejectionApiProvider, complaintApiProvider, oldOrderListApiProvider, orderTimelineApiProvider, orderWeatherApiProvider, refundCancellationApiProvider, preferredRestaurantApiProvider, shortNumberApiProvider, userServiceProvider, userService2Provider, csMessageCountApiProvider, confirmCancelApiProvider, compensateHongbaoApiProvider, orderStatusApiProvider, recommendationApiProvider, orderPromotionApiProvider, cancelPopupApiProvider, paotuiDisplayApiProvider, ratingApiProvider, modifyOrderApiProvider, orderNoticeApiProvider, imTokenApiProvider);

    }

    /**
     * Holds the single ApiModule the graph is built from; instances come only from builder(),
     * since the constructor is private.
     */
    public static final class Builder {
        private ApiModule module;

        private Builder() {
        }

        /**
         * setModule() rejects null, so this check fires only when setModule() was never called.
         * Each call creates a new component with its own providers.
         */
        public OrderBizComponent build() {
            if (module == null) {
                throw new IllegalStateException("orderBizImpl_DaggerModule must be set");
            }
            return new DaggerOrderBizComponent(this);
        }

        /**
         * Returns the same builder for chaining; calling it again replaces the module that was set
         * before.
         */
        public Builder setModule(ApiModule module) {
            if (module == null) {
                throw new NullPointerException("orderBizImpl_DaggerModule");
            }
            this.module = module;
            return this;
        }

    }

}

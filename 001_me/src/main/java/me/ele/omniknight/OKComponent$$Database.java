/*
 * Supplies two lookup tables for me.ele.omniknight, both keyed by the same classes. One maps each
 * key class to a RouteProvider subclass, and the other maps it to a route class. The keys include
 * activities, fragments, a dialog, three Key types, LoginHelper and ApplicationContext. Each
 * getter builds a new HashMap on every call and returns it, so nothing is shared between calls or
 * between the two tables. Both methods list the same 76 key classes in the same order, which lets
 * a reader compare them entry for entry.
 */
package me.ele.omniknight;

import java.util.HashMap;
import java.util.Map;

import me.ele.account.ui.deliveraddress.DeliverAddressListActivity;
import me.ele.account.ui.deliveraddress.DeliverAddressListProvider;
import me.ele.account.ui.deliveraddress.DeliverAddressListRoute;
import me.ele.account.ui.deliveraddress.EditDeliverAddressActivity;
import me.ele.account.ui.deliveraddress.EditDeliverAddressProvider;
import me.ele.account.ui.deliveraddress.EditDeliverAddressRoute;
import me.ele.account.ui.feedback.FeedbackActivity;
import me.ele.account.ui.feedback.FeedbackProvider;
import me.ele.account.ui.feedback.FeedbackRoute;
import me.ele.account.ui.info.BindMobileActivity;
import me.ele.account.ui.info.BindMobileProvider;
import me.ele.account.ui.info.BindMobileRoute;
import me.ele.account.ui.info.MyFragment;
import me.ele.account.ui.info.MyFragmentProvider;
import me.ele.account.ui.info.MyFragmentRoute;
import me.ele.account.ui.info.SetPasswordActivity;
import me.ele.account.ui.info.SetPasswordProvider;
import me.ele.account.ui.info.SetPasswordRoute;
import me.ele.account.ui.info.UpdatePasswordByMobileActivity;
import me.ele.account.ui.info.UpdatePasswordByMobileProvider;
import me.ele.account.ui.info.UpdatePasswordByMobileRoute;
import me.ele.account.ui.info.UpdatePasswordByPasswordActivity;
import me.ele.account.ui.info.UpdatePasswordByPasswordProvider;
import me.ele.account.ui.info.UpdatePasswordByPasswordRoute;
import me.ele.account.ui.info.UpdateQuataActivity;
import me.ele.account.ui.info.UpdateQuataProvider;
import me.ele.account.ui.info.UpdateQuataRoute;
import me.ele.account.ui.info.UpdateQuataVerifyActivity;
import me.ele.account.ui.info.UpdateQuataVerifyProvider;
import me.ele.account.ui.info.UpdateQuataVerifyRoute;
import me.ele.account.ui.info.UpdateUsernameActivity;
import me.ele.account.ui.info.UpdateUsernameProvider;
import me.ele.account.ui.info.UpdateUsernameRoute;
import me.ele.account.ui.info.UserInfoActivity;
import me.ele.account.ui.info.UserInfoProvider;
import me.ele.account.ui.info.UserInfoRoute;
import me.ele.account.ui.login.LoginActivity;
import me.ele.account.ui.login.LoginByMobileActivity;
import me.ele.account.ui.login.LoginByMobileProvider;
import me.ele.account.ui.login.LoginByMobileRoute;
import me.ele.account.ui.login.LoginByThirdPartyFragment;
import me.ele.account.ui.login.LoginByThirdPartyProvider;
import me.ele.account.ui.login.LoginByThirdPartyRoute;
import me.ele.account.ui.login.LoginByUsernameFragment;
import me.ele.account.ui.login.LoginByUsernameProvider;
import me.ele.account.ui.login.LoginByUsernameRoute;
import me.ele.account.ui.login.LoginHelper;
import me.ele.account.ui.login.LoginHelperProvider;
import me.ele.account.ui.login.LoginHelperRoute;
import me.ele.account.ui.login.LoginProvider;
import me.ele.account.ui.login.LoginRoute;
import me.ele.account.ui.message.MessagesActivity;
import me.ele.account.ui.message.MessagesProvider;
import me.ele.account.ui.message.MessagesRoute;
import me.ele.account.ui.register.RegisterActivity;
import me.ele.account.ui.register.RegisterDoneActivity;
import me.ele.account.ui.register.RegisterDoneProvider;
import me.ele.account.ui.register.RegisterDoneRoute;
import me.ele.account.ui.register.RegisterProvider;
import me.ele.account.ui.register.RegisterRoute;
import me.ele.app.ui.AboutUsFragment;
import me.ele.app.ui.AboutUsProvider;
import me.ele.app.ui.AboutUsRoute;
import me.ele.app.ui.LauncherActivity;
import me.ele.app.ui.LauncherProvider;
import me.ele.app.ui.LauncherRoute;
import me.ele.app.ui.PhotoViewActivity;
import me.ele.app.ui.PhotoViewProvider;
import me.ele.app.ui.PhotoViewRoute;
import me.ele.app.ui.SettingMoreActivity;
import me.ele.app.ui.SettingMoreProvider;
import me.ele.app.ui.SettingMoreRoute;
import me.ele.app.ui.SplashActivity;
import me.ele.app.ui.SplashProvider;
import me.ele.app.ui.SplashRoute;
import me.ele.app.ui.address.ChangeAddressActivity;
import me.ele.app.ui.address.ChangeAddressFragment;
import me.ele.app.ui.address.ChangeAddressFragmentProvider;
import me.ele.app.ui.address.ChangeAddressFragmentRoute;
import me.ele.app.ui.address.ChangeAddressProvider;
import me.ele.app.ui.address.ChangeAddressRoute;
import me.ele.app.ui.address.SearchAddressActivity;
import me.ele.app.ui.address.SearchAddressFragment;
import me.ele.app.ui.address.SearchAddressFragmentProvider;
import me.ele.app.ui.address.SearchAddressFragmentRoute;
import me.ele.app.ui.address.SearchAddressFromMapFragment;
import me.ele.app.ui.address.SearchAddressFromMapProvider;
import me.ele.app.ui.address.SearchAddressFromMapRoute;
import me.ele.app.ui.address.SearchAddressGeoSubFragment;
import me.ele.app.ui.address.SearchAddressGeoSubProvider;
import me.ele.app.ui.address.SearchAddressGeoSubRoute;
import me.ele.app.ui.address.SearchAddressProvider;
import me.ele.app.ui.address.SearchAddressRoute;
import me.ele.app.ui.address.SearchDeliverAddressFragment;
import me.ele.app.ui.address.SearchDeliverAddressProvider;
import me.ele.app.ui.address.SearchDeliverAddressRoute;
import me.ele.app.ui.home.HomeActivity;
import me.ele.app.ui.home.HomeProvider;
import me.ele.app.ui.home.HomeRoute;
import me.ele.base.ApplicationContext;
import me.ele.base.ApplicationContextProvider;
import me.ele.base.ApplicationContextRoute;
import me.ele.base.web.AppWebActivity;
import me.ele.base.web.AppWebProvider;
import me.ele.base.web.AppWebRoute;
import me.ele.booking.ui.checkout.MakeOrderActivity;
import me.ele.booking.ui.checkout.MakeOrderProvider;
import me.ele.booking.ui.checkout.MakeOrderRoute;
import me.ele.booking.ui.checkout.RemarksActivity;
import me.ele.booking.ui.checkout.RemarksProvider;
import me.ele.booking.ui.checkout.RemarksRoute;
import me.ele.booking.ui.checkout.UseCouponActivity;
import me.ele.booking.ui.checkout.UseCouponProvider;
import me.ele.booking.ui.checkout.UseCouponRoute;
import me.ele.booking.ui.checkout.address.CheckoutDeliverAddressListActivity;
import me.ele.booking.ui.checkout.address.CheckoutDeliverAddressListProvider;
import me.ele.booking.ui.checkout.address.CheckoutDeliverAddressListRoute;
import me.ele.booking.ui.checkout.address.CheckoutEditDeliverAddressActivity;
import me.ele.booking.ui.checkout.address.CheckoutEditDeliverAddressProvider;
import me.ele.booking.ui.checkout.address.CheckoutEditDeliverAddressRoute;
import me.ele.booking.ui.checkout.dialog.CheckoutDialog;
import me.ele.booking.ui.checkout.dialog.CheckoutDialogProvider;
import me.ele.booking.ui.checkout.dialog.CheckoutDialogRoute;
import me.ele.booking.ui.checkout.invoice.InvoiceEditActivity;
import me.ele.booking.ui.checkout.invoice.InvoiceEditProvider;
import me.ele.booking.ui.checkout.invoice.InvoiceEditRoute;
import me.ele.booking.ui.checkout.invoice.InvoiceInformationActivity;
import me.ele.booking.ui.checkout.invoice.InvoiceInformationProvider;
import me.ele.booking.ui.checkout.invoice.InvoiceInformationRoute;
import me.ele.booking.ui.checkout.invoice.InvoiceListProviderFragment;
import me.ele.booking.ui.checkout.invoice.InvoiceListProviderFragmentProvider;
import me.ele.booking.ui.checkout.invoice.InvoiceListProviderRoute;
import me.ele.booking.ui.checkout.invoice.InvoiceProviderFragment;
import me.ele.booking.ui.checkout.invoice.InvoiceProviderFragmentProvider;
import me.ele.booking.ui.checkout.invoice.InvoiceProviderRoute;
import me.ele.booking.ui.pay.PayOnlineActivity;
import me.ele.booking.ui.pay.PayOnlineFragment;
import me.ele.booking.ui.pay.PayOnlineFragmentProvider;
import me.ele.booking.ui.pay.PayOnlineFragmentRoute;
import me.ele.booking.ui.pay.PayOnlineProvider;
import me.ele.booking.ui.pay.PayOnlineRoute;
import me.ele.booking.ui.pay.QQPaySuccessActivity;
import me.ele.booking.ui.pay.QQPaySuccessProvider;
import me.ele.booking.ui.pay.QQPaySuccessRoute;
import me.ele.order.ui.camera.CameraActivity;
import me.ele.order.ui.camera.CameraKey;
import me.ele.order.ui.camera.CameraKeyProvider;
import me.ele.order.ui.camera.CameraKeyRoute;
import me.ele.order.ui.camera.CameraProvider;
import me.ele.order.ui.camera.CameraRoute;
import me.ele.order.ui.camera.FoodRatingDetailActivity;
import me.ele.order.ui.camera.FoodRatingDetailProvider;
import me.ele.order.ui.camera.FoodRatingDetailRoute;
import me.ele.order.ui.detail.ApplyForRefundActivity;
import me.ele.order.ui.detail.ApplyForRefundProvider;
import me.ele.order.ui.detail.ApplyForRefundRoute;
import me.ele.order.ui.detail.CancelOrderFeedbackActivity;
import me.ele.order.ui.detail.CancelOrderFeedbackProvider;
import me.ele.order.ui.detail.CancelOrderFeedbackRoute;
import me.ele.order.ui.detail.ChargeBackOrderActivity;
import me.ele.order.ui.detail.ChargeBackOrderProvider;
import me.ele.order.ui.detail.ChargeBackOrderRoute;
import me.ele.order.ui.detail.DetailSectionKey;
import me.ele.order.ui.detail.DetailSectionProvider;
import me.ele.order.ui.detail.DetailSectionRoute;
import me.ele.order.ui.detail.OrderDetailActivity;
import me.ele.order.ui.detail.OrderDetailProvider;
import me.ele.order.ui.detail.OrderDetailRoute;
import me.ele.order.ui.detail.OrderStatusActivity;
import me.ele.order.ui.detail.OrderStatusProvider;
import me.ele.order.ui.detail.OrderStatusRoute;
import me.ele.order.ui.detail.RefundArbitrateActivity;
import me.ele.order.ui.detail.RefundArbitrateProvider;
import me.ele.order.ui.detail.RefundArbitrateRoute;
import me.ele.order.ui.detail.ReportDetailActivity;
import me.ele.order.ui.detail.ReportDetailProvider;
import me.ele.order.ui.detail.ReportDetailRoute;
import me.ele.order.ui.detail.ReportMasterActivity;
import me.ele.order.ui.detail.ReportMasterProvider;
import me.ele.order.ui.detail.ReportMasterRoute;
import me.ele.order.ui.detail.RiderLocationActivity;
import me.ele.order.ui.detail.RiderLocationProvider;
import me.ele.order.ui.detail.RiderLocationRoute;
import me.ele.order.ui.home.OrdersFragment;
import me.ele.order.ui.home.OrdersProvider;
import me.ele.order.ui.home.OrdersRoute;
import me.ele.order.ui.rate.RateOrderActivity;
import me.ele.order.ui.rate.RateOrderProvider;
import me.ele.order.ui.rate.RateOrderRoute;
import me.ele.shopping.ui.favor.FavoredActivity;
import me.ele.shopping.ui.favor.FavoredProvider;
import me.ele.shopping.ui.favor.FavoredRoute;
import me.ele.shopping.ui.food.FoodDetailActivity;
import me.ele.shopping.ui.food.FoodDetailProvider;
import me.ele.shopping.ui.food.FoodDetailRoute;
import me.ele.shopping.ui.food.FoodListFragment;
import me.ele.shopping.ui.food.FoodListProvider;
import me.ele.shopping.ui.food.FoodListRoute;
import me.ele.shopping.ui.home.HomePageFragment;
import me.ele.shopping.ui.home.HomePageProvider;
import me.ele.shopping.ui.home.HomePageRoute;
import me.ele.shopping.ui.pindan.WeixinPindanActivity;
import me.ele.shopping.ui.pindan.WeixinPindanProvider;
import me.ele.shopping.ui.pindan.WeixinPindanRoute;
import me.ele.shopping.ui.restaurant.RestaurantDetailActivity;
import me.ele.shopping.ui.restaurant.RestaurantDetailProvider;
import me.ele.shopping.ui.restaurant.RestaurantDetailRoute;
import me.ele.shopping.ui.restaurant.RestaurantKey;
import me.ele.shopping.ui.restaurant.RestaurantKeyProvider;
import me.ele.shopping.ui.restaurant.RestaurantKeyRoute;
import me.ele.shopping.ui.restaurant.RestaurantListActivity;
import me.ele.shopping.ui.restaurant.RestaurantListProvider;
import me.ele.shopping.ui.restaurant.RestaurantListRoute;
import me.ele.shopping.ui.restaurant.ShopImagesDisplayActivity;
import me.ele.shopping.ui.restaurant.ShopImagesDisplayProvider;
import me.ele.shopping.ui.restaurant.ShopImagesDisplayRoute;
import me.ele.shopping.ui.search.SearchActivity;
import me.ele.shopping.ui.search.SearchNotInScopeActivity;
import me.ele.shopping.ui.search.SearchNotInScopeProvider;
import me.ele.shopping.ui.search.SearchNotInScopeRoute;
import me.ele.shopping.ui.search.SearchProvider;
import me.ele.shopping.ui.search.SearchRoute;
import me.ele.shopping.ui.ugc.RateListFragment;
import me.ele.shopping.ui.ugc.RateListProvider;
import me.ele.shopping.ui.ugc.RateListRoute;
import me.ele.wxapi.WXEntryActivity;
import me.ele.wxapi.WXEntryProvider;
import me.ele.wxapi.WXEntryRoute;

/**
 * Has no fields, so every instance is stateless, and any two calls to the same getter return maps
 * with equal contents.
 */
public class OKComponent$$Database implements RouteTable {
  /**
   * Builds the provider table with 76 put calls, one per key, into a map created for this call
   * alone. A class absent from the table yields null from get. Class does not override equals, so
   * a lookup with a subclass of a listed class also yields null; only the exact class matches.
   */
  @Override
  public Map<Class<?>, Class<? extends RouteProvider>> getActivityRouteProviders() {
    // The value bound Class<? extends RouteProvider> makes the compiler reject a provider class
    // that is not a RouteProvider subtype. The keys are unbounded, which is how fragments, a
    // dialog and other plain classes sit beside activities. HashMap iteration order does not
    // follow the order of these puts.
    Map<Class<?>, Class<? extends RouteProvider>> result = new HashMap<Class<?>, Class<? extends RouteProvider>>();
    // The order of puts has no meaning to the map itself, but it matches the route table below
    // entry for entry, so a missing or extra key shows up when the two lists are read side by
    // side.
    result.put(OrderStatusActivity.class, OrderStatusProvider.class);
    // Fragments are keyed exactly like activities: SearchDeliverAddressFragment maps straight to
    // SearchDeliverAddressProvider, with no activity entry in between.
    result.put(SearchDeliverAddressFragment.class, SearchDeliverAddressProvider.class);
    result.put(PhotoViewActivity.class, PhotoViewProvider.class);
    result.put(RiderLocationActivity.class, RiderLocationProvider.class);
    // DetailSectionKey is neither an activity nor a fragment; like CameraKey and RestaurantKey
    // further down, the key type itself is the map key.
    result.put(DetailSectionKey.class, DetailSectionProvider.class);
    result.put(SearchNotInScopeActivity.class, SearchNotInScopeProvider.class);
    result.put(UpdateQuataActivity.class, UpdateQuataProvider.class);
    result.put(CheckoutDeliverAddressListActivity.class, CheckoutDeliverAddressListProvider.class);
    // Provider names do not always repeat the key's suffix. SearchAddressFromMapFragment pairs
    // with SearchAddressFromMapProvider, while ChangeAddressFragment pairs with
    // ChangeAddressFragmentProvider. So a provider class cannot be worked out from a key's name by
    // string rules; each pair has to be read from this table.
    result.put(SearchAddressFromMapFragment.class, SearchAddressFromMapProvider.class);
    result.put(UpdateQuataVerifyActivity.class, UpdateQuataVerifyProvider.class);
    result.put(UpdateUsernameActivity.class, UpdateUsernameProvider.class);
    result.put(RegisterActivity.class, RegisterProvider.class);
    result.put(SearchActivity.class, SearchProvider.class);
    result.put(BindMobileActivity.class, BindMobileProvider.class);
    result.put(SplashActivity.class, SplashProvider.class);
    result.put(InvoiceEditActivity.class, InvoiceEditProvider.class);
    result.put(CheckoutEditDeliverAddressActivity.class, CheckoutEditDeliverAddressProvider.class);
    result.put(WXEntryActivity.class, WXEntryProvider.class);
    result.put(UserInfoActivity.class, UserInfoProvider.class);
    result.put(SettingMoreActivity.class, SettingMoreProvider.class);
    result.put(LoginByThirdPartyFragment.class, LoginByThirdPartyProvider.class);
    // HomePageFragment and HomeActivity are separate keys with separate providers,
    // HomePageProvider and HomeProvider; neither entry answers a lookup for the other.
    result.put(HomePageFragment.class, HomePageProvider.class);
    result.put(InvoiceInformationActivity.class, InvoiceInformationProvider.class);
    // CameraActivity maps to CameraProvider, while CameraKey a few entries below maps to
    // CameraKeyProvider; the two camera keys never share an entry.
    result.put(CameraActivity.class, CameraProvider.class);
    result.put(FoodDetailActivity.class, FoodDetailProvider.class);
    result.put(ApplyForRefundActivity.class, ApplyForRefundProvider.class);
    result.put(ShopImagesDisplayActivity.class, ShopImagesDisplayProvider.class);
    result.put(FoodListFragment.class, FoodListProvider.class);
    result.put(OrdersFragment.class, OrdersProvider.class);
    result.put(RateOrderActivity.class, RateOrderProvider.class);
    result.put(WeixinPindanActivity.class, WeixinPindanProvider.class);
    // A worked case of the naming split: InvoiceProviderFragment maps to
    // InvoiceProviderFragmentProvider here but to InvoiceProviderRoute in the route table. The
    // provider and the route for one key therefore do not share a common stem.
    result.put(InvoiceProviderFragment.class, InvoiceProviderFragmentProvider.class);
    result.put(RemarksActivity.class, RemarksProvider.class);
    // LoginHelper is keyed next to LoginActivity, LoginByMobileActivity and the two login
    // fragments; each of these five keys has its own provider class.
    result.put(LoginHelper.class, LoginHelperProvider.class);
    result.put(CameraKey.class, CameraKeyProvider.class);
    // SearchAddressFragment and SearchAddressActivity are distinct Class objects, so both entries
    // are kept. If the same class were put twice, the later put would replace the earlier value
    // without any error.
    result.put(SearchAddressFragment.class, SearchAddressFragmentProvider.class);
    result.put(RegisterDoneActivity.class, RegisterDoneProvider.class);
    result.put(LoginByUsernameFragment.class, LoginByUsernameProvider.class);
    result.put(UpdatePasswordByPasswordActivity.class, UpdatePasswordByPasswordProvider.class);
    result.put(RestaurantDetailActivity.class, RestaurantDetailProvider.class);
    result.put(LoginByMobileActivity.class, LoginByMobileProvider.class);
    // ChangeAddressFragment takes ChangeAddressFragmentProvider, while ChangeAddressActivity takes
    // ChangeAddressProvider. Swapping the two would still compile, because both satisfy the
    // RouteProvider bound, so the compiler does not catch such a mix-up.
    result.put(ChangeAddressFragment.class, ChangeAddressFragmentProvider.class);
    result.put(AboutUsFragment.class, AboutUsProvider.class);
    // ApplicationContext from me.ele.base is keyed like the screens; the map treats every key the
    // same way, whatever kind of class it is.
    result.put(ApplicationContext.class, ApplicationContextProvider.class);
    result.put(FeedbackActivity.class, FeedbackProvider.class);
    // CheckoutDialog is keyed the same way as well; the map only compares exact Class identity and
    // does not tell dialogs, fragments and activities apart.
    result.put(CheckoutDialog.class, CheckoutDialogProvider.class);
    result.put(ChangeAddressActivity.class, ChangeAddressProvider.class);
    result.put(RefundArbitrateActivity.class, RefundArbitrateProvider.class);
    result.put(ReportMasterActivity.class, ReportMasterProvider.class);
    result.put(DeliverAddressListActivity.class, DeliverAddressListProvider.class);
    result.put(SearchAddressActivity.class, SearchAddressProvider.class);
    result.put(OrderDetailActivity.class, OrderDetailProvider.class);
    result.put(FavoredActivity.class, FavoredProvider.class);
    // RateListFragment pairs with RateListProvider, dropping the Fragment suffix, as
    // AboutUsFragment and FoodListFragment also do.
    result.put(RateListFragment.class, RateListProvider.class);
    result.put(QQPaySuccessActivity.class, QQPaySuccessProvider.class);
    result.put(HomeActivity.class, HomeProvider.class);
    result.put(AppWebActivity.class, AppWebProvider.class);
    result.put(ChargeBackOrderActivity.class, ChargeBackOrderProvider.class);
    result.put(MessagesActivity.class, MessagesProvider.class);
    result.put(LoginActivity.class, LoginProvider.class);
    // PayOnlineActivity and PayOnlineFragment each get an entry: PayOnlineProvider for the
    // activity here, and PayOnlineFragmentProvider for the fragment further down.
    result.put(PayOnlineActivity.class, PayOnlineProvider.class);
    result.put(FoodRatingDetailActivity.class, FoodRatingDetailProvider.class);
    result.put(ReportDetailActivity.class, ReportDetailProvider.class);
    result.put(LauncherActivity.class, LauncherProvider.class);
    result.put(SearchAddressGeoSubFragment.class, SearchAddressGeoSubProvider.class);
    result.put(CancelOrderFeedbackActivity.class, CancelOrderFeedbackProvider.class);
    result.put(EditDeliverAddressActivity.class, EditDeliverAddressProvider.class);
    // MyFragment pairs with MyFragmentProvider and MyFragmentRoute, keeping the Fragment suffix,
    // unlike AboutUsFragment, FoodListFragment and RateListFragment, whose providers drop it.
    result.put(MyFragment.class, MyFragmentProvider.class);
    result.put(MakeOrderActivity.class, MakeOrderProvider.class);
    result.put(UseCouponActivity.class, UseCouponProvider.class);
    result.put(UpdatePasswordByMobileActivity.class, UpdatePasswordByMobileProvider.class);
    // InvoiceListProviderFragment maps to InvoiceListProviderFragmentProvider here and to
    // InvoiceListProviderRoute in the route table, the same pattern as InvoiceProviderFragment.
    result.put(InvoiceListProviderFragment.class, InvoiceListProviderFragmentProvider.class);
    result.put(RestaurantListActivity.class, RestaurantListProvider.class);
    result.put(PayOnlineFragment.class, PayOnlineFragmentProvider.class);
    result.put(SetPasswordActivity.class, SetPasswordProvider.class);
    // RestaurantKey sits beside RestaurantDetailActivity and RestaurantListActivity as a third,
    // independent key from the restaurant package.
    result.put(RestaurantKey.class, RestaurantKeyProvider.class);
    // The caller receives the only reference to this map, so changing it affects nothing else, and
    // the next call builds a fresh copy of all 76 entries.
    return result;
  }

  /**
   * Builds the route table from the same keys, in the same order, as the provider table, with each
   * key mapped to its route class. The same rules apply: a missing class returns null, and only
   * exact classes match.
   */
  @Override
  public Map<Class<?>, Class<?>> getActivityRoutes() {
    // Values here are plain Class<?>, so, unlike the provider table, the compiler accepts any
    // class as a route. A wrong route class compiles without complaint.
    Map<Class<?>, Class<?>> result = new HashMap<Class<?>, Class<?>>();
    // The entries mirror the provider table one for one, so OrderStatusActivity maps to
    // OrderStatusProvider there and to OrderStatusRoute here.
    result.put(OrderStatusActivity.class, OrderStatusRoute.class);
    result.put(SearchDeliverAddressFragment.class, SearchDeliverAddressRoute.class);
    result.put(PhotoViewActivity.class, PhotoViewRoute.class);
    result.put(RiderLocationActivity.class, RiderLocationRoute.class);
    // DetailSectionKey gets a route just as it gets a provider, so the non-screen keys are present
    // in both tables.
    result.put(DetailSectionKey.class, DetailSectionRoute.class);
    result.put(SearchNotInScopeActivity.class, SearchNotInScopeRoute.class);
    result.put(UpdateQuataActivity.class, UpdateQuataRoute.class);
    result.put(CheckoutDeliverAddressListActivity.class, CheckoutDeliverAddressListRoute.class);
    result.put(SearchAddressFromMapFragment.class, SearchAddressFromMapRoute.class);
    result.put(UpdateQuataVerifyActivity.class, UpdateQuataVerifyRoute.class);
    result.put(UpdateUsernameActivity.class, UpdateUsernameRoute.class);
    result.put(RegisterActivity.class, RegisterRoute.class);
    result.put(SearchActivity.class, SearchRoute.class);
    result.put(BindMobileActivity.class, BindMobileRoute.class);
    result.put(SplashActivity.class, SplashRoute.class);
    result.put(InvoiceEditActivity.class, InvoiceEditRoute.class);
    result.put(CheckoutEditDeliverAddressActivity.class, CheckoutEditDeliverAddressRoute.class);
    result.put(WXEntryActivity.class, WXEntryRoute.class);
    result.put(UserInfoActivity.class, UserInfoRoute.class);
    result.put(SettingMoreActivity.class, SettingMoreRoute.class);
    result.put(LoginByThirdPartyFragment.class, LoginByThirdPartyRoute.class);
    result.put(HomePageFragment.class, HomePageRoute.class);
    result.put(InvoiceInformationActivity.class, InvoiceInformationRoute.class);
    result.put(CameraActivity.class, CameraRoute.class);
    result.put(FoodDetailActivity.class, FoodDetailRoute.class);
    result.put(ApplyForRefundActivity.class, ApplyForRefundRoute.class);
    result.put(ShopImagesDisplayActivity.class, ShopImagesDisplayRoute.class);
    result.put(FoodListFragment.class, FoodListRoute.class);
    result.put(OrdersFragment.class, OrdersRoute.class);
    result.put(RateOrderActivity.class, RateOrderRoute.class);
    result.put(WeixinPindanActivity.class, WeixinPindanRoute.class);
    // InvoiceProviderFragment maps to InvoiceProviderRoute, not to a name ending in FragmentRoute.
    // Route names, like provider names, have to be read from the table rather than worked out.
    result.put(InvoiceProviderFragment.class, InvoiceProviderRoute.class);
    result.put(RemarksActivity.class, RemarksRoute.class);
    // LoginHelper has its own route as well, so it appears in both tables like the activities do.
    result.put(LoginHelper.class, LoginHelperRoute.class);
    result.put(CameraKey.class, CameraKeyRoute.class);
    result.put(SearchAddressFragment.class, SearchAddressFragmentRoute.class);
    result.put(RegisterDoneActivity.class, RegisterDoneRoute.class);
    result.put(LoginByUsernameFragment.class, LoginByUsernameRoute.class);
    result.put(UpdatePasswordByPasswordActivity.class, UpdatePasswordByPasswordRoute.class);
    result.put(RestaurantDetailActivity.class, RestaurantDetailRoute.class);
    result.put(LoginByMobileActivity.class, LoginByMobileRoute.class);
    // ChangeAddressFragmentRoute and, a few entries below, ChangeAddressRoute mirror the two
    // separate providers of the fragment key and the activity key.
    result.put(ChangeAddressFragment.class, ChangeAddressFragmentRoute.class);
    result.put(AboutUsFragment.class, AboutUsRoute.class);
    result.put(ApplicationContext.class, ApplicationContextRoute.class);
    result.put(FeedbackActivity.class, FeedbackRoute.class);
    result.put(CheckoutDialog.class, CheckoutDialogRoute.class);
    result.put(ChangeAddressActivity.class, ChangeAddressRoute.class);
    result.put(RefundArbitrateActivity.class, RefundArbitrateRoute.class);
    result.put(ReportMasterActivity.class, ReportMasterRoute.class);
    result.put(DeliverAddressListActivity.class, DeliverAddressListRoute.class);
    result.put(SearchAddressActivity.class, SearchAddressRoute.class);
    result.put(OrderDetailActivity.class, OrderDetailRoute.class);
    result.put(FavoredActivity.class, FavoredRoute.class);
    result.put(RateListFragment.class, RateListRoute.class);
    result.put(QQPaySuccessActivity.class, QQPaySuccessRoute.class);
    result.put(HomeActivity.class, HomeRoute.class);
    result.put(AppWebActivity.class, AppWebRoute.class);
    result.put(ChargeBackOrderActivity.class, ChargeBackOrderRoute.class);
    result.put(MessagesActivity.class, MessagesRoute.class);
    result.put(LoginActivity.class, LoginRoute.class);
    result.put(PayOnlineActivity.class, PayOnlineRoute.class);
    result.put(FoodRatingDetailActivity.class, FoodRatingDetailRoute.class);
    result.put(ReportDetailActivity.class, ReportDetailRoute.class);
    result.put(LauncherActivity.class, LauncherRoute.class);
    result.put(SearchAddressGeoSubFragment.class, SearchAddressGeoSubRoute.class);
    result.put(CancelOrderFeedbackActivity.class, CancelOrderFeedbackRoute.class);
    result.put(EditDeliverAddressActivity.class, EditDeliverAddressRoute.class);
    result.put(MyFragment.class, MyFragmentRoute.class);
    result.put(MakeOrderActivity.class, MakeOrderRoute.class);
    result.put(UseCouponActivity.class, UseCouponRoute.class);
    result.put(UpdatePasswordByMobileActivity.class, UpdatePasswordByMobileRoute.class);
    result.put(InvoiceListProviderFragment.class, InvoiceListProviderRoute.class);
    result.put(RestaurantListActivity.class, RestaurantListRoute.class);
    // PayOnlineFragment maps to PayOnlineFragmentRoute, which keeps the Fragment suffix that
    // InvoiceProviderRoute drops.
    result.put(PayOnlineFragment.class, PayOnlineFragmentRoute.class);
    result.put(SetPasswordActivity.class, SetPasswordRoute.class);
    // This is the last of the 76 entries. This key and every earlier one also appear in the
    // provider table, so a class found in one table is found in the other.
    result.put(RestaurantKey.class, RestaurantKeyRoute.class);
    // As with the provider table, the caller owns this new map, and later calls never see changes
    // made to it.
    return result;
  }
}

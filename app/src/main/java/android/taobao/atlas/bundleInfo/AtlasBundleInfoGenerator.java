/*
 * Builds, in one static call, a listing of eight bundles and the Android component classes each
 * one declares, with every value written as a literal in the code. generateBundleInfo creates a
 * BundleListing whose bundles map is keyed by package name. Each brace-scoped block then builds
 * one BundleInfo: it wires fresh collections into the entry's fields, sets its tag, package name
 * and flags, fills in component class names and dependency names, and registers the entry last. No
 * state is kept between calls, so each call returns a new object graph that a caller may change
 * without affecting later calls.
 */
package android.taobao.atlas.bundleInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Has no fields and no instances of its own; its only member is the static factory below, so
 * nothing needs to be constructed or initialised before use.
 */
public class AtlasBundleInfoGenerator {
    /**
     * Takes no input, so its result cannot vary: the same eight entries come back in the same
     * order on every call. Entries are registered as account, address, application, booking,
     * login, marketing, order and shopping, and that is the order in which the bundles map
     * iterates.
     */
    public static BundleListing generateBundleInfo(){
        // A LinkedHashMap keeps insertion order for iteration, unlike the HashMaps used inside
        // each entry. Putting an existing key again replaces its value but keeps the key's first
        // position.
        LinkedHashMap<String,BundleListing.BundleInfo> bundles = new  LinkedHashMap<String,BundleListing.BundleInfo>();
        // The listing starts empty, and this method assigns only its bundles field.
        BundleListing manifestInfo = new BundleListing();
        // The map is attached before it is filled. Later puts go through the same reference, so
        // they appear in manifestInfo.bundles without a second assignment.
        manifestInfo.bundles = bundles;


        {
            
            // Every block declares the same local names. The enclosing braces end their scope, so
            // the next block can declare them again without a clash.
            BundleListing.BundleInfo info = new BundleListing.BundleInfo();
            // Each collection is created even when it stays empty, so every field this block
            // assigns points at an empty map or list rather than being left unset by this method.
            HashMap<String,Boolean> activities = new HashMap<String,Boolean>();
            HashMap<String,Boolean> services = new  HashMap<String,Boolean>();
            HashMap<String,Boolean> receivers = new HashMap<String,Boolean>();
            HashMap<String,Boolean> providers = new HashMap<String,Boolean>();
            // The three remote maps take String values, unlike the Boolean-valued component maps
            // above. No block in this method adds anything to them.
            HashMap<String,String> remoteFragment = new HashMap<String,String>();
            HashMap<String,String> remoteViews = new HashMap<String,String>();
            HashMap<String,String> remoteTransactor = new HashMap<String,String>();
            // Dependencies are an ordered list of package names. Only the application entry adds
            // any.
            List<String> dependency = new ArrayList<String>();

            // The fields are pointed at the local collections before those are filled, so the puts
            // further down land directly in info's maps.
            info.activities = activities;
            info.services = services;
            info.receivers = receivers;
            info.contentProviders = providers;
            info.remoteFragments = remoteFragment;
            info.remoteViews = remoteViews;
            info.remoteTransactors = remoteTransactor;
            info.dependency = dependency;


            // The tag string is stored exactly as written. Nothing here derives it from pkgName or
            // checks that it is unique across entries.
            info.unique_tag = "3jkkn5o3bkh5i";
            // pkgName must be set before the bundles.put at the end of the block, because that
            // call reads the key from this field at that moment.
            info.pkgName = "me.ele.account";
            
            // This entry sets no applicationName. Only the application, booking, order and
            // shopping entries set one.
            info.isInternal = true;
            // Keys are fully qualified activity class names, and every value this method writes is
            // false. This entry lists nine activities and no services, receivers or providers.
            activities.put("me.ele.account.ui.info.UpdateUsernameActivity",false);
            activities.put("me.ele.account.ui.info.SetLoginPasswordActivity",false);
            activities.put("me.ele.account.ui.info.UserInfoActivity",false);
            activities.put("me.ele.account.ui.info.UpdatePasswordByPasswordActivity",false);
            activities.put("me.ele.account.ui.info.UpdatePasswordByMobileActivity",false);
            activities.put("me.ele.account.ui.message.MessagesActivity",false);
            activities.put("me.ele.account.ui.feedback.FeedbackActivity",false);
            activities.put("me.ele.account.ui.info.SettingMoreActivity",false);
            activities.put("me.ele.account.oauth.OauthActivity",false);
            // Registers the entry under its package name. A later entry with the same pkgName
            // would replace this one while keeping its first place in iteration order.
            bundles.put(info.pkgName,info);
        }
        {
            
            BundleListing.BundleInfo info = new BundleListing.BundleInfo();
            HashMap<String,Boolean> activities = new HashMap<String,Boolean>();
            HashMap<String,Boolean> services = new  HashMap<String,Boolean>();
            HashMap<String,Boolean> receivers = new HashMap<String,Boolean>();
            HashMap<String,Boolean> providers = new HashMap<String,Boolean>();
            HashMap<String,String> remoteFragment = new HashMap<String,String>();
            HashMap<String,String> remoteViews = new HashMap<String,String>();
            HashMap<String,String> remoteTransactor = new HashMap<String,String>();
            List<String> dependency = new ArrayList<String>();

            info.activities = activities;
            info.services = services;
            info.receivers = receivers;
            info.contentProviders = providers;
            info.remoteFragments = remoteFragment;
            info.remoteViews = remoteViews;
            info.remoteTransactors = remoteTransactor;
            info.dependency = dependency;


            info.unique_tag = "2pz66qi96nrik";
            info.pkgName = "me.ele.address";
            
            info.isInternal = true;
            // Registered with every map and the dependency list still empty. It is the only entry
            // with no components at all, so it carries just its tag, package name and flag.
            bundles.put(info.pkgName,info);
        }
        {
            
            BundleListing.BundleInfo info = new BundleListing.BundleInfo();
            HashMap<String,Boolean> activities = new HashMap<String,Boolean>();
            HashMap<String,Boolean> services = new  HashMap<String,Boolean>();
            HashMap<String,Boolean> receivers = new HashMap<String,Boolean>();
            HashMap<String,Boolean> providers = new HashMap<String,Boolean>();
            HashMap<String,String> remoteFragment = new HashMap<String,String>();
            HashMap<String,String> remoteViews = new HashMap<String,String>();
            HashMap<String,String> remoteTransactor = new HashMap<String,String>();
            List<String> dependency = new ArrayList<String>();

            info.activities = activities;
            info.services = services;
            info.receivers = receivers;
            info.contentProviders = providers;
            info.remoteFragments = remoteFragment;
            info.remoteViews = remoteViews;
            info.remoteTransactors = remoteTransactor;
            info.dependency = dependency;


            info.unique_tag = "3iydhf8ivltxr";
            info.pkgName = "me.ele.application";
            // The sub-application class sits inside the entry's own package. This is the first of
            // the four entries that set one.
            info.applicationName = "me.ele.application.AppSubApplication";
            info.isInternal = true;
            // Eighteen activities are listed here, the second-largest set after shopping's.
            activities.put("me.ele.application.ui.Launcher.LauncherActivity",false);
            activities.put("me.ele.application.ui.Launcher.SchemeRouteActivity",false);
            activities.put("me.ele.application.wxapi.WXEntryActivity",false);
            activities.put("me.ele.application.ddapi.DDShareActivity",false);
            activities.put("me.ele.application.ui.splash.SplashActivity",false);
            activities.put("me.ele.application.ui.WelcomeActivity",false);
            activities.put("me.ele.application.ui.home.HomeActivity",false);
            activities.put("me.ele.application.ui.GeneralSettingsActivity",false);
            activities.put("me.ele.application.ui.address.SearchAddressActivity",false);
            activities.put("me.ele.application.ui.address.ConfirmAddressActivity",false);
            activities.put("me.ele.application.ui.address.ChangeAddressActivity",false);
            activities.put("me.ele.application.ui.UpgradeAppActivity",false);
            activities.put("me.ele.application.ui.AboutActivity",false);
            activities.put("me.ele.application.ui.tools.ToolsActivity",false);
            activities.put("me.ele.application.ui.tools.NetDoctorActivity",false);
            activities.put("me.ele.application.ui.tools.ExplorerActivity",false);
            activities.put("me.ele.application.ui.tools.ScuttleActivity",false);
            activities.put("me.ele.application.ui.tools.SchemeLoggerActivity",false);
            // The only service in the whole listing. It goes in the services map, which uses the
            // same class-name-to-false form as activities.
            services.put("me.ele.application.ui.tools.ClearSchemeLogService",false);
            // Five dependencies, each of them a package name registered elsewhere in this listing.
            // Marketing, shopping, order and login are put into bundles after this entry, so
            // position in the map is not a dependency order, and code that needs dependencies
            // first cannot rely on iteration order.
            dependency.add("me.ele.marketing");
            dependency.add("me.ele.shopping");
            dependency.add("me.ele.order");
            dependency.add("me.ele.account");
            dependency.add("me.ele.login");
            // Registered third. It follows account and address and comes before every dependency
            // except account.
            bundles.put(info.pkgName,info);
        }
        {
            
            BundleListing.BundleInfo info = new BundleListing.BundleInfo();
            HashMap<String,Boolean> activities = new HashMap<String,Boolean>();
            HashMap<String,Boolean> services = new  HashMap<String,Boolean>();
            HashMap<String,Boolean> receivers = new HashMap<String,Boolean>();
            HashMap<String,Boolean> providers = new HashMap<String,Boolean>();
            HashMap<String,String> remoteFragment = new HashMap<String,String>();
            HashMap<String,String> remoteViews = new HashMap<String,String>();
            HashMap<String,String> remoteTransactor = new HashMap<String,String>();
            List<String> dependency = new ArrayList<String>();

            info.activities = activities;
            info.services = services;
            info.receivers = receivers;
            info.contentProviders = providers;
            info.remoteFragments = remoteFragment;
            info.remoteViews = remoteViews;
            info.remoteTransactors = remoteTransactor;
            info.dependency = dependency;


            info.unique_tag = "rf5pa98xnkh9";
            info.pkgName = "me.ele.booking";
            // Booking is the second of the four entries that name a sub-application class.
            info.applicationName = "me.ele.booking.BookingSubApplication";
            info.isInternal = true;
            // Eleven activities and no dependencies. Booking is not named in any other entry's
            // dependency list either.
            activities.put("me.ele.booking.ui.pindan.PindanActivity",false);
            activities.put("me.ele.booking.ui.checkout.address.CheckoutDeliverAddressEditActivity",false);
            activities.put("me.ele.booking.ui.checkout.address.CheckoutDeliverAddressListActivity",false);
            activities.put("me.ele.booking.ui.address.DeliverAddressEditActivity",false);
            activities.put("me.ele.booking.ui.address.DeliverAddressListActivity",false);
            activities.put("me.ele.booking.ui.checkout.invoice.InvoiceInformationActivity",false);
            activities.put("me.ele.booking.ui.checkout.invoice.InvoiceEditActivity",false);
            activities.put("me.ele.booking.ui.checkout.invoice.InvoiceProviderActivity",false);
            activities.put("me.ele.booking.ui.checkout.CheckoutActivity",false);
            activities.put("me.ele.booking.ui.checkout.note.RemarksActivity",false);
            activities.put("me.ele.booking.ui.pay.PayActivity",false);
            // Registered fourth, between application and login.
            bundles.put(info.pkgName,info);
        }
        {
            
            BundleListing.BundleInfo info = new BundleListing.BundleInfo();
            HashMap<String,Boolean> activities = new HashMap<String,Boolean>();
            HashMap<String,Boolean> services = new  HashMap<String,Boolean>();
            HashMap<String,Boolean> receivers = new HashMap<String,Boolean>();
            HashMap<String,Boolean> providers = new HashMap<String,Boolean>();
            HashMap<String,String> remoteFragment = new HashMap<String,String>();
            HashMap<String,String> remoteViews = new HashMap<String,String>();
            HashMap<String,String> remoteTransactor = new HashMap<String,String>();
            List<String> dependency = new ArrayList<String>();

            info.activities = activities;
            info.services = services;
            info.receivers = receivers;
            info.contentProviders = providers;
            info.remoteFragments = remoteFragment;
            info.remoteViews = remoteViews;
            info.remoteTransactors = remoteTransactor;
            info.dependency = dependency;


            info.unique_tag = "3505bdmc3ouuh";
            // Login appears in the application entry's dependency list but declares no
            // dependencies of its own.
            info.pkgName = "me.ele.login";
            
            info.isInternal = true;
            // Three activities, with no services or other components.
            activities.put("me.ele.login.ui.LoginActivity",false);
            activities.put("me.ele.login.ui.LoginByUsernameActivity",false);
            activities.put("me.ele.login.ui.BindMobileActivity",false);
            bundles.put(info.pkgName,info);
        }
        {
            
            BundleListing.BundleInfo info = new BundleListing.BundleInfo();
            HashMap<String,Boolean> activities = new HashMap<String,Boolean>();
            HashMap<String,Boolean> services = new  HashMap<String,Boolean>();
            HashMap<String,Boolean> receivers = new HashMap<String,Boolean>();
            HashMap<String,Boolean> providers = new HashMap<String,Boolean>();
            HashMap<String,String> remoteFragment = new HashMap<String,String>();
            HashMap<String,String> remoteViews = new HashMap<String,String>();
            HashMap<String,String> remoteTransactor = new HashMap<String,String>();
            List<String> dependency = new ArrayList<String>();

            info.activities = activities;
            info.services = services;
            info.receivers = receivers;
            info.contentProviders = providers;
            info.remoteFragments = remoteFragment;
            info.remoteViews = remoteViews;
            info.remoteTransactors = remoteTransactor;
            info.dependency = dependency;


            info.unique_tag = "8lusfly92ka9";
            // Marketing is another dependency of the application entry, and it has no
            // applicationName.
            info.pkgName = "me.ele.marketing";
            
            info.isInternal = true;
            // Two activities, the fewest among the entries that list any.
            activities.put("me.ele.marketing.share.QQApiCallbackActivity",false);
            activities.put("me.ele.marketing.ui.TransparentAppWebActivity",false);
            bundles.put(info.pkgName,info);
        }
        {
            
            BundleListing.BundleInfo info = new BundleListing.BundleInfo();
            HashMap<String,Boolean> activities = new HashMap<String,Boolean>();
            HashMap<String,Boolean> services = new  HashMap<String,Boolean>();
            HashMap<String,Boolean> receivers = new HashMap<String,Boolean>();
            HashMap<String,Boolean> providers = new HashMap<String,Boolean>();
            HashMap<String,String> remoteFragment = new HashMap<String,String>();
            HashMap<String,String> remoteViews = new HashMap<String,String>();
            HashMap<String,String> remoteTransactor = new HashMap<String,String>();
            List<String> dependency = new ArrayList<String>();

            info.activities = activities;
            info.services = services;
            info.receivers = receivers;
            info.contentProviders = providers;
            info.remoteFragments = remoteFragment;
            info.remoteViews = remoteViews;
            info.remoteTransactors = remoteTransactor;
            info.dependency = dependency;


            info.unique_tag = "3dko10vgb8gs6";
            info.pkgName = "me.ele.order";
            // Order is the third entry with a sub-application class and is also a dependency of
            // the application entry.
            info.applicationName = "me.ele.order.OrderSubApplication";
            info.isInternal = true;
            // Eleven activities, the same count as booking. As in every entry, the HashMap does
            // not keep this order when iterated.
            activities.put("me.ele.order.ui.detail.CancelOrderFeedbackActivity",false);
            activities.put("me.ele.order.ui.detail.OrderDetailActivity",false);
            activities.put("me.ele.order.ui.home.UnratedOrdersActivity",false);
            activities.put("me.ele.order.ui.detail.OrderTimelineActivity",false);
            activities.put("me.ele.order.ui.rate.picture.AddPictureActivity",false);
            activities.put("me.ele.order.ui.rate.picture.EditPictureActivity",false);
            activities.put("me.ele.order.ui.rate.picture.DisplayPictureActivity",false);
            activities.put("me.ele.order.ui.rate.OrderRateActivity",false);
            activities.put("me.ele.order.ui.modify.ModifyOrderInfoActivity",false);
            activities.put("me.ele.order.ui.modify.ModifyPhoneActivity",false);
            activities.put("me.ele.order.ui.modify.ModifyRemarkActivity",false);
            // Registered seventh, just before shopping.
            bundles.put(info.pkgName,info);
        }
        {
            
            BundleListing.BundleInfo info = new BundleListing.BundleInfo();
            HashMap<String,Boolean> activities = new HashMap<String,Boolean>();
            HashMap<String,Boolean> services = new  HashMap<String,Boolean>();
            HashMap<String,Boolean> receivers = new HashMap<String,Boolean>();
            HashMap<String,Boolean> providers = new HashMap<String,Boolean>();
            HashMap<String,String> remoteFragment = new HashMap<String,String>();
            HashMap<String,String> remoteViews = new HashMap<String,String>();
            HashMap<String,String> remoteTransactor = new HashMap<String,String>();
            List<String> dependency = new ArrayList<String>();

            info.activities = activities;
            info.services = services;
            info.receivers = receivers;
            info.contentProviders = providers;
            info.remoteFragments = remoteFragment;
            info.remoteViews = remoteViews;
            info.remoteTransactors = remoteTransactor;
            info.dependency = dependency;


            info.unique_tag = "1y7dqeeldvm4l";
            info.pkgName = "me.ele.shopping";
            // The fourth and last entry that names a sub-application class.
            info.applicationName = "me.ele.shopping.ShoppingSubApplication";
            info.isInternal = true;
            // Twenty-one activities, the largest set in the listing. Shopping is also a dependency
            // of the application entry.
            activities.put("me.ele.shopping.ui.search.SearchActivity",false);
            activities.put("me.ele.shopping.ui.search.SearchShopOutScopeActivity",false);
            activities.put("me.ele.shopping.ui.shop.info.ShopInfoActivity",false);
            activities.put("me.ele.shopping.ui.ugc.CommentListActivity",false);
            activities.put("me.ele.shopping.ui.shop.ShopImagesDisplayActivity",false);
            activities.put("me.ele.shopping.ui.favor.FavoredActivity",false);
            activities.put("me.ele.shopping.ui.comment.FoodCommentActivity",false);
            activities.put("me.ele.shopping.ui.shop.search.InsideShopSearchActivity",false);
            activities.put("me.ele.shopping.ui.shops.cate.CateActivity",false);
            activities.put("me.ele.shopping.ui.shop.choice.ChoiceShopActivity",false);
            activities.put("me.ele.shopping.ui.shop.classic.ShopActivity",false);
            activities.put("me.ele.shopping.ui.shop.SuperVipDialogActivity",false);
            activities.put("me.ele.shopping.ui.food.BuyNearbyActivity",false);
            activities.put("me.ele.shopping.ui.shop.ShopPromotionFoodsActivity",false);
            activities.put("me.ele.shopping.ui.shop.share.ShareActivity",false);
            activities.put("me.ele.shopping.ui.shop.share.SharePreviewActivity",false);
            activities.put("me.ele.shopping.ui.search.hongbao.SearchHongBaoActivity",false);
            activities.put("me.ele.shopping.ui.food.SimilarShopActivity",false);
            activities.put("me.ele.shopping.ui.food.SelectFoodSkuActivity",false);
            activities.put("me.ele.shopping.dynamiccomponents.ui.ViewComponentActivity",false);
            activities.put("me.ele.shopping.ui.food.FoodActivity",false);
            // The last entry registered, so it comes last when the bundles map is iterated.
            bundles.put(info.pkgName,info);
        }
        // Returns the listing that holds all eight entries. No reference to it is kept here, so
        // the caller is its sole holder.
        return manifestInfo;
    }
}

package me.ele.address;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Map;

import me.ele.address.app.FeedbackPoiPresenter;
import me.ele.address.app.popup.AirportPresenter;
import me.ele.address.app.popup.EditPresenter;
import me.ele.address.app.popup.SelectPresenter;
import me.ele.address.entity.CollectionPoi;
import me.ele.application.ui.address.ConfirmAddressActivity;
import me.ele.base.AppLog;
import me.ele.component.airport.AirportPoi;
import me.ele.router.Executor2;
import me.ele.router.RouterAlias;
import me.ele.router.RouteRequest;
import me.ele.service.address2.PoiSearchResult;
import me.ele.service.booking.model.DeliverAddress;

/**
 * execute handles only the four PATH_ values below. The confirm screen has no path here and is
 * reached only through confirmBuilder.
 */
@RouterAlias("eleme://address")
public final class AddressRouter implements Executor2 {

    private static final String LOG_TAG = "Address";

    private static final String PATH_SELECT_POPUP = "/select/popup";
    private static final String PATH_EDIT_POPUP = "/edit/popup";
    private static final String PATH_AIRPORT_POPUP = "/airport/popup";
    private static final String PATH_FEEDBACK_POI = "/feedback/poi";

    public static final int ACTION_SELECT = 0;
    public static final int ACTION_EDIT = 1;
    public static final int ACTION_AIRPORT = 2;
    public static final int ACTION_FEEDBACK = 3;
    public static final int ACTION_RECOMMEND = 4;

    /**
     * These extra names are shared by the builders that write them and the static readers below
     * that read them. Renaming a value breaks every reader still using the old name.
     */
    public static final String KEY_TAG = "tag";
    public static final String KEY_ADDRESS_ID = "addressId";
    public static final String KEY_BIZ_SCENE = "bizScene";
    public static final String KEY_BIZ_EXT_INFO = "bizExtInfo";
    public static final String KEY_BIZ_CUSTOM_INFOS = "bizCustomInfos";
    public static final String KEY_WINDOW_COLOR = "windowColor";
    public static final String KEY_ANIMATOR = "animator";
    public static final String KEY_BACK_ICON = "backIcon";
    public static final String KEY_BACK_EDIT = "backEdit";
    public static final String KEY_GEO_HASH = "geoHash";
    public static final String KEY_POI_ID = "poiId";
    public static final String KEY_LATITUDE = "latitude";
    public static final String KEY_LONGITUDE = "longitude";
    public static final String KEY_NEED_POI_CHECK = "needPoiCheck";
    public static final String KEY_ADDRESS_SELECT = "addressSelect";
    public static final String KEY_ADDRESS_EDIT = "addressEdit";
    public static final String KEY_USER_ACTION_TYPE = "userActionType";
    public static final String KEY_ADDRESS_POI = "addressPoi";
    public static final String KEY_AIRPORT_POI = "airportPoi";
    public static final String KEY_RECOMMEND_POI = "recommendPoi";
    public static final String KEY_EXT_INFO = "extInfo";

    /**
     * execute falls back to ANIMATOR_FADE_IN when the request has no animator value. A builder
     * used directly sends no animator extra unless setAnimator is called.
     */
    public static final int ANIMATOR_SLIDE_IN = 0;
    public static final int ANIMATOR_FADE_IN = 1;
    /**
     * This source-retention marker on setAnimator's parameter lists no values and checks nothing
     * at run time, so any int passes through.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface AnimatorHint {
    }

    // default
    public static final int BACK_ICON_BACK = 0;
    public static final int BACK_ICON_CLOSE = 1;
    /**
     * execute uses BACK_ICON_BACK when the request has no backIcon. Like AnimatorHint,
     * BackIconHint below enforces none of these three values.
     */
    public static final int BACK_ICON_NONE = -1;
    @Retention(RetentionPolicy.SOURCE)
    public @interface BackIconHint {
    }

    @Override
    public void execute(RouteRequest request) throws Exception {
        final String path = request.getUri().getPath();
        if (TextUtils.isEmpty(path)) {
            AppLog.logFormatted(LOG_TAG, LOG_TAG, true, "Path can't be null.", new Object[]{path});
            return;
        }
        // All shared options are read once before the switch, even those a branch does not
        // forward. Only animator, backIcon and backEdit get explicit defaults here.
        final String tag = request.getString(KEY_TAG);
        final String addressId = request.getString(KEY_ADDRESS_ID);
        final String bizScene = request.getString(KEY_BIZ_SCENE);
        final String bizExtInfo = request.getString(KEY_BIZ_EXT_INFO);
        final String bizCustomInfos = request.getString(KEY_BIZ_CUSTOM_INFOS);
        final String windowColor = request.getString(KEY_WINDOW_COLOR);
        final int animator = request.getInt(KEY_ANIMATOR, ANIMATOR_FADE_IN);
        final int backIcon = request.getInt(KEY_BACK_ICON, BACK_ICON_BACK);
        final boolean backEdit = request.getBoolean(KEY_BACK_EDIT, false);
        switch (path) {
            case PATH_SELECT_POPUP: // 选址页面
                // Select is the only route that forwards backEdit, and together with edit the only
                // one that forwards addressId.
                selectBuilder()
                    .setTag(tag)
                    .setAddressId(addressId)
                    .setBizScene(bizScene)
                    .setBizExtInfo(bizExtInfo)
                    .setBizCustomInfos(bizCustomInfos)
                    .setWindowColor(windowColor)
                    .setAnimator(animator)
                    .setBackIcon(backIcon)
                    .setBackEdit(backEdit)
                    .start(request.getContext());
                break;
            // Edit uses a SelectBuilder aimed at EditPresenter, so it offers the same setters, but
            // backEdit is not forwarded on this route.
            case PATH_EDIT_POPUP: // 编辑页面
                editBuilder()
                    .setTag(tag)
                    .setAddressId(addressId)
                    .setBizScene(bizScene)
                    .setBizExtInfo(bizExtInfo)
                    .setBizCustomInfos(bizCustomInfos)
                    .setWindowColor(windowColor)
                    .setAnimator(animator)
                    .setBackIcon(backIcon)
                    .start(request.getContext());
                break;
            // geoHash and poiId are read only on this route, since no other builder has setters
            // for them.
            case PATH_AIRPORT_POPUP: // 机场页面
                final String geoHash = request.getString(KEY_GEO_HASH);
                final String poiId = request.getString(KEY_POI_ID);
                airportBuilder()
                    .setTag(tag)
                    .setGeoHash(geoHash)
                    .setPoiId(poiId)
                    .setBizScene(bizScene)
                    .setBizExtInfo(bizExtInfo)
                    .setBizCustomInfos(bizCustomInfos)
                    .setWindowColor(windowColor)
                    .setAnimator(animator)
                    .setBackIcon(backIcon)
                    .start(request.getContext());
                break;
            // FeedbackBuilder extends AddressBuilder rather than WindowBuilder. So windowColor,
            // animator and backIcon read above are dropped here, and so is addressId.
            case PATH_FEEDBACK_POI: // 反馈页面
                feedbackBuilder()
                    .setTag(tag)
                    .setBizScene(bizScene)
                    .setBizExtInfo(bizExtInfo)
                    .setBizCustomInfos(bizCustomInfos)
                    .start(request.getContext());
                break;
            default:
                // No screen is started and no exception reaches the caller; the path is only
                // logged.
                AppLog.logFormatted(LOG_TAG, LOG_TAG, true, "The path [%s] is not supported.", new Object[]{path});
                break;
        }
    }

    public static SelectBuilder selectBuilder() {
        return new SelectBuilder(SelectPresenter.class);
    }

    /**
     * This returns a SelectBuilder typed for EditPresenter, so setBackEdit can be called on it
     * even though execute never sets it for edits.
     */
    public static SelectBuilder editBuilder() {
        return new SelectBuilder(EditPresenter.class);
    }

    public static AirportBuilder airportBuilder() {
        return new AirportBuilder(AirportPresenter.class);
    }

    public static FeedbackBuilder feedbackBuilder() {
        return new FeedbackBuilder(FeedbackPoiPresenter.class);
    }

    /**
     * This is the only builder that targets ConfirmAddressActivity. No route path leads here, so
     * callers build it directly with latitude, longitude and the POI-check flag.
     */
    public static ConfirmBuilder confirmBuilder() {
        return new ConfirmBuilder(ConfirmAddressActivity.class);
    }

    public static DeliverAddress getSelectedAddress(Intent intent) {
        return getAddressExtra(intent, KEY_ADDRESS_SELECT);
    }

    public static DeliverAddress getEditedAddress(Intent intent) {
        return getAddressExtra(intent, KEY_ADDRESS_EDIT);
    }

    /**
     * This alias returns exactly what getAddressPoi returns for the same intent.
     */
    @Deprecated
    public static PoiSearchResult getLegacyAddressPoi(Intent intent) {
        return getAddressPoi(intent);
    }

    /**
     * 获取地址
     *
     * @param intent 传参
     * @return 地址
     */
    public static PoiSearchResult getAddressPoi(Intent intent) {
        if (intent == null) {
            return null;
        }
        // A value of another type stored under addressPoi makes the cast throw ClassCastException.
        // The catch prints it and returns null, the same as a missing extra. getAirportPoi,
        // getRecommendPoi and getAddressExtra follow the same pattern.
        try {
            return (PoiSearchResult) intent.getSerializableExtra(KEY_ADDRESS_POI);
        } catch (Throwable e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 获取 Airport POI
     *
     * @param intent 传参
     * @return airport poi
     */
    public static AirportPoi getAirportPoi(Intent intent) {
        if (intent == null) {
            return null;
        }
        try {
            return (AirportPoi) intent.getSerializableExtra(KEY_AIRPORT_POI);
        } catch (Throwable e) {
            e.printStackTrace();
            return null;
        }
    }

    public static CollectionPoi getRecommendPoi(Intent intent) {
        if (intent == null) {
            return null;
        }
        try {
            return (CollectionPoi) intent.getSerializableExtra(KEY_RECOMMEND_POI);
        } catch (Throwable e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * There is no null check here. A null intent throws NullPointerException inside the try and
     * yields 0, the same as a missing extra.
     */
    public static int getUserActionType(Intent intent) {
        try {
            return intent.getIntExtra(KEY_USER_ACTION_TYPE, 0);
        } catch (Throwable t) {
            return 0;
        }
    }

    /**
     * The action checks map the userActionType extra as -1 none, 1 select, 2 edit, 3 airport and 4
     * feedback. An intent without the extra reads 0, so all five checks return false for it.
     */
    public static boolean isNoneAction(Intent intent) {
        if (intent == null) {
            return false;
        }
        try {
            return intent.getIntExtra(KEY_USER_ACTION_TYPE, 0) == -1;
        } catch (Throwable t) {
            return false;
        }
    }

    public static boolean isSelectAction(Intent intent) {
        if (intent == null) {
            return false;
        }
        try {
            return intent.getIntExtra(KEY_USER_ACTION_TYPE, 0) == 1;
        } catch (Throwable t) {
            return false;
        }
    }

    public static boolean isEditAction(Intent intent) {
        if (intent == null) {
            return false;
        }
        try {
            return intent.getIntExtra(KEY_USER_ACTION_TYPE, 0) == 2;
        } catch (Throwable t) {
            return false;
        }
    }

    public static boolean isAirportAction(Intent intent) {
        if (intent == null) {
            return false;
        }
        try {
            return intent.getIntExtra(KEY_USER_ACTION_TYPE, 0) == 3;
        } catch (Throwable t) {
            return false;
        }
    }

    public static boolean isFeedbackAction(Intent intent) {
        if (intent == null) {
            return false;
        }
        try {
            return intent.getIntExtra(KEY_USER_ACTION_TYPE, 0) == 4;
        } catch (Throwable t) {
            return false;
        }
    }

    /**
     * This never returns null. A null intent (caught NullPointerException), a missing extra or a
     * value that is not a fastjson JSONObject each yield a new empty JSONObject, so edits to that
     * fallback never reach the intent.
     */
    public static JSONObject getExtInfo(Intent intent) {
        try {
            Object object = intent.getSerializableExtra(KEY_EXT_INFO);
            if (object instanceof JSONObject) {
                return (JSONObject) object;
            }
            return new JSONObject();
        } catch (Throwable throwable) {
            return new JSONObject();
        }
    }

    /**
     * getSelectedAddress and getEditedAddress share this reader and differ only in the key. A null
     * intent or a wrong-typed value yields null.
     */
    private static DeliverAddress getAddressExtra(Intent intent, String key) {
        if (intent == null) {
            return null;
        }
        try {
            return (DeliverAddress) intent.getSerializableExtra(key);
        } catch (Throwable e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * T is the concrete builder type, so setters declared here return the subclass and chains like
     * selectBuilder().setTag(t).setAddressId(id) compile. The (T) this casts are unchecked and
     * rely on each subclass passing itself as T. The constructors are private, so instances come
     * only from the static factories above.
     */
    public static class AddressBuilder<T extends AddressBuilder> {
        final Class<?> presenterClass;
        /**
         * This Intent holds extras only, with no component set. The start methods copy it with
         * putExtras into a fresh Intent, so calling start twice starts two screens with the same
         * extras.
         */
        final Intent intent = new Intent();

        private AddressBuilder(Class<?> presenterClass) {
            this.presenterClass = presenterClass;
        }

        public T setTag(String tag) {
            intent.putExtra(KEY_TAG, tag);
            return (T) this;
        }

        public T setBizScene(String bizScene) {
            intent.putExtra(KEY_BIZ_SCENE, bizScene);
            return (T) this;
        }

        /**
         * The map is serialized with fastjson and passed to the String overload; for example, a
         * map with city=1 becomes the string {"city":1}. If serialization throws, the error is
         * logged and no extra is written.
         */
        public T setBizExtInfo(Map<String, Object> ext) {
            try {
                setBizExtInfo(JSON.toJSONString(ext));
            } catch (Throwable t) {
                AppLog.logThrowable(LOG_TAG, LOG_TAG, t);
            }
            return (T) this;
        }

        public T setBizExtInfo(String ext) {
            intent.putExtra(KEY_BIZ_EXT_INFO, ext);
            return (T) this;
        }

        public T setBizCustomInfos(Map<String, Object> infos) {
            try {
                setBizCustomInfos(JSON.toJSONString(infos));
            } catch (Throwable t) {
                AppLog.logThrowable(LOG_TAG, LOG_TAG, t);
            }
            return (T) this;
        }

        public T setBizCustomInfos(String infos) {
            intent.putExtra(KEY_BIZ_CUSTOM_INFOS, infos);
            return (T) this;
        }

        /**
         * A null fragment returns silently. Launch failures, such as a missing activity, are
         * logged rather than thrown, so in either case no result comes back for requestCode.
         */
        public void startForResult(Fragment fragment, int requestCode) {
            if (fragment == null) {
                return;
            }
            Intent target = new Intent(fragment.getContext(), presenterClass);
            target.putExtras(intent);
            try {
                fragment.startActivityForResult(target, requestCode);
            } catch (Throwable t) {
                AppLog.logThrowable(LOG_TAG, LOG_TAG, t);
            }
        }

        public void startForResult(Activity activity, int requestCode) {
            if (activity == null) {
                return;
            }
            Intent target = new Intent(activity, presenterClass);
            target.putExtras(intent);
            try {
                activity.startActivityForResult(target, requestCode);
            } catch (Throwable t) {
                AppLog.logThrowable(LOG_TAG, LOG_TAG, t);
            }
        }

        /**
         * A Context that is not an Activity gets FLAG_ACTIVITY_NEW_TASK, which Android requires
         * for starting an activity from it. This path returns no result to the caller.
         */
        public void start(Context context) {
            if (context == null) {
                return;
            }
            Intent target = new Intent(context, presenterClass);
            if (!(context instanceof Activity)) {
                target.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            target.putExtras(intent);
            try {
                context.startActivity(target);
            } catch (Throwable t) {
                AppLog.logThrowable(LOG_TAG, LOG_TAG, t);
            }
        }
    }

    /**
     * This layer adds window-appearance extras for the pop-up presenters. FeedbackBuilder and
     * ConfirmBuilder skip it and cannot set these values.
     */
    public static class WindowBuilder<T extends WindowBuilder> extends AddressBuilder<T> {

        private WindowBuilder(Class<?> presenterClass) {
            super(presenterClass);
        }

        public T setWindowColor(String color) {
            intent.putExtra(KEY_WINDOW_COLOR, color);
            return (T) this;
        }

        public T setAnimator(@AnimatorHint int animator) {
            intent.putExtra(KEY_ANIMATOR, animator);
            return (T) this;
        }

        public T setBackIcon(@BackIconHint int icon) {
            intent.putExtra(KEY_BACK_ICON, icon);
            return (T) this;
        }
    }

    public static class SelectBuilder extends WindowBuilder<SelectBuilder> {

        private SelectBuilder(Class<?> presenterClass) {
            super(presenterClass);
        }

        public SelectBuilder setAddressId(String addressId) {
            intent.putExtra(KEY_ADDRESS_ID, addressId);
            return this;
        }

        public SelectBuilder setBackEdit(boolean backEdit) {
            intent.putExtra(KEY_BACK_EDIT, backEdit);
            return this;
        }
    }

    public static class AirportBuilder extends WindowBuilder<AirportBuilder> {

        private AirportBuilder(Class<?> presenterClass) {
            super(presenterClass);
        }

        public AirportBuilder setGeoHash(String value) {
            intent.putExtra(KEY_GEO_HASH, value);
            return this;
        }

        public AirportBuilder setPoiId(String value) {
            intent.putExtra(KEY_POI_ID, value);
            return this;
        }
    }

    public static class FeedbackBuilder extends AddressBuilder<FeedbackBuilder> {

        private FeedbackBuilder(Class<?> presenterClass) {
            super(presenterClass);
        }
    }

    public static class ConfirmBuilder extends AddressBuilder<ConfirmBuilder> {

        private ConfirmBuilder(Class<?> presenterClass) {
            super(presenterClass);
        }

        /**
         * The flag travels as the string "1", not a boolean. Passing false writes nothing, so it
         * does not clear an earlier true.
         */
        public ConfirmBuilder setNeedPoiCheck(boolean needPoiCheck) {
            if (needPoiCheck) {
                intent.putExtra(KEY_NEED_POI_CHECK, "1");
            }
            return this;
        }

        /**
         * Latitude and longitude are stored as double extras, so readers must use getDoubleExtra
         * to get them back.
         */
        public ConfirmBuilder setLatitude(double latitude) {
            intent.putExtra(KEY_LATITUDE, latitude);
            return this;
        }

        public ConfirmBuilder setLongitude(double longitude) {
            intent.putExtra(KEY_LONGITUDE, longitude);
            return this;
        }
    }

}

/*
 * Wraps privacy-sensitive Android and Java API calls in static methods that take the original
 * receiver as the first parameter. Each wrapper reports a PrivacyEvent to the shared
 * PrivacyManager, tagged with a category and the wrapped API's signature string, and then in most
 * cases performs the original call and returns its result. Most wrappers dispatch before the real
 * call, so a report exists even if that call later throws; the reflective serial-number property
 * read reports afterwards, from a finally block. A few wrappers add decisions of their own. The
 * clipboard read can return null when the manager's event filter is enabled, task and process
 * lists report only for untracked page states, permission requests reject targets that are neither
 * Activity nor Fragment, and bindService, query and Method.invoke inspect their arguments to
 * choose whether and which event to send.
 */
package p.r.o.x.y;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.accounts.AccountManagerCallback;
import android.accounts.AccountManagerFuture;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Fragment;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ApplicationInfo;
import android.content.pm.ChangedPackages;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.DhcpInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.telecom.PhoneAccountHandle;
import android.telecom.TelecomManager;
import android.telephony.SmsMessage;
import android.telephony.TelephonyManager;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.InterfaceAddress;
import java.net.NetworkInterface;
import java.util.Enumeration;
import java.util.List;

import me.ele.privacycheck.EventFilter2;
import me.ele.privacycheck.PageInfo2;
import me.ele.privacycheck.PrivacyConfig;
import me.ele.privacycheck.PrivacyEvent;
import me.ele.privacycheck.PrivacyManager;
import me.ele.q.annotation.Keep2;
import me.ele.q.annotation.MethodBinding;
import me.ele.q.exception.EmptyException;

/**
 * Every wrapper is static and keeps no state besides the shared manager below, so no call order
 * between them is required. Each mirrors the wrapped API with the receiver moved into the first
 * parameter, e.g. manager.getRunningTasks(5) corresponds to PrivacyApi.getRunningTasks(manager,
 * 5).
 */
@Keep2
public class PrivacyApi {
    /**
     * Fetched once when the class initializes and shared by every wrapper. The manager's event
     * filter, page state and options are read from it on each call rather than cached here, so
     * changes to them take effect on the next wrapped call.
     */
    private static final PrivacyManager sPrivacyManager = PrivacyManager.getInstance();

    // 剪贴板

    @MethodBinding(version = 182)
    public static ClipData getPrimaryClip(ClipboardManager manager) {

        // The read is reported before the filter check, so an event is dispatched even when the
        // clipboard contents are then withheld.
        sPrivacyManager.dispatchEvent(new PrivacyEvent.Builder("clipboard")
                .setApi("android.content.ClipData android.content.ClipboardManager.getPrimaryClip()")
                .build());

        // When a filter exists and is enabled, the wrapper returns null without touching the
        // clipboard; a missing or disabled filter lets the real read through. Callers must already
        // cope with null, since the platform call itself returns null when the clipboard is empty.
        EventFilter2 eventFilter = sPrivacyManager.getEventFilter();
        if (eventFilter != null && eventFilter.isEnabled()) {
            return null;
        }

        return manager.getPrimaryClip();
    }

    // ActivityManager

    @MethodBinding(version = 182)
    public static List<ActivityManager.RunningTaskInfo> getRunningTasks(ActivityManager manager,
                                                                        int maxNum) {
        // Reporting depends on page state. With no page state at all nothing is dispatched, and a
        // tracked page also suppresses the event; only a non-null, untracked state produces a
        // running_tasks event. The task list is returned in every case.
        PageInfo2 pageState = sPrivacyManager.getPageState();
        if (pageState != null && !pageState.isTracked()) {
            sPrivacyManager.dispatchEvent(
                    new PrivacyEvent.Builder("running_tasks")
                            .setApi("java.util.List android.app.ActivityManager.getRunningTasks(int)")
                            .build());
        }
        return manager.getRunningTasks(maxNum);
    }

    // ActivityManager

    @MethodBinding(version = 182)
    public static List<ActivityManager.RunningAppProcessInfo> getRunningAppProcesses(ActivityManager manager) {
        // Uses the same gating as the task-list wrapper: the running_processes event fires only
        // for a non-null page state that reports itself as untracked, while the process list is
        // always returned.
        PageInfo2 pageState = sPrivacyManager.getPageState();
        if (pageState != null && !pageState.isTracked()) {
            sPrivacyManager.dispatchEvent(
                    new PrivacyEvent.Builder("running_processes")
                            .setApi("java.util.List android.app.ActivityManager.getRunningAppProcesses()")
                            .build());
        }
        return manager.getRunningAppProcesses();
    }

    // SensorManager

    @MethodBinding(version = 182)
    public static List<Sensor> getSensorList(SensorManager manager, int type) {
        // Reports a sensor event without the requested type, unlike the getDefaultSensor wrappers,
        // so every list request looks the same in the event stream.
        sPrivacyManager.dispatchEvent(
                new PrivacyEvent.Builder("sensor")
                        .setApi("java.util.List android.hardware.SensorManager.getSensorList(int)")
                        .build());

        return manager.getSensorList(type);
    }

    @MethodBinding(version = 182)
    public static Sensor getDefaultSensor(SensorManager manager, int type) {
        // The type is attached as a boxed Integer in the source parts array, e.g. type 1 becomes
        // new Object[]{1}; the three-argument overload below records it differently.
        sPrivacyManager.dispatchEvent(
                new PrivacyEvent.Builder("sensor")
                        .setApi("android.hardware.Sensor android.hardware.SensorManager.getDefaultSensor(int)")
                        .setSourceParts(new Object[]{type})
                        .build());

        return manager.getDefaultSensor(type);
    }

    @SuppressLint("NewApi")
    @MethodBinding(version = 182)
    public static Sensor getDefaultSensor(SensorManager manager, int type, boolean wakeUp) {
        // Here the type is recorded as a string through setSource rather than as source parts,
        // e.g. type 1 is sent as "1". The wakeUp flag is not recorded.
        sPrivacyManager.dispatchEvent(
                new PrivacyEvent.Builder("sensor")
                        .setApi("android.hardware.Sensor android.hardware.SensorManager.getDefaultSensor(int, boolean)")
                        .setSource(String.valueOf(type))
                        .build());

        return manager.getDefaultSensor(type, wakeUp);
    }

    // Activity

    @SuppressLint("NewApi")
    @MethodBinding(version = 182, deprecated = true, experimental = true)
    public static void requestPermissions(Object target, String[] permissions, int requestCode)
            throws EmptyException {
        // Dispatch is chosen by the runtime type of target. Activity and android.app.Fragment each
        // get an event naming their own class, and anything else, null included, ends in
        // EmptyException without a permission request being made.
        if (target instanceof Activity) {
            // One config flag sets both the sensitive and the important marker, so the two always
            // agree for permission events. The requested permission names travel as extra parts,
            // and the event is sent before the real request is made.
            PrivacyConfig config = sPrivacyManager.getOptions();
            sPrivacyManager.dispatchEvent(
                    new PrivacyEvent.Builder("request_permissions")
                            .setApi("void android.app.Activity.requestPermissions(java.lang.String[], int requestCode)")
                            .setExtraParts(permissions)
                            .setSensitive(config.isPermissionApiRate())
                            .setImportant(config.isPermissionApiRate())
                            .build());
            ((Activity) target).requestPermissions(permissions, requestCode);
        } else if (target instanceof Fragment) {
            // Mirrors the Activity branch, differing only in the recorded API string and in the
            // cast used for the real request.
            PrivacyConfig config = sPrivacyManager.getOptions();
            sPrivacyManager.dispatchEvent(
                    new PrivacyEvent.Builder("request_permissions")
                            .setApi("void android.app.Fragment.requestPermissions(java.lang.String[], int requestCode)")
                            .setExtraParts(permissions)
                            .setSensitive(config.isPermissionApiRate())
                            .setImportant(config.isPermissionApiRate())
                            .build());
            ((Fragment) target).requestPermissions(permissions, requestCode);
        } else {
            // Reached for any target that is neither an Activity nor an android.app.Fragment; no
            // event is sent in this case.
            throw new EmptyException();
        }
    }

    // Context

    @MethodBinding(version = 182, deprecated = true)
    public static boolean bindService(Context context, Intent intent, ServiceConnection connection,
                                      int flags) {

        // A null intent, or one without an explicit package, skips every check and goes straight
        // to the real bind with the intent unchanged. Otherwise the package name selects which
        // identifier-service pattern is checked.
        if (intent != null) {
            String packageName = intent.getPackage();
            if (packageName != null) {
                ComponentName component;
                switch (packageName) {
                    // This package needs both the expected component class and the expected action
                    // before an oaid event is sent; either one alone is not enough.
                    case "com.heytap.openid":
                        component = intent.getComponent();
                        if (component != null
                                && "com.heytap.openid.IdentifyService".equals(
                                component.getClassName())
                                && "action.com.heytap.openid.OPEN_ID_SERVICE"
                                .equals(intent.getAction())) {
                            sPrivacyManager.dispatchEvent(
                                    new PrivacyEvent.Builder(
                                            "oaid")
                                            .setApi("boolean android.content.Context.bindService(android.content.Intent,"
                                                    + " android.content.ServiceConnection, int)")
                                            .setSensitive(true)
                                            .build());
                        }
                        break;
                    // Only the action is checked for this package; the component is ignored.
                    case "com.huawei.hwid":
                        if ("com.uodis.opendevice.OPENIDS_SERVICE".equals(intent.getAction())) {
                            sPrivacyManager.dispatchEvent(new PrivacyEvent.Builder(
                                    "oaid")
                                    .setApi("boolean android.content.Context.bindService("
                                            + "android.content.Intent, android.content.ServiceConnection, int)")
                                    .setSensitive(true).build());
                        }
                        break;
                    // The comment after this block marks a fall-through, so this package also runs
                    // the next two checks after its own component check. The class name can equal
                    // only one of the two component strings, so at most one oaid event comes from
                    // them. The advertising-identifier action check further down still runs.
                    case "com.samsung.android.deviceidservice":
                        component = intent.getComponent();
                        if (component != null
                                && "com.samsung.android.deviceidservice.DeviceIdService".equals(
                                component.getClassName())) {
                            sPrivacyManager.dispatchEvent(
                                    new PrivacyEvent.Builder(
                                            "oaid")
                                            .setApi("boolean android.content.Context.bindService("
                                                    + "android.content.Intent, android.content.ServiceConnection, int)")
                                            .setSensitive(true)
                                            .build());
                        }
                        // falls through
                    case "com.zui.deviceidservice":
                        // Also reached by fall-through from the previous case, which is why the
                        // component is fetched again here.
                        component = intent.getComponent();
                        if (component != null
                                && "com.zui.deviceidservice.DeviceidService".equals(
                                component.getClassName())) {
                            sPrivacyManager.dispatchEvent(
                                    new PrivacyEvent.Builder(
                                            "oaid")
                                            .setApi("boolean android.content.Context.bindService(android.content.Intent,"
                                                    + " android.content.ServiceConnection, int)")
                                            .setSensitive(true)
                                            .build());
                        }
                        // falls through
                    case "com.google.android.gms":
                        // Reached directly for its own package, or by fall-through from the two
                        // cases above. A matching action produces a gaid event rather than an oaid
                        // one.
                        if ("com.google.android.gms.ads.identifier.service.START".equals(
                                intent.getAction())) {
                            sPrivacyManager.dispatchEvent(new PrivacyEvent.Builder(
                                    "gaid")
                                    .setApi("boolean android.content.Context.bindService("
                                            + "android.content.Intent, android.content.ServiceConnection, int)")
                                    .setSensitive(true).build());
                        }
                        break;
                }
            }
        }

        // The real bind always happens with the original arguments; the checks above only decide
        // whether an event is reported, never whether the bind proceeds.
        return context.bindService(intent, connection, flags);
    }

    // ContentResolver

    @MethodBinding(version = 182)
    public static Cursor query(ContentResolver resolver, Uri uri, String[] projection,
                               String selection, String[] selectionArgs, String sortOrder) {
        // Matching has two stages: the host selects a case, and then a substring test on the full
        // URI string narrows it. A null uri or host skips reporting, but the query still runs with
        // the original arguments.
        String host = uri != null ? uri.getHost() : null;
        if (uri != null && host != null) {
            // Stays null unless a case matches, so at most one event is dispatched per query and
            // unmatched hosts produce none.
            PrivacyEvent.Builder builder = null;
            switch (host) {
                case "call_log":
                    if (uri.toString().contains("content://call_log/calls")) {
                        builder = new PrivacyEvent.Builder("call_log")
                                .setApi("android.database.Cursor android.content.ContentResolver.query("
                                        + "android.net.Uri, java.lang.String[], java.lang.String,"
                                        + " java.lang.String[], java.lang.String)")
                                .setSourceParts(new Object[]{uri});
                    }
                    break;
                case "media":
                    if (uri.toString().contains("content://media/external")) {

                        builder = new PrivacyEvent.Builder("external_storage")
                                .setApi("android.database.Cursor android.content.ContentResolver.query("
                                        + "android.net.Uri, java.lang.String[], java.lang.String,"
                                        + " java.lang.String[], java.lang.String)")
                                .setSourceParts(new Object[]{uri});
                    }
                    break;
                case "com.meizu.flyme.openidsdk":
                    // Here the URI path is ignored and the selection arguments decide: the first
                    // argument equal to "oaid" builds the event. A null array, or one without that
                    // value, reports nothing.
                    if (selectionArgs != null) {
                        for (String arg : selectionArgs) {
                            if ("oaid".equals(arg)) {
                                builder = new PrivacyEvent.Builder("oaid")
                                        .setApi("android.database.Cursor android.content.ContentResolver.query("
                                                + "android.net.Uri, java.lang.String[], java.lang.String,"
                                                + " java.lang.String[], java.lang.String)")
                                        .setSourceParts(new Object[]{uri})
                                        .setSensitive(true);
                                // Leaves only the for loop, so later arguments are not scanned;
                                // the switch is left by the break that follows.
                                break;
                            }
                        }
                    }
                    break;
                case "cn.nubia.provider.deviceid.dataid":
                    // Both this case and the next require the oaid path inside the URI itself, so
                    // other paths under these hosts are queried without an event.
                    if (uri.toString().contains("content://cn.nubia.provider.deviceid"
                            + ".dataid/oaid")) {
                        builder = new PrivacyEvent.Builder("oaid")
                                .setApi("android.database.Cursor android.content.ContentResolver.query(android"
                                        + ".net.Uri, java.lang.String[], java.lang.String,"
                                        + " java.lang.String[], java.lang.String)")
                                .setSourceParts(new Object[]{uri})
                                .setSensitive(true);
                    }
                    break;
                case "com.vivo.vms.IdProvider":
                    if (uri.toString().contains("content://com.vivo.vms.IdProvider/IdentifierId/OAID")) {
                        builder = new PrivacyEvent.Builder("oaid")
                                .setApi("android.database.Cursor android.content.ContentResolver.query("
                                        + "android.net.Uri, java.lang.String[], java.lang.String,"
                                        + " java.lang.String[], java.lang.String)")
                                .setSourceParts(new Object[]{uri})
                                .setSensitive(true);
                    }
                    break;
            }
            // Building is deferred to this point so that each case only prepares a builder and one
            // dispatch serves all of them.
            if (builder != null) {
                sPrivacyManager.dispatchEvent(builder.build());
            }
        }

        // Always delegates to the five-argument query overload, passing the arguments through
        // untouched whether or not an event was sent.
        return resolver.query(uri, projection, selection, selectionArgs, sortOrder);
    }

    // Method.invoke

    @MethodBinding(version = 182, requires = {"^com\\.alipay\\.alipaysecuritysdk\\.",
            "^com\\.alipay\\.deviceid\\.", "^com\\.alipay\\.face\\.", "^com\\.alipay\\.zoloz\\.",
            "^com\\.dtf\\.face\\.", "^com\\.dtf\\.toyger\\.", "^faceverify\\.",
            "^antdigitalfacadeverify\\.", "^com\\.antdigital\\.livenessverify\\."})
    public static Object invoke(Method method, Object target, Object... args)
            throws InvocationTargetException, IllegalAccessException {
        // Routing uses the declaring class name of the reflected method, then the method name. Any
        // class or name not handled below reaches the plain reflective call at the end without an
        // event.
        String clazz = method.getDeclaringClass().getName();
        switch (clazz) {
            case "android.os.SystemProperties":
                // Only a get call whose first argument equals ro.serialno is intercepted. Other
                // property keys, or a call with no arguments, fall through to the plain invoke.
                if ("get".equals(method.getName())) {
                    if (args.length >= 1) {
                        if ("ro.serialno".equals(args[0])) {
                            Object result;
                            PrivacyEvent.Builder builder = new PrivacyEvent.Builder(
                                    "serialno")
                                    .setApiFromMethod(method)
                                    .setSourceParts(new Object[]{args[0]})
                                    .setSensitive(true);
                            // The call runs before dispatch so that the returned value can be
                            // attached as detail. If invoke throws, the finally block still
                            // dispatches an event without a detail value, and the exception
                            // propagates to the caller.
                            try {
                                result = method.invoke(target, args);
                                builder.setDetailValue(result);
                            } finally {
                                sPrivacyManager.dispatchEvent(builder.build());
                            }
                            // Returns the value captured above; this is reached only when invoke
                            // did not throw.
                            return result;
                        }
                    }
                }
                break;
            case "android.telephony.TelephonyManager":
                // Handled only when the target really is a TelephonyManager. Each listed name
                // returns from a PrivacyDevice method instead of invoking the reflected method,
                // while other names or other targets break to the generic call below.
                if (target instanceof TelephonyManager) {
                    switch (method.getName()) {
                        case "getImei":
                            // A single Integer argument selects the slot overload, e.g. getImei
                            // with args {0} goes to PrivacyDevice.getImei(target, 0). Any other
                            // argument shape, including none, uses the no-slot form, so those
                            // arguments are not passed on.
                            if (args.length == 1 && args[0] instanceof Integer) {
                                return PrivacyDevice.getImei((TelephonyManager) target,
                                        (int) args[0]);
                            } else {
                                return PrivacyDevice.getImei((TelephonyManager) target);
                            }
                        case "getDeviceId":
                            if (args.length == 1 && args[0] instanceof Integer) {
                                return PrivacyDevice.getDeviceId((TelephonyManager) target,
                                        (int) args[0]);
                            } else {
                                return PrivacyDevice.getDeviceId((TelephonyManager) target);
                            }
                        case "getMeid":
                            if (args.length == 1 && args[0] instanceof Integer) {
                                return PrivacyDevice.getMeid((TelephonyManager) target,
                                        (int) args[0]);
                            } else {
                                return PrivacyDevice.getMeid((TelephonyManager) target);
                            }
                        // These two names always use the no-argument form, whatever args holds.
                        case "getSubscriberId":
                            return PrivacyDevice.getSubscriberId((TelephonyManager) target);
                        case "getSimSerialNumber":
                            return PrivacyDevice.getSimSerialNumber((TelephonyManager) target);
                    }
                }
                break;
            case "android.os.Build":
                // Routed to PrivacyDevice.getSerial() with neither target nor args, since only the
                // method name is checked.
                if ("getSerial".equals(method.getName())) {
                    return PrivacyDevice.getSerial();
                }
                break;
            case "com.android.id.impl.IdProviderImpl":
                // Reports before the real call and records no detail value, unlike the serial
                // property path, then breaks to the generic invoke so the actual result is
                // returned.
                if ("getOAID".equals(method.getName())) {
                    sPrivacyManager.dispatchEvent(
                            new PrivacyEvent.Builder("oaid")
                                    .setApiFromMethod(method)
                                    .build());
                }
                break;
            default:
                break;
        }

        // Shared exit for every unmatched or non-returning case. The reflected method is invoked
        // with the original target and arguments, so its exceptions reach the caller unchanged.
        return method.invoke(target, args);
    }

    // SmsMessage

    @MethodBinding(version = 182)
    public static String getOriginatingAddress(SmsMessage message) {
        // Each SMS accessor sends a short_message event that names only the accessor; neither the
        // address nor the body is attached to the event.
        sPrivacyManager.dispatchEvent(
                new PrivacyEvent.Builder("short_message")
                        .setApi("java.lang.String android.telephony.SmsMessage.getOriginatingAddress()")
                        .build());

        return message.getOriginatingAddress();
    }

    // SmsMessage

    @MethodBinding(version = 182)
    public static String getDisplayOriginatingAddress(SmsMessage message) {
        sPrivacyManager.dispatchEvent(
                new PrivacyEvent.Builder("short_message")
                        .setApi("java.lang.String android.telephony.SmsMessage.getDisplayOriginatingAddress()")
                        .build());

        return message.getDisplayOriginatingAddress();
    }

    // SmsMessage

    @MethodBinding(version = 182)
    public static String getMessageBody(SmsMessage message) {
        // Body reads share the short_message tag with the address accessors, so the api string is
        // the only field that tells them apart.
        sPrivacyManager.dispatchEvent(
                new PrivacyEvent.Builder("short_message")
                        .setApi("java.lang.String android.telephony.SmsMessage.getMessageBody()")
                        .build());

        return message.getMessageBody();
    }

    // SmsMessage

    @MethodBinding(version = 182)
    public static String getDisplayMessageBody(SmsMessage message) {
        sPrivacyManager.dispatchEvent(
                new PrivacyEvent.Builder("short_message")
                        .setApi("java.lang.String android.telephony.SmsMessage.getDisplayMessageBody()")
                        .build());

        return message.getDisplayMessageBody();
    }

    // PhoneAccountHandle

    @SuppressLint({"MissingPermission", "NewApi"})
    @MethodBinding(version = 182)
    public static String getLine1Number(TelecomManager manager, PhoneAccountHandle accountHandle) {
        // Reported as phone_number before the lookup, whether or not an account handle is given;
        // the handle itself is not recorded.
        sPrivacyManager.dispatchEvent(
                new PrivacyEvent.Builder("phone_number")
                        .setApi("void android.telecom.TelecomManager.getLine1Number(android.telecom.PhoneAccountHandle)")
                        .build());

        return manager.getLine1Number(accountHandle);
    }

    // WifiInfo

    @MethodBinding(version = 182)
    public static int getRssi(WifiInfo wifiInfo) {
        // Each Wi-Fi accessor uses its own tag (wifi_rssi, wifi_ip, wifi_dhcp), so the kind of
        // data read is visible from the tag alone.
        sPrivacyManager.dispatchEvent(
                new PrivacyEvent.Builder("wifi_rssi")
                        .setApi("int android.net.wifi.WifiInfo.getRssi()")
                        .build());

        return wifiInfo.getRssi();
    }

    // WifiInfo

    @MethodBinding(version = 182)
    public static int getIpAddress(WifiInfo wifiInfo) {
        sPrivacyManager.dispatchEvent(
                new PrivacyEvent.Builder("wifi_ip")
                        .setApi("int android.net.wifi.WifiInfo.getIpAddress()")
                        .build());

        return wifiInfo.getIpAddress();
    }

    // WifiManager

    @MethodBinding(version = 182)
    public static DhcpInfo getDhcpInfo(WifiManager manager) {
        sPrivacyManager.dispatchEvent(
                new PrivacyEvent.Builder("wifi_dhcp")
                        .setApi("android.net.DhcpInfo android.net.wifi.WifiManager.getDhcpInfo()")
                        .build());

        return manager.getDhcpInfo();
    }

    // TelephonyManager

    @MethodBinding(version = 182)
    public static int getCallState(TelephonyManager manager) {
        // The telephony accessors from here on each dispatch one event with a distinct tag and no
        // source data, then return the manager's value unchanged.
        sPrivacyManager.dispatchEvent(
                new PrivacyEvent.Builder("call_state")
                        .setApi("int android.telecom.TelecomManager.getCallState()")
                        .build());

        return manager.getCallState();
    }

    // TelephonyManager

    @SuppressLint({"MissingPermission", "NewApi"})
    @MethodBinding(version = 182)
    public static String getNai(TelephonyManager manager) {
        sPrivacyManager.dispatchEvent(
                new PrivacyEvent.Builder("nai")
                        .setApi("java.lang.String android.telephony.TelephonyManager.getNai()")
                        .build());

        return manager.getNai();
    }

    // TelephonyManager

    @MethodBinding(version = 182)
    public static String getNetworkCountryIso(TelephonyManager manager) {
        sPrivacyManager.dispatchEvent(
                new PrivacyEvent.Builder("country_iso")
                        .setApi("java.lang.String android.telephony.TelephonyManager.getNetworkCountryIso()")
                        .build());

        return manager.getNetworkCountryIso();
    }

    // TelephonyManager

    @MethodBinding(version = 182)
    public static String getNetworkOperator(TelephonyManager manager) {
        sPrivacyManager.dispatchEvent(
                new PrivacyEvent.Builder("mcc_mnc")
                        .setApi("java.lang.String android.telephony.TelephonyManager.getNetworkOperator()")
                        .build());

        return manager.getNetworkOperator();
    }

    // AccountManager

    @SuppressLint("MissingPermission")
    @MethodBinding(version = 182)
    public static Account[] getAccounts(AccountManager manager) {
        // All four account wrappers share the account_list tag and report before the lookup,
        // without recording the requested type, features or package.
        sPrivacyManager.dispatchEvent(
                new PrivacyEvent.Builder("account_list")
                        .setApi("android.accounts.Account[] android.accounts.AccountManager.getAccounts()")
                        .build());

        return manager.getAccounts();
    }

    // AccountManager

    @SuppressLint("MissingPermission")
    @MethodBinding(version = 182)
    public static AccountManagerFuture<Account[]> getAccountsByTypeAndFeatures(
            AccountManager manager, String accountType, String[] features,
            AccountManagerCallback<Account[]> callback, Handler handler) {
        // The event marks the moment the asynchronous request is made; the result delivered later
        // through the future or callback is not reported.
        sPrivacyManager.dispatchEvent(
                new PrivacyEvent.Builder("account_list")
                        .setApi("android.accounts.AccountManagerFuture<Account[]>[] android.accounts"
                                + ".AccountManager.getAccountsByTypeAndFeatures(java.lang.String,"
                                + " java.lang.String[], android.accounts.AccountManagerCallback<Account[]>,"
                                + " android.os.Handler)")
                        .build());
        return manager.getAccountsByTypeAndFeatures(accountType, features, callback, handler);
    }

    // AccountManager

    @SuppressLint("MissingPermission")
    @MethodBinding(version = 182)
    public static Account[] getAccountsByType(AccountManager manager, String type) {
        sPrivacyManager.dispatchEvent(
                new PrivacyEvent.Builder("account_list")
                        .setApi("android.accounts.Account[] android.accounts.AccountManager.getAccountsByType(java.lang.String)")
                        .build());
        return manager.getAccountsByType(type);
    }

    // AccountManager

    @SuppressLint({"MissingPermission", "NewApi"})
    @MethodBinding(version = 182)
    public static Account[] getAccountsByTypeForPackage(AccountManager manager, String type,
                                                        String packageName) {
        sPrivacyManager.dispatchEvent(
                new PrivacyEvent.Builder("account_list")
                        .setApi("android.accounts.Account[] android.accounts.AccountManager"
                                + ".getAccountsByTypeForPackage(java.lang.String, java.lang.String)")
                        .build());
        return manager.getAccountsByTypeForPackage(type, packageName);
    }

    // PackageManager

    @MethodBinding(version = 182)
    public static List<PackageInfo> getInstalledPackages(PackageManager manager, int flags) {
        // The three package-manager wrappers share the app_list tag. Flags and the sequence number
        // are passed through to the real call but are not recorded.
        sPrivacyManager.dispatchEvent(
                new PrivacyEvent.Builder("app_list")
                        .setApi("java.util.List android.content.pm.PackageManager.getInstalledPackages(int)")
                        .build());
        return manager.getInstalledPackages(flags);
    }

    // PackageManager

    @MethodBinding(version = 182)
    public static List<ApplicationInfo> getInstalledApplications(PackageManager manager,
                                                                 int flags) {
        sPrivacyManager.dispatchEvent(
                new PrivacyEvent.Builder("app_list")
                        .setApi("java.util.List android.content.pm.PackageManager.getInstalledApplications(int)")
                        .build());
        return manager.getInstalledApplications(flags);
    }

    // PackageManager

    @SuppressLint("NewApi")
    @MethodBinding(version = 182)
    public static ChangedPackages getChangedPackages(PackageManager manager, int sequenceNumber) {
        // The event is sent even when the platform has no changes to return for the given sequence
        // number.
        sPrivacyManager.dispatchEvent(
                new PrivacyEvent.Builder("app_list")
                        .setApi("android.content.pm.ChangedPackages android.content.pm.PackageManager.getChangedPackages(int)")
                        .build());
        return manager.getChangedPackages(sequenceNumber);
    }


    // NetworkInterface

    @MethodBinding(version = 182)
    public static Enumeration<InetAddress> getInetAddresses(NetworkInterface networkInterface) {
        // Address enumeration on an interface, the interface-address list below and host-address
        // reads all use the same ip tag, so only the api string distinguishes them.
        sPrivacyManager.dispatchEvent(
                new PrivacyEvent.Builder("ip")
                        .setApi("java.util.Enumeration java.net.NetworkInterface.getInetAddresses()")
                        .build());

        return networkInterface.getInetAddresses();
    }

    // NetworkInterface

    @MethodBinding(version = 182)
    public static List<InterfaceAddress> getInterfaceAddresses(NetworkInterface networkInterface) {
        sPrivacyManager.dispatchEvent(
                new PrivacyEvent.Builder("ip")
                        .setApi("java.util.List java.net.NetworkInterface.getInterfaceAddresses()")
                        .build());

        return networkInterface.getInterfaceAddresses();
    }

    // InetAddress

    @MethodBinding(version = 182, deprecated = true)
    public static String getHostAddress(InetAddress address) {
        // Reports every host-address read, whatever the address is; for example, a loopback
        // address produces the same ip event as any other.
        sPrivacyManager.dispatchEvent(
                new PrivacyEvent.Builder("ip")
                        .setApi("java.lang.String java.net.InetAddress.getHostAddress()")
                        .build());

        return address.getHostAddress();
    }
}

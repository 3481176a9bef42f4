/*
 * String keys under which collected values are stored in a report. SecurityCollector writes
 * literal strings equal to fifteen of these constants rather than the constants themselves, so
 * changing a value here does not change what that collector gates on or stores.
 */
package me.ele.quicksparrow;

public class SecurityDataKeys {
    public static final String SCREENSHOT = "screenshot";
    /**
     * Written by SecurityCollector as an Integer from getMultiOpenState, using a new
     * MultiOpenChecker on each pass.
     */
    public static final String MULTI_OPEN = "multi_open";
    public static final String SIM_STATUS = "sim_status";
    public static final String AIR_MODE = "air_mode";
    public static final String VPN_STATUS = "vpn_status";
    public static final String LINUXUID_TRAIT = "linuxuid_trait";
    public static final String USER_ID = "user_id";
    public static final String LOADER_VER = "loader_ver";
    public static final String APP_ID = "app_id";
    public static final String SYSTEM_TYPE = "system_type";
    public static final String UTDID = "utdid";
    public static final String WSG_SECID = "wsg_secid";
    public static final String SHAKE = "shake";
    public static final String STORAGE_USE = "storage_use";
    public static final String WSG_VERSION = "wsg_version";
    public static final String FOREGROUND = "foreground";
    public static final String PROXY_STATUS = "proxy_status";
    public static final String LOADER_NAME = "loader_name";
    public static final String START_RECORDING = "start_recording";
    public static final String SDK_NUMBER = "sdk_number";
    public static final String IS_VIRTUAL = "is_virtual";
    public static final String IS_VA_BY_GOOGLE = "is_va_by_google";
    public static final String DEVICE_ID = "device_id";
    public static final String SDK_VERSION = "sdk_version";
    public static final String MANUFACTURER = "manufacturer";
    public static final String PACKAGE_LIST = "package_list";
    public static final String STOP_SCREEN_CAST = "stop_screen_cast";
    public static final String MSG_ID = "msg_id";
    public static final String REQUEST_ID = "request_id";
    public static final String AUDIO_NUM = "audio_num";
    public static final String AUDIO_VOLUME = "audio_volume";
    public static final String BUILD_ID = "build_id";
    public static final String EVENT = "event";
    public static final String END_TIME = "end_time";
    public static final String CLASS_LIST = "class_list";
    public static final String APP_SIGN = "app_sign";
    public static final String SIGN_PACKAGE = "sign_package";
    public static final String PHONE = "phone";
    public static final String RAM_USE = "ram_use";
    public static final String NET_TYPE = "net_type";
    /**
     * Written as a String. A null result from getXposedField is stored as an empty string.
     */
    public static final String XPOSE_FIELD = "xpose_field";
    public static final String DOWNLOAD_NUM = "download_num";
    public static final String BLUETOOTH_NAME = "bluetooth_name";
    public static final String APP_COUNT = "app_count";
    public static final String WSG_KEY = "wsg_key";
    /**
     * Written as String.valueOf of the checkHook result.
     */
    public static final String HOOK = "hook";
    public static final String SCREEN_DENSITY = "screen_density";
    /**
     * Written as a Long from EmulatorChecker.check.
     */
    public static final String IS_EMULATOR_BY_INTEGRATED = "is_emulator_by_integrated";
    public static final String BATTERY_TECHNOLOGY = "battery_technology";
    public static final String BEGIN_TIME = "begin_time";
    public static final String APP_FILE_SIGN = "app_file_sign";
    public static final String APP_FILE_SIZE = "app_file_size";
    /**
     * Written as a Long from RootChecker.check.
     */
    public static final String ROOT = "root";
    /**
     * Written as a Boolean from isAdbEnabled.
     */
    public static final String IS_ADB = "is_adb";
    public static final String BATTERY_TEMP = "battery_temp";
    public static final String BLUETOOTH_ADDR = "bluetooth_addr";
    public static final String STORAGE_SIZE = "storage_size";
    public static final String BOARD = "board";
    public static final String AUTO_BRIGHTNESS = "auto_brightness";
    public static final String APP_SYS_COUNT = "app_sys_count";
    /**
     * Written as the toString of getMethodToNative. A null result leaves the key unset.
     */
    public static final String METHOD_TO_NATIVE = "method_to_native";
    public static final String BATTERY_STATUS = "battery_status";
    public static final String GSM_INFO = "gsm_info";
    public static final String OPNAME = "opname";
    /**
     * Written as a Long from checkDebug. It is the only key written when the report's dataType is
     * DataTypeInit.
     */
    public static final String ANTI_DEBUG = "anti_debug";
    public static final String BATTERY_VOLTAGE = "battery_voltage";
    public static final String SCREEN_BRIGHTNESS = "screen_brightness";
    public static final String OPCODE = "opcode";
    public static final String SCREEN_SIZE = "screen_size";
    public static final String BATTERY_POWER = "battery_power";
    public static final String START_SCREEN_CAST = "start_screen_cast";
    public static final String OPENGL_VERSION = "opengl_version";
    public static final String BLUETOOTH_LIST = "bluetooth_list";
    public static final String CONNECT_USB = "connect_usb";
    public static final String BOOT_TIME = "boot_time";
    public static final String ANDROID_SERIAL = "android_serial";
    public static final String BATTERY_SCALE = "battery_scale";
    /**
     * Written as a Boolean from isPropertyAdb.
     */
    public static final String IS_PROPERTY_ADB = "is_property_adb";
    /**
     * Written as a Long from CameraChecker.check.
     */
    public static final String CAMERA = "camera";
    /**
     * Written as a Long from MachineChecker.check.
     */
    public static final String MACHINE = "machine";
    public static final String INSTALLED_IN_LIST = "installed_in_list";
    public static final String RAM_SIZE = "ram_size";
    public static final String APP_NAME = "app_name";
    /**
     * Written as a Long from SandboxChecker.check.
     */
    public static final String SANDBOX = "sandbox";
    public static final String STOP_RECORDING = "stop_recording";
    public static final String ANDROID_ID = "android_id";
    public static final String IFAA = "ifaa";
    public static final String SCREENSHOT_LONG = "screenshot_long";
    /**
     * Written as a Boolean from isHookInMaps.
     */
    public static final String HOOK_IN_MAP = "hook_in_map";
    public static final String SPUDID_TOKEN = "spudid_token";
    public static final String LOC = "loc";
    public static final String IS_FAKE_LOCATION = "is_fake_location";
    public static final String APP_VERSION = "app_version";
    public static final String SCREEN_RES = "screen_res";
    public static final String CPU_TYPE = "cpu_type";
    public static final String KERNEL_BUILDINFO = "kernel_buildinfo";
    public static final String CPU_MODEL = "cpu_model";
    public static final String MAPS_FROM_NATIVE = "maps_from_native";
    public static final String API_LEVEL = "api_level";
    public static final String UID_FROM_NATIVE = "uid_from_native";
    public static final String CPU_ABI = "cpu_abi";
    public static final String MAPS_SO = "maps_so";
    public static final String IS_X86_ARCH = "is_x86_arch";
    public static final String PS_LIST = "ps_list";
    public static final String VIRTUAL_TESTING_2 = "virtual_testing_2";
    public static final String IS_FAKELOC_BY_SERV = "is_fakeloc_by_serv";
    public static final String GATEWAY = "gateway";
    public static final String MTHOOK_FILE = "mthook_file";
    public static final String SENSOR_COUNT = "sensor_count";
    /**
     * Written as a String from getDangerHookCount, unlike XHOOK_COUNT, which is stored as an
     * Integer.
     */
    public static final String XHOOK_D_COUNT = "xhook_d_count";
    public static final String CERTIFICATE = "certificate";
    public static final String PS_COUNT = "ps_count";
    public static final String PACKAGE_COUNT = "package_count";
    public static final String MANUAL_GPS = "manual_gps";
    public static final String MOTION = "motion";
    public static final String CLICK = "click";
    public static final String SELF_MAPS = "self_maps";
    public static final String CPU_FREQUENCY = "cpu_frequency";
    public static final String WIFI_SSID = "wifi_ssid";
    public static final String KERNEL_VERSION = "kernel_version";
    public static final String CPU_MIN_FREQ = "cpu_min_freq";
    public static final String IMEI = "imei";
    public static final String IMSI = "imsi";
    public static final String ICCID = "iccid";
    public static final String CPU_MAX_FREQ = "cpu_max_freq";
    public static final String IP_V4 = "ip_v4";
    public static final String MTHOOK_SIGN_MAPS = "mthook_sign_maps";
    public static final String WIFI_BSSID = "wifi_bssid";
    public static final String MOTION_INFO = "motion_info";
    public static final String NETMASK = "netmask";
    public static final String ASB_LIST = "asb_list";
    public static final String JAVA_VM = "java_vm";
    public static final String LOC_INFO = "loc_info";
    public static final String LOCAL_LANGUAGE = "local_language";
    public static final String DNS1 = "dns1";
    public static final String CPU_CUR_FREQ = "cpu_cur_freq";
    public static final String WIFI_SAVE_LIST = "wifi_save_list";
    public static final String KERNEL_ARCH = "kernel_arch";
    public static final String DNS2 = "dns2";
    public static final String IN_BACKGROUND = "in_background";
    public static final String WIFI_SCAN_COUNT = "wifi_scan_count";
    public static final String DEBUG_C = "debug_c";
    public static final String JAVA_VENDOR = "java_vendor";
    public static final String SENSOR_LIST = "sensor_list";
    public static final String BRAND = "brand";
    public static final String SO_BASES = "so_bases";
    public static final String WIFI_SCAN_LIST = "wifi_scan_list";
    public static final String SP_DEVICE_ID = "sp_device_id";
    public static final String SPATCH_TIME = "spatch_time";
    public static final String IP_V6 = "ip_v6";
    public static final String IS_FAKELOC_BY_FILE = "is_fakeloc_by_file";
    public static final String WIFI_STATUS = "wifi_status";
    /**
     * Written as an Integer from getXhookCount.
     */
    public static final String XHOOK_COUNT = "xhook_count";
    public static final String UMID = "umid";
    public static final String CPU_AVAI_CORES = "cpu_avai_cores";
    public static final String ASB = "asb";
    public static final String IS_ROOT_BY_PATH = "is_root_by_path";
    public static final String IS_ROOT_BY_MOUNT = "is_root_by_mount";
    public static final String CLOUD_DEVICE = "cloud_device";
    public static final String WIFI_RSSI = "wifi_rssi";
    public static final String IN_FOREGROUND = "in_foreground";
    public static final String CPU_CORES = "cpu_cores";
    public static final String IS_ROOT_BY_WARN_APP = "is_root_by_warn_app";
    public static final String IS_ROOT_BY_PROPS = "is_root_by_props";
    public static final String WIFI_IP = "wifi_ip";
    public static final String IS_ROOT_BY_SU = "is_root_by_su";
    public static final String VOICE_OVER = "voice_over";
    public static final String OS_VERSION = "os_version";
    public static final String INSTALLED_APP = "installed_app";
}

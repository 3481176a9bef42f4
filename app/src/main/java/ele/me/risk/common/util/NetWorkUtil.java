/*
 * Reads Wi-Fi details through one shared instance that holds the system connectivity and Wi-Fi
 * managers. getIP checks the Wi-Fi state permission, fetches the current connection and converts
 * its integer address to dotted form with intToIp. getNetworkMacAddress reads the MAC from the
 * same connection info.
 */
package ele.me.risk.common.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import cn.securitystack.stee.STEE;

import ele.me.risk.common.SecurityCaller;
import ele.me.risk.common.exception.PermissionNotConfigException;

public class NetWorkUtil extends SecurityCaller{

    private static NetWorkUtil netWorkUtil=null;

    @Nullable
    private ConnectivityManager connectivityManager =null;

    @Nullable
    private WifiManager wifiManager =null;

    public static final int LOW_LEVEL=1;
    public static final int NORMAL_LEVEL=2;
    public static final int IDLE_LEVEL=3;

    /**
     * Starts at 3, the same value as IDLE_LEVEL; the three level constants run from 1 to 3.
     */
    public int connectivity=3;

    public NetWorkUtil(@NonNull Context context){
        super(context);
        this.connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        this.wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
    }

    /**
     * The first context passed in is kept; later calls return the same instance whatever context
     * they pass.
     */
    public static NetWorkUtil getInstance(@NonNull Context context){

        if(netWorkUtil==null){
            netWorkUtil = new NetWorkUtil(context);
        }

        return netWorkUtil;

    }

    @STEE
    @NonNull
    public  String getIP() throws PermissionNotConfigException {

        WifiManager wifi_service = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);

        if(PermissionUtil.hasPermission(context,"android.permission.ACCESS_WIFI_STATE")) {

            WifiInfo wifiinfo = wifi_service.getConnectionInfo();

            return intToIp(wifiinfo.getIpAddress());

        }else {
           // Without the permission, the caller gets PermissionNotConfigException carrying the
           // permission name instead of an address.
           throw new PermissionNotConfigException("android.permission.ACCESS_WIFI_STATE");
        }
    }

    @STEE
    @NonNull
    public String intToIp(int i) {
        return (i & 0xFF) + "." + ((i >> 8) & 0xFF) + "." + ((i >> 16) & 0xFF) + "." + ( i >> 24 & 0xFF) ;
    }


    @STEE
    public void checkCapability(){


    }

    @STEE
    public String getNetworkMacAddress() {

        WifiInfo info = this.wifiManager.getConnectionInfo();

        // %s turns a null MAC into the text "null".
        return String.format("%s",info.getMacAddress());

    }


}

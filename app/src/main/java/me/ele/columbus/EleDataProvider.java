/*
 * Supplies the Columbus library with identity data for the app: a fixed app key and product id,
 * the installed version name, the device utdid and the logged-in user id.
 */
package me.ele.columbus;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import androidx.annotation.Keep;

import com.alipay.mobile.columbus.AppDataProvider;
import com.alipay.mobile.common.transport.utils.LogCatUtil;
import com.ta.utdid2.device.UTDevice;

import me.ele.base.BaseApplication;
import me.ele.service.account.AccountService;

@Keep
public class EleDataProvider implements AppDataProvider {


    @Override
    public String getAppkey() {
        return "columbus_appkey";
    }

    @Override
    public String getProductId() {
        return "ANTUXSYS_ELEME_ANDROID";
    }

    @Override
    public String getProductVersion() {
        try {
            Context context = BaseApplication.get();
            final PackageManager pm = context.getPackageManager();
            // Flag 0 asks for no optional package details, since only versionName is read; if the
            // package name cannot be found, the catch returns null.
            PackageInfo packageInfo = pm.getPackageInfo(context.getPackageName(), 0);
            return packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    @Override
    public String getUtdid() {
        try {
            return UTDevice.getUtdid(BaseApplication.get());
        } catch (Throwable e) {
            // The utdid lookup catches every Throwable and logs it, so callers get an empty string
            // instead of an exception.
            LogCatUtil.debug("CustDeviceInfoManager", "getDeviceId ex= " + e.toString());
        }
        return "";
    }

    @Override
    public String getCurrentUserId() {
        // Reads the user id from the AccountService instance that BaseApplication resolves.
        return BaseApplication.getInstance(AccountService.class).getUserId();
    }


}

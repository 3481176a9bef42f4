/*
 * Describes a failed location request as a coarse category, a provider name, a numeric code, a
 * message and, optionally, the AMapLocation that reported it. Instances come only from static
 * factories: from an AMapLocation, from an exception, from a raw code, or by merging several
 * errors with combine. Apart from setLocation they are read-only afterwards. The enum stays
 * private, so callers test the category with isNoPermission, isNetError and isNotNetError.
 */
package me.ele.location;

import com.amap.api.location.AMapLocation;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class LocationError {
    private static transient IpChange $ipChange;

    private enum ErrorType {
        NO_PERMISSION,
        NET_ERROR,
        OTHER
    }

    /**
     * combine also uses its length to strip the trailing separator.
     */
    private static final String SEPARATOR = " + ";
    private ErrorType errorType;
    private String provider;
    private int errorCode;
    private String errorMessage;
    /**
     * Set only by fromAMapLocation or setLocation; null for errors from the other factories,
     * including composites.
     */
    private AMapLocation location;

    static {
        ReportUtil.addClassCallTime(1028043551);
    }

    public static LocationError fromAMapLocation(AMapLocation location) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "131811")) {
            return (LocationError) ipChange.ipc$dispatch("131811", new Object[]{location});
        }
        ErrorType errorType = ErrorType.OTHER;
        // Code 12 maps to NO_PERMISSION, code 4 to NET_ERROR, and every other code stays OTHER;
        // location must be non-null.
        if (location.getErrorCode() == 12) {
            errorType = ErrorType.NO_PERMISSION;
        } else if (location.getErrorCode() == 4) {
            errorType = ErrorType.NET_ERROR;
        }
        // Provider is always "amap", and a null error info is replaced by a fixed text, so this
        // factory never yields a null message.
        LocationError locError = new LocationError(errorType, "amap", location.getErrorCode(), location.getErrorInfo() == null ? "amap location error" : location.getErrorInfo());
        locError.setLocation(location);
        return locError;
    }

    public static LocationError fromException(Exception exception) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "131818")) {
            return (LocationError) ipChange.ipc$dispatch("131818", new Object[]{exception});
        }
        ErrorType errorType = ErrorType.OTHER;
        // Code -1 marks exception-based errors; the message is exception.toString(), the class
        // name plus any detail message.
        return new LocationError(errorType, "amap", -1, exception.toString());
    }

    public static LocationError fromCode(int errorCode, String errorMsg) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "131831")) {
            return (LocationError) ipChange.ipc$dispatch("131831", new Object[]{Integer.valueOf(errorCode), errorMsg});
        }
        ErrorType errorType = ErrorType.OTHER;
        // No category mapping here: even code 12 or 4 yields OTHER, so isNoPermission is false for
        // these errors.
        return new LocationError(errorType, "amap", errorCode, errorMsg);
    }

    public static LocationError combine(LocationError... errors) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "131807")) {
            return (LocationError) ipChange.ipc$dispatch("131807", new Object[]{errors});
        }
        // A single non-null error is returned unchanged, keeping its code and location. A lone
        // null, like an empty array, falls through and yields an empty composite of type OTHER.
        if (errors.length == 1 && errors[0] != null) {
            return errors[0];
        }
        StringBuilder sb2 = new StringBuilder("CompositeErrorMessages:\n");
        StringBuilder providerSb = new StringBuilder();
        ErrorType errorType = ErrorType.OTHER;

        for (LocationError error : errors) {
            if (error != null) {
                // The first non-OTHER type is taken and a later one may overwrite it, but
                // NO_PERMISSION is kept once reached: [NET_ERROR, NO_PERMISSION, NET_ERROR] goes
                // NET_ERROR, then NO_PERMISSION, which the last entry cannot replace.
                if (errorType != ErrorType.NO_PERMISSION && error.errorType != ErrorType.OTHER) {
                    errorType = error.errorType;
                }
                providerSb.append(error.getProvider()).append(" + ");
                sb2.append(error.getProvider()).append(" : ").append(error.getErrorMessage()).append('\n');
            }
        }
        // Providers amap and gps give "amap + gps + ", trimmed to "amap + gps"; the message reads
        // "CompositeErrorMessages:\namap : <msg>\ngps : <msg>\n".
        if (providerSb.length() > SEPARATOR.length()) {
            providerSb.delete(providerSb.length() - SEPARATOR.length(), providerSb.length());
        }
        // The composite always has code 0 and no AMapLocation.
        return new LocationError(errorType, providerSb.toString(), 0, sb2.toString());
    }

    private LocationError(ErrorType errorType, String provider, int errorCode, String errorMessage) {
        this.errorType = errorType;
        this.provider = provider;
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
        this.location = null;
    }

    public boolean isNoPermission() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "131881")) {
            return ((Boolean) ipChange.ipc$dispatch("131881", new Object[]{this})).booleanValue();
        }
        return errorType == ErrorType.NO_PERMISSION;
    }

    public boolean isNetError() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "131880")) {
            return ((Boolean) ipChange.ipc$dispatch("131880", new Object[]{this})).booleanValue();
        }
        return errorType == ErrorType.NET_ERROR;
    }

    public boolean isNotNetError() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "131874")) {
            return ((Boolean) ipChange.ipc$dispatch("131874", new Object[]{this})).booleanValue();
        }
        // True for NO_PERMISSION and OTHER alike.
        return !isNetError();
    }

    public int getErrorCode() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "131854")) {
            return ((Integer) ipChange.ipc$dispatch("131854", new Object[]{this})).intValue();
        }
        return errorCode;
    }

    public String getProvider() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "131868")) {
            return (String) ipChange.ipc$dispatch("131868", new Object[]{this});
        }
        return provider;
    }

    public String getErrorMessage() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "131860")) {
            return (String) ipChange.ipc$dispatch("131860", new Object[]{this});
        }
        return errorMessage;
    }

    public void setLocation(AMapLocation location) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "131891")) {
            ipChange.ipc$dispatch("131891", new Object[]{this, location});
            return;
        }
        // Replaces any location set earlier, including the one stored by fromAMapLocation.
        this.location = location;
    }

    public AMapLocation getLocation() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "131843")) {
            return (AMapLocation) ipChange.ipc$dispatch("131843", new Object[]{this});
        }
        return location;
    }

    @Override
    public String toString() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "131911")) {
            return (String) ipChange.ipc$dispatch("131911", new Object[]{this});
        }
        // location is left out of the text.
        return "ELMLocationError{" +
                "errorType=" + errorType +
                ", provider='" + provider + '\'' +
                ", errorCode=" + errorCode +
                ", errorMessage='" + errorMessage + '\'' +
                '}';
    }
}

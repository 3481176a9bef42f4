/*
 * Turns failures from an HBLocation, an AMapLocation, an exception or a code and message into one
 * error object with three kinds: no permission, network error or other. combine merges several
 * errors into one, keeping a permission error over a network error and joining their providers and
 * messages. Callers then branch on isNoPermission, isNetError and isRecoverable. The kind is
 * private, so it is only ever set through these factories.
 */
package me.ele.location;

import com.amap.api.location.AMapLocation;

import me.ele.hb.location.model.HBLocation;

@SuppressWarnings("WeakerAccess")
public class ELMLocationError {
    /**
     * Starts at 0 and changes only through setTime; none of the factories set it.
     */
    private long time = 0L;
    private static final String SEPARATOR = " + ";
    private ErrorType errorType;
    private int errorCode;
    private String provider;
    private String errorMessage;
    private AMapLocation aMapLocation;

    /**
     * When the origin extra holds an AMapLocation, classification is handed to fromAMapLocation
     * and only the provider is relabelled. Otherwise the HB code is mapped here, and a null
     * location gives OTHER with code -1.
     */
    public static ELMLocationError fromHBLocation(HBLocation location) {
        AMapLocation aMapLocation = null;
        if (null != location){
            Object originExt = location.getExt("amapLocationOriginResult");
            if (originExt instanceof AMapLocation){
                aMapLocation = (AMapLocation)originExt;
            }
        }

        if(aMapLocation != null){
            ELMLocationError error = fromAMapLocation(aMapLocation);
            error.setProvider("CWiFiCommon");
            return error;
        } else {
            ErrorType type;
            // 1: 无权限，2: 网络错误
            if (null != location && location.getErrorCode() == 1) {
                type = ErrorType.NO_PERMISSION;
            } else if (null != location && location.getErrorCode() == 2) {
                type = ErrorType.NET_ERROR;
            } else {
                type = ErrorType.OTHER;
            }

            ELMLocationError error = new ELMLocationError(type, "CWiFiCommon", null != location ? location.getErrorCode() : -1, "CWiFiCommon error");
            error.setAMapLocation(null);
            return error;
        }
    }

    /**
     * The location must be non-null. A null error info becomes the fixed message "amap location
     * error", and the source result is attached for later reading.
     */
    public static ELMLocationError fromAMapLocation(AMapLocation location) {
        ErrorType type;
        // 高德错误码 12: 缺少定位权限，4: 网络连接异常
        if (location.getErrorCode() == 12) {
            type = ErrorType.NO_PERMISSION;
        } else if (location.getErrorCode() == 4) {
            type = ErrorType.NET_ERROR;
        } else {
            type = ErrorType.OTHER;
        }

        ELMLocationError error = new ELMLocationError(type, "amap", location
                .getErrorCode(), location.getErrorInfo() == null ? "amap location error" : location
                .getErrorInfo());
        error.setAMapLocation(location);
        return error;
    }

    /**
     * Code is always -1 and the message is the exception's toString, so the exception type name is
     * kept.
     */
    public static ELMLocationError fromException(Exception e) {
        return new ELMLocationError(ErrorType.OTHER, "amap", -1, e.toString());
    }

    public static ELMLocationError fromCodeAndMessage(int code, String msg) {
        return new ELMLocationError(ErrorType.OTHER, "amap", code, msg);
    }

    /**
     * With one non-null error that same instance is returned, not a copy. With no errors, or one
     * null, it builds OTHER with empty providers, code 0 and a message holding only the header.
     */
    public static ELMLocationError combine(final ELMLocationError... errors) {
        ErrorType combineErrorType;

        if (errors.length == 1) {
            if (null != errors[0]) {
                return errors[0];
            }
        }

        final StringBuilder errorMsg = new StringBuilder();
        final StringBuilder channelName = new StringBuilder();
        errorMsg.append("CompositeErrorMessages:\n");

        combineErrorType = ErrorType.OTHER;
        for (final ELMLocationError error : errors) {
            if (null == error) {
                continue;
            }

            //优先识别权限错误
            if (combineErrorType != ErrorType.NO_PERMISSION && error.errorType != ErrorType.OTHER) {
                combineErrorType = error.errorType;
            }

            channelName.append(error.getProvider());
            channelName.append(SEPARATOR);
            errorMsg.append(error.getProvider());
            errorMsg.append(" : ");
            errorMsg.append(error.getErrorMessage()).append('\n');
        }

        // Removes the trailing separator, e.g. "amap + CWiFiCommon + " becomes "amap +
        // CWiFiCommon".
        if (channelName.length() > SEPARATOR.length()) {
            channelName.delete(channelName.length() - SEPARATOR.length(), channelName.length());
        }

        // A combined error always carries code 0 and no AMapLocation.
        return new ELMLocationError(combineErrorType, channelName.toString(), 0, errorMsg.toString());
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    private enum ErrorType {
        NO_PERMISSION,
        // 手机无网络
        NET_ERROR,
        OTHER
    }

    /**
     * aMapLocation starts null; only the AMap-based factories attach one afterwards.
     */
    private ELMLocationError(ErrorType errorType, String provider, int errorCode, String errorMessage) {
        this.errorType = errorType;
        this.provider = provider;
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
        this.aMapLocation = null;
    }

    public boolean isNoPermission() {
        return errorType == ErrorType.NO_PERMISSION;
    }

    public boolean isNetError() {
        return errorType == ErrorType.NET_ERROR;
    }

    /**
     * 是否可恢复的错误
     */
    public boolean isRecoverable() {
        // Only NET_ERROR counts as not recoverable; NO_PERMISSION and OTHER both return true.
        return !isNetError();
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getProvider() {
        return provider;
    }

    public void setProvider(String provider) {
        this.provider = provider;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public void setAMapLocation(AMapLocation aMapLocation) {
        this.aMapLocation = aMapLocation;
    }

    public AMapLocation getAMapLocation() {
        return aMapLocation;
    }

    @Override
    public String toString() {
        return "ELMLocationError{" +
                "errorType=" + errorType +
                ", provider='" + provider + '\'' +
                ", errorCode=" + errorCode +
                ", errorMessage='" + errorMessage + '\'' +
                '}';
    }
}

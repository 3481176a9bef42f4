package com.lorradex.proxy;

import com.lorradex.instantrun.FunctionHandler;

/**
 * Read-only device and page information that can be reached across a Function
 * (InstantDispatchProxy carries each call there by its method id).
 */
public interface RemoteDeviceInfo {
    String getEmail();

    String getAuthor();

    String getCaption();

    int getIndex();

    int getLength();

    String getJumpTarget();

    String getKeyValue();

    String getHostUrl();

    String getOwner();

    String getPaymentMethod();

    String getJson();

    String getPageQuery();

    String getQuery();

    String getKind();

    String getHostUrl(Boolean arg0);

    String getMerchant();

    int getCount();

    String getQualifier();

    int getNumber();

    String getNumber(Boolean arg0);

    int getRank();

    FunctionHandler getHandler();

    String getSubtitle();

    String[] getNames(boolean arg0);

    int getSerialNumber();

    String getStatus();

    String getToken();

    String getTitle(Boolean arg0);

    String getTitle();

    String getUrl();

    String getUniqueId();

    String getVersion(Boolean arg0);

    String getVersion();

    String getVersion(boolean arg0);

    String getWidth();

    String getSummary();

    int getPriority(boolean arg0);

    String getDescription(Boolean arg0);

    String getDescription();

    String getZone();

    String getLocale();

    String getObjectJson();
}

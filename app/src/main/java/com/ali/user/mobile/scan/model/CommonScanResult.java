package com.ali.user.mobile.scan.model;

/**
 * What the server returns for a scanned login code: the texts of the confirm page, and the page
 * to open instead when h5Url is set.
 */
public class CommonScanResult extends ScanResult {

    public String titleMsg;

    public String subTitleMsg;

    public String confirmMsg;

    public String h5Url;
}

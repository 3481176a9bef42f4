package com.ali.user.mobile.model;

import java.io.Serializable;

/** The page that an account web view opens, for which site, and how its result comes back. */
public class UrlParam implements Serializable {
    public String url;
    public int site;
    public int requestCode;
    public String uccNeedSession;
}

package me.ele.android.lmagex.parser.transformer;

import java.io.Serializable;

/** Where a mist template is fetched from and how it is checked and downloaded. */
public class MistData implements Serializable {

    public String type;

    public String name;

    public int version;

    public String url;

    public String md5;

    public String downloadStrategy;

    public String downgradeStrategy;
}

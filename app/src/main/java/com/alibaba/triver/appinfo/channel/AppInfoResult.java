package com.alibaba.triver.appinfo.channel;

import java.util.Collection;

public class AppInfoResult {

    public Collection<? extends TriverAppModel> data;
}

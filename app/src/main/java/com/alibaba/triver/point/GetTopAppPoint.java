package com.alibaba.triver.point;

import java.util.Set;

public class GetTopAppPoint {

    public Set<String> getTopApp() { return null; }
}

package com.alibaba.ariver.tools.biz.apm.bean;

public class TYPE {

    public Object getName() { return null; }

    public static final TYPE CPU = new TYPE();

    public static final TYPE MEMORY = new TYPE();
}

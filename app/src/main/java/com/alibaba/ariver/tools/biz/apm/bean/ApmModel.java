package com.alibaba.ariver.tools.biz.apm.bean;

public interface ApmModel {

    TYPE getModelType();

    public class TYPE {
    }
}

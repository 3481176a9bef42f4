package com.alibaba.ariver.permission.model;

public class AuthProtocol {

    public String getLink() { return null; }

    public Object getName() { return null; }
}

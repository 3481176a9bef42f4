package com.alibaba.ariver.permission.model;

public class AuthProtocol {

    public Object getLink() { return null; }

    public Object getName() { return null; }
}

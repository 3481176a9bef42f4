package com.alibaba.lriver.pullpkg.pkgcore.model;

public class AppReq {
}

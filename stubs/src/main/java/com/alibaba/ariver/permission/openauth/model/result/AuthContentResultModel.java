// Stand-in for the mini-app kernel's API (com.alibaba.ariver.permission.openauth.model.result): the kernel is not had here.
package com.alibaba.ariver.permission.openauth.model.result;

public class AuthContentResultModel {
}

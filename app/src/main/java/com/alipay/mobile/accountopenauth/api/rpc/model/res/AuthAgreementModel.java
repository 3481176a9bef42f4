package com.alipay.mobile.accountopenauth.api.rpc.model.res;

/**
 * 协议
 */
public class AuthAgreementModel {

	//协议名称
	public String name;

	//协议内容
	public String content;

	//协议跳转链接
	public String link;
}

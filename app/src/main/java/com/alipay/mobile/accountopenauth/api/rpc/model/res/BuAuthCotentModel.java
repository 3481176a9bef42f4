package com.alipay.mobile.accountopenauth.api.rpc.model.res;

import java.util.List;

/**
 * 授权展示内容
 */
public class BuAuthCotentModel {

	//数据授权提供方简写
	public String buName;

	//授权内容
	public List<String> authText;

	//授权协议列表
	public List<AuthAgreementModel> agreements;
}

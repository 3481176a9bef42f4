/*
 * Holds the mtop response payload as a typed ExchangePopupResponseData, returned by getData in
 * place of the base class's accessor and filled through setData.
 */
package me.ele.ebatchorder.bean;

import java.io.Serializable;

import me.ele.booking.ui.checkout.dynamic.entertao.secondary.redpacket.mtop.ExchangePopupResponseData;
import mtopsdk.mtop.domain.BaseOutDo;

public class ExchangePopupResponse extends BaseOutDo implements Serializable {

	private ExchangePopupResponseData data;

	@Override
	public ExchangePopupResponseData getData() {
		return data;
	}

	public void setData(ExchangePopupResponseData data) {
		this.data = data;
	}

}

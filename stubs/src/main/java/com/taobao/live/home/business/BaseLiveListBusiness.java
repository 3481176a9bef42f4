/*
 * Stand-in for the maker's live home SDK's BaseLiveListBusiness: a paged list request whose subclass
 * turns the raw response into a typed one and takes the list out of it. Only the members that the
 * program overrides.
 */
package com.taobao.live.home.business;

import java.util.List;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

public abstract class BaseLiveListBusiness {

    protected abstract List onExtractList(Object response);

    protected abstract BaseOutDo responseConvert(MtopResponse response);
}

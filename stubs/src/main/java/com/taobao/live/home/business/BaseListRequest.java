/*
 * Stand-in for the maker's live home SDK's BaseListRequest: a paged list request, s being the start
 * offset and n the page size. Only the members that the program uses.
 */
package com.taobao.live.home.business;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class BaseListRequest implements IMTOPDataObject {
    public long s;
    public long n;
}

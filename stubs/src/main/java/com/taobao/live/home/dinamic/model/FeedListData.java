/*
 * Stand-in for the maker's live home SDK's FeedListData: the cells of one page of a feed list.
 * Only the members that the program uses.
 */
package com.taobao.live.home.dinamic.model;

import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class FeedListData implements IMTOPDataObject {
    public List<DinamicDataObject> dataList;
}

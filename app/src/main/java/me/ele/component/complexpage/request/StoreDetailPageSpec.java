/*
 * Assembles a fixed group of three requests for one store detail page: a header query and two body
 * queries, all of type "mtop" at version 1.0. Each builder creates a fresh PageRequestItem with
 * its own parameter map holding the same hard-coded string values, so the three differ only in
 * apiName. The constructor fills the inherited header and body fields, and nothing here reads or
 * sends them.
 */
package me.ele.component.complexpage.request;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 多接口请求配置：一个头部请求和两个数据请求
 */

public class StoreDetailPageSpec extends PageRequestGroup {

    @SuppressWarnings("unchecked")
    public StoreDetailPageSpec() {
        // The header goes in its own slot, while body order sets the order of mBodyPageList.
        header = buildHeaderRequest();
        // A new list on each construction, so instances do not share body entries.
        body = new ArrayList<>();
        // Coupon ends up at index 0, red packet at index 1.
        body.add(buildCouponRequest());
        body.add(buildRedPacketRequest());
    }

    private PageRequestItem buildHeaderRequest() {
        PageRequestItem request = new PageRequestItem();
        request.type = "mtop";
        request.apiName = "mtop.alsc.wamai.store.detail.header.query";
        request.version = "1.0";

        // Values go in as strings, including the coordinates and numeric ids.
        request.params = new HashMap();
        request.params.put("bannerId", "38946565");
        request.params.put("bannerIndex", "2");
        request.params.put("clientEleUserId", "1000000001");
        request.params.put("eleStoreId", "E3545210598099564758");
        request.params.put("latitude", "30.0000");
        request.params.put("longitude", "120.0000");

        return request;
    }

    @SuppressWarnings("unchecked")
    private PageRequestItem buildCouponRequest() {
        PageRequestItem request = new PageRequestItem();
        request.type = "mtop";
        request.apiName = "mtop.alsc.wamai.store.detail.coupon.query";
        request.version = "1.0";

        // A separate map per request, so editing one request's params leaves the others unchanged.
        request.params = new HashMap();
        request.params.put("bannerId", "38946565");
        request.params.put("bannerIndex", "2");
        request.params.put("clientEleUserId", "1000000001");
        request.params.put("eleStoreId", "E3545210598099564758");
        request.params.put("latitude", "30.0000");
        request.params.put("longitude", "120.0000");

        return request;
    }

    @SuppressWarnings("unchecked")
    private PageRequestItem buildRedPacketRequest() {
        PageRequestItem request = new PageRequestItem();
        request.type = "mtop";
        request.apiName = "mtop.alsc.wamai.store.detail.redpacket.query";
        request.version = "1.0";

        request.params = new HashMap();
        request.params.put("bannerId", "38946565");
        request.params.put("bannerIndex", "2");
        request.params.put("clientEleUserId", "1000000001");
        request.params.put("eleStoreId", "E3545210598099564758");
        request.params.put("latitude", "30.0000");
        request.params.put("longitude", "120.0000");

        return request;
    }
}

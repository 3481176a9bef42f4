/*
 * Defines a key constant and an enum of business failure codes. Each constant carries an int code
 * grouped by feature area, such as 2xxx for home, 4xxx for merchant and 12xxx for collect and LC
 * features. to() maps a received int back to its constant by scanning values() in order, and
 * returns null when nothing matches, so callers must handle null for unknown codes. The listed
 * codes are all distinct, so each int maps to at most one constant.
 */
package me.ele.warlock.o2okb.o2ocommon;

public class O2OBizErrorCodeEnum {
    public static final String RPC_ERROR_CODE = "RPC_ERROR_CODE";
    public enum ErrorCode {

        /**--home--*/
        BIZ_O2O_HOME_MRP_FAILED(2001),
        BIZ_O2O_HOME_FAILED(2002),
        BIZ_O2O_HOME_SUB_FAILED(2003),
        BIZ_O2O_LBS_INNER_FAILED(2100),

        /**--merchant--*/
        //请求商店rpc
        BIZ_O2O_MERCHANT_DETAIL_FAILED(4001),
        //请求营销rpc
        BIZ_O2O_MERCHANT_MARKETING_FAILED(4002),
        BIZ_O2O_MERCHANT_SUB_DETAIL_FAILED(4003),
        //请求快券rpc
        BIZ_O2O_FAST_VOUCHER_LIST_FAILED(4004),

        /**--item--*/
        //请求商品详情rpc
        BIZ_O2O_ITEM_DETAIL_FAILED(5001),
        //请求商品使用说明rpc
        BIZ_O2O_ITEM_USE_FAILED(5002),
        //申请商品rpc
        BIZ_O2O_APPLY_FAILED(5003),
        //请求可用优惠rpc
        BIZ_O2O_DISCOUNT_CAN_USE_FAILED(5004),
        BIZ_O2O_GO_TO_BUY_FAILED(5005),

        /**--Search--*/
        BIZ_O2O_SEARCH_FAILED(6001),
        BIZ_O2O_SEARCH_MENU_FAILED(6002),
        //搜索行业热词 rpc
        BIZ_O2O_SEARCH_HOT_WORD_FAILED(6003),
        //搜索词rpc
        BIZ_O2O_SEARCH_HINT_WORD_FAILED(6004),
        BIZ_O2O_SEARCH_TOPIC_FAILED(6005),
        //地图搜索 rpc
        BIZ_O2O_MAPSEARCH_LIST_FAILED(6007),
        BIZ_O2O_MAPSEARCH_MENU_FAILED(6008),
        /**
         * The dining, pre-dining, pre-take and pre-book codes use 14012 to 14019 even though they
         * are listed under search. to() matches by value, so list position carries no meaning.
         */
        BIZ_O2O_DININGSHOPS_MENU_FAILED(14012),
        BIZ_O2O_DININGSHOPS_LIST_FAILED(14013),
        BIZ_O2O_PREDININGSHOPS_MENU_FAILED(14014),
        BIZ_O2O_PREDININGSHOPS_LIST_FAILED(14015),
        BIZ_O2O_PRE_TAKE_MENU_FAILED(14016),
        BIZ_O2O_PRE_TAKE_LIST_FAILED(14017),
        BIZ_O2O_PRE_BOOK_MENU_FAILED(14018),
        BIZ_O2O_PRE_BOOK_LIST_FAILED(14019),
        //排行榜rpc
        BIZ_O2O_SCORE_RANK_FAILED(6100),

        /**--ALIPASS--*/

        BIZ_ALIPASS_LIST_FAILED(8001),
        BIZ_ALIPASS_VOUNCHER_DETAIL_FALIED(8002),
        BIZ_ALIPASS_CARD_DETAIL_FALIED(8003),
        BIZ_ALIPASS_PRESENT_FALIED(8004),
        BIZ_ALIPASS_SHARE_FAILED(8005),
        BIZ_ALIPASS_CANCEL_SHARE_FAILED(8006),
        /**--mycomment--*/

        BIZ_O2O_ADD_COMMENT_FAILED(9001),

        /**--purchase--*/
        BIZ_O2O_PURCHASE_ORDERLIST_FAILED(16101),
        /**
         * Purchase codes mix 16xxx and 10xxx values: the order list uses 16101 and the product
         * detail uses 16007, while the rest are 1000x.
         */
        BIZ_O2O_PURCHASE_ORDERLIST_REFRESH_FAILED(10002),
        //购买订单详情请求失败
        BIZ_O2O_PURCHASE_ORDERDETAIL_FAILED(10003),
        BIZ_O2O_PURCHASE_ORDERDETAIL_CR_FAILED(10004),
        //购买订单取消请求失败
        BIZ_O2O_PURCHASE_ORDERDETAIL_CANCEL_FAILED(10005),
        BIZ_O2O_PURCHASE_PRODUCTLIST_FAILED(10006),
        BIZ_O2O_PURCHASE_PRODUCTDETAIL_FAILED(16007),
        BIZ_O2O_PURCHASE_SELECTSHOP_FAILED(10008),

        /**--POPEYE--*/
        BIZ_O2O_POPEYE_HOTSHOP_FAILED(11001),
        BIZ_O2O_POPEYE_HOTSHOP_CATEGORY_FAILED(11002),
        BIZ_O2O_POPEYE_FUTURE_FAILED(11011),
        BIZ_O2O_POPEYE_FUTURE_CATEROTY_FAILED(11012),



        /**--collect--*/
        BIZ_O2O_COLLECTLIST_LIST_FAILED(12001),
        BIZ_O2O_COLLECTLIST_CANCEL_FAILED(12002),

        BIZ_O2O_LC_QUESTION_CREATE_CHECK(12003),
        BIZ_O2O_LC_MY_QUESTION(12004),
        BIZ_O2O_LC_RECOMMEND_MERCHANT(12005),
        //搜索商户
        BIZ_O2O_LC_SEARCH_MERCHANT(12006),
        //问题推荐
        BIZ_O2O_LC_RECOMMEND_QUESTION(12007),
        //问题搜索
        BIZ_O2O_LC_SEARCH_QUESTION(12008),
        //创建问题主题搜索
        BIZ_O2O_LC_CREATE_QUESTION_SEARCH_THEME(12009),
        //创建问题并公开
        BIZ_O2O_LC_CREATE_QUESTION_PUBLIC(12010),
        //问题主题详情
        BIZ_O2O_LC_THEME_DETAIL(12011),
        //问题详情
        BIZ_O2O_LC_QUESTION_DETAIL(12012),
        //回答问题
        BIZ_O2O_LC_ADD_ANSWER(12013),
        BIZ_O2O_LC_RANDOM_QUERY_AUTHOR(12014),
        //设置是否接受邀请
        BIZ_O2O_LC_SET_ACCEPT_INVITED(12015),
        //查询是否接受邀请
        BIZ_O2O_LC_QUERY_ACCEPT_INVITED(12016),


        /**--dining-cart--*/
        BIZ_O2O_DINING_CART_ADD_FAILED(13001),
        BIZ_O2O_DINING_CART_REDUCE_FAILED(13002),
        BIZ_O2O_DINING_CART_DELETE_FAILED(13003),
        BIZ_O2O_DINING_CART_CLEAR_FAILED(13004),
        BIZ_O2O_DINING_CART_QUERY_FAILED(13005),
        BIZ_O2O_DINING_REQUEST_MAIN_FAILED(13006),
        BIZ_O2O_DINING_REQUEST_DISH_DETAIL_FAILED(13007),
        BIZ_O2O_DINING_REQUEST_COOK_FAILED(13008),


        /**--personal-nexus--*/
        BIZ_O2O_PERSONAL_DELETE_NEXUS_RECORD_FAILED(23001),
        /**
         * The semicolon ends the constant list. Add new codes above it with an int that no other
         * constant uses, or to() returns whichever constant appears first.
         */
        ;

        /**
         * Numeric code matched by to(); the values are unique across the listed constants.
         */
        public int value;

        ErrorCode(int value) {
            this.value = value;
        }

        public static ErrorCode to(int value) {
            // values() returns a fresh array and the scan is linear over all constants. For
            // example, to(4002) yields BIZ_O2O_MERCHANT_MARKETING_FAILED, while to(6006), which no
            // constant uses, yields null.
            ErrorCode[] codes = values();
            for (ErrorCode type : codes) {
                if (type.value == value) {
                    return type;
                }
            }
            return null;
        }
    }
}

/*
 * A plain message object that pairs a final text message with a Type tag and up to two payload
 * objects. The constructor that is used decides which payload fields get filled: the
 * three-argument form sets mObj, the four-argument form sets mObjOne and mObjTwo, and every other
 * payload field stays null. All fields except message are public and mutable, so any holder of the
 * event can change its type or payloads after it is built. A receiver must know, from the Type,
 * which getter carries data.
 */
package me.ele.star.common.waimaihostutils.event;

/**
 * Event通知消息的被分发具备通用性，请统一管理EventType的定义
 */

public class MessageEvent {

    public Type getType() {
        return mType;
    }

    /**
     * Non-null only when the three-argument constructor was used or the field was assigned
     * directly; the other constructors leave it null.
     */
    public Object getObj() {
        return mObj;
    }

    /**
     * Filled only by the four-argument constructor, together with getObjTwo; it is null after the
     * other two constructors.
     */
    public Object getObjOne() {
        return mObjOne;
    }

    public Object getObjTwo() {
        return mObjTwo;
    }

    /**
     * Public and not final, unlike message, so it can be reassigned after construction.
     */
    public Type mType;
    public Object mObj;
    public Object mObjOne;
    public Object mObjTwo;
    /**
     * The only field fixed for the event's lifetime; it has no getter and is read directly.
     */
    public final String message;

    /**
     * Used when the Type alone is the whole message; all three payload fields remain null.
     */
    public MessageEvent(String message, Type mType) {
        this.message = message;
        this.mType = mType;
    }

    /**
     * Fills only mObj, so getObjOne and getObjTwo return null for events built this way.
     */
    public MessageEvent(String message, Type mType, Object obj) {
        this.message = message;
        this.mType = mType;
        this.mObj = obj;
    }

    /**
     * Fills mObjOne and mObjTwo but leaves mObj null, so getObj returns null here.
     */
    public MessageEvent(String message, Type mType, Object objOne, Object objTwo) {
        this.message = message;
        this.mType = mType;
        this.mObjOne = objOne;
        this.mObjTwo = objTwo;
    }

    /**
     * The constants carry no fields or behaviour of their own; any data travels in the event's
     * payload fields. Enum ordinals follow declaration order, so adding new constants at the end
     * keeps the ordinals of existing ones unchanged.
     */
    public enum Type {
        CLEAR_CHANGE_HISTORY,//清除购物车变更历史记录
        LOGIN,
        LOGIN_OUT,
        FAV_SHOP,
        UNFAV_SHOP,
        COMMENT_SUCCESS,
        CONFIRM_ARRIVED,
        BOOK_SUCCESS,//下单成功
        PAY_FAILED,
        PAY_CANCEL,
        PAY_SUCCESS,
        CANCEL_SUCCESS,
        HIDE_STOP_NOTIF,
        HIDE_STOP_SERVICE,
        REFRESH_STARTUP,
        SHOPCART_EVENT,//购物车发生变化
        SHOPMENUDISKDETAILCHANGE,
        ORDERCHANGE,//订单状态有变化
        CHANGE_REQUEST_LOCATION, // 定位失败,用于给外卖首页请求相关数据
        SKYFALLING_DIALOG_DISMISS, //外卖订单付款完成后,关闭全屏广告的通知
        RANK_RECOMMAND_NOTIFY_DATA_CHANGE, //列表排行推荐页面数据有变化
        ORDER_OPERATE,        //对订单列表的操作
        HOME_DATA_DONE,        //外卖首页返回相关数据
        REFRESHORDERLIST,    //有订单状态发生了变化--列表页需要刷新
        REFRESHORDERDETAIL,    //有订单状态发生了变化--详情页需要刷新
        RANK_RECOMMAND_REQUEST_DATA_AND_SCORLL_TO_LONG,//当前页面已处在顶部，再次点击，刷新数据
        POI_SELECT_CHECK_REGIONS,//用于从外卖选择地址界面跳转到查询地址界面，选择地址
        ON_ADDRESS_SELECT,//用于查询地址，输入界面，选择许跳转到查询地址，请求当前位置
        ON_ADDRESS_EDIT,//用于查询地址，输入界面，编辑许跳转到确定地址
        SHOP_MENU_DATA_DONE,//店铺详情数据已经请求完成
        SEARCH_DISH_SUG_ITEM_CLICK,//外卖店内搜索弹出框联想词item被点击，用于关闭键盘
        HOMEFRAGMENT_REFRESH,//二楼下滑刷新
        EAT_WHAT_REFRESH_TAGS, // 吃什么刷新多次
        EAT_WHAT_NOTIFY,//吃什么列表圆角
        EAT_WHAT_GET_CARD,//吃什么首次加载完成
        EAT_WHAT_REFRESH_PAGE,//吃什么再次加载完成
        EAT_WHAT_GET_FIRST_CARD,//吃什么第一个ITEM计算结束，通知头部ITEM
        COUPON_CLOSURE,
        CLOSE_HOME,
        PUSH_DIALOG,
        CALLBACK_ADDRESS_CHANGED,
        ACCELEROMETER_DATA,  //传个加速度数据到移动互联详情页
        UPDATE_TITLE,     //跟新detail页的title

        ACTIVITY_ALPHA,   //标题栏跟随粘性头placeholder滑动到最顶部时,背景返回白色、状态栏返回默认色
        ACTIVITY_NORMAL,   //标题栏跟随粘性头placeholder滑动到非最顶部时，背景返回透明色、状态栏返回白色
        SHOP_HISTORY,
        UPDATE_SHOP_COUPON, //消息来自外卖确认订单，优惠券fragment
        DELIVERY_ORDER,// 用于触发外卖开启国彬等
        HOMEDATA_REFRESH,//更新二楼数据
        ECOLOGICAL_DATA_DONE,//首页二楼数据加载完成,需要给底部占空白位
        GUESS_DATA_SHOW,//首页热门推荐数据加载完成,可以展示
        SHOP_MENU_DISK_DETAILS_PLUS,// 门店详情完成菜品页滚动到评论页的任务
        TO_ADD_ADDRESS,//去添加收货地址
        CLICK_SHARE_IN_DETAIL_PAGE,//移动互联详情页点击分享
        PAY_SUCCESS_H5,
        BRIDGE_EVENT,//related to H5 Bridge
        HOME_USER_GUIDE,//控制新人指南层显示或隐藏
        SHOPCAR_REQUEST_DATA_DONE,//购物车上层数据以及下层数据都请求完成
        REQUEST_DISH_COMMENT,//请求商品评论
        SHOPMENU_LIST_MODE_CHANGE,//门店菜单列表模式被修改了
        PROCESS_BUY_NUMBER,//对+-数量做处理
        GLOBAL_SHOPCAR_OPERATE,//全局浮层发生了商品购买与删除行为
        GLOBAL_SHOPCAR_SUBMIT,//全局浮层点击“去结算”
        GLOBAL_SHOPCAR_GETDISHINFO,//获取购物车上层数据时,完成加载
        GLOBAL_SHOPCAR_REFRESH,//下一个门店重新复购
        SHOPCAR_NEED_REFRESH,//根据时间判断门店是否需要刷新购物车层
        HOME_NEWUSER_COUPON,//用于给二楼通知红包弹窗已经消失
        ECOLOGICAL_CATEGORY,//点击首页二楼
        IMAGE_PICK_ADDED,//选择图片
        IMAGE_PICK_REMOVED,//取消选择图片
        IMAGE_CHOSEN_DELETE,
        IMAGES_HAVE_CHOSEN,
        SHOP_SPELL_REQUIRE_CATEGORY,//接收uc广播，触发更新店铺类别的下拉门店列表的网络请求
        SHOP_SPELL_DELETE,//接收uc广播，触发入围店铺列表中被删除的店铺id
        SHOP_ITEM_HORIZONTAL_SCROLL,//首页/二楼/拼饭列表上的部分控件需要在外层dep组件随着ItemView的拖动而响应相关动画，依赖于DEP框架的EDA组件的反射和动态注册，
        SCREENSHOT_SHARE_COMPLETE,//依靠订单详情页截屏触发用户签名
        CHANGE_PUSH_MSG_STATE,//推送功能被修改了，通知个人中心收集数据
        COMPLAIN_COMMIT,//提交了投诉成功了
        SHARE_RESP_OK,//分享成功
        SHARE_RESP_CANCEL,//分享取消
        SHARE_RESP_AUTH_DENIED,//分享被拒绝
        SHARE_RESP_UNSUPPORT,//分享未支持
        SHARE_RESP_OTHERS,//分享其他情况
        PARTIAL_REFUND_FINISH,// 部分退款成功了
        SHOPMENU_HEADER_COLLPASE,//店铺详情的bulltin头部收缩
        SHOPCAR_CLOSE,//关闭购物车层，如在queue模式下，同时将queue消失
        SHOPMENU_ANNOUNCE_SHOW,//店铺详情公告需要展示
        HOME_REQUEST_DEFAULT_WORD,//请求首页搜索词
        DISLIKE_BUTTON_CLICK,//点击了不喜欢按钮
        LONG_PRESS_RESPONSE_LAYOUT_SHOW,//是否让scrollview响应长按事件
        MARKETING_FLOAT_SHOW,//营销广告浮层显示
        USERCENTER_VIP_INFO_SHOW,//控制个人中心会员与普通用户的信息显示
        GLOBAL_REDDOT,//控制个人中心浅色背景
        DELETE_ORDER,//删除无效订单，移除本地显示
        DELETE_COLLECT_SHOP,//删除收藏的店铺，移除本地显示
        REFUND_APPLY_SUCCESS,//退款申请成功
        DISMISS_SUSPENDBUTTONCONTAINER,//关闭赞弹窗
        ORDER_STATUS_SYNCHRONIZER,//分别用来更新h5订单列表及详情
        HOME_SECOND_FLOOR_SHOW,//首页二楼tab栏出现的动画
        HOME_SECOND_FLOOR_HIDE,//首页二楼tab栏消失的动画
        SELECT_PHOTO,//选择了相册图片
        STATBUKS_SCROLL_LAYOUT_UP,//底部统计上划
        STATBUKS_SCROLL_LAYOUT_DOWN,//底部统计下划
        ATME_TITLE_RED_BG,//个人中心标题背景显示红色
        ATME_TITLE_GOLD_BG,//个人中心标题背景显示黄色
        ATME_TITLE_NO_LOGIN_BG,//个人中心标题背景显示用户未登录样式
        /**
         * The semicolon closes the constant list; a new constant goes before it, with this one's
         * semicolon turned into a comma.
         */
        PRIVILEGE_COUPON_GET;//个人中心点击领劵

    }

}

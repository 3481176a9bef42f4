package me.ele.account.biz.model.user;

/**
 * The "memberDesc" object of UserVipInfo. Gson fills only the fields a class declares, and no
 * code reads this one's content yet, so it declares none.
 */
public class FoodAttr2 {
}

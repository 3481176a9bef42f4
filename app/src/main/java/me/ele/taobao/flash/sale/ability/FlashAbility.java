package me.ele.taobao.flash.sale.ability;

/**
 * What a flash sale session controller works through.
 */
public interface FlashAbility {
}

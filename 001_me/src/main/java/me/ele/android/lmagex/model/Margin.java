package me.ele.android.lmagex.model;

/**
 * Margin has no members of its own; all edge state lives in latestAddCartVO.
 */
public class Margin extends latestAddCartVO {
}

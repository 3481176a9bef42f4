package me.ele.hotfix;

/**
 * Holds nothing. Classes name it in a branch that never runs, so each of them refers to a class
 * outside its own dex and is not pre-verified; that keeps them replaceable by a patch.
 */
public class Hack {
}

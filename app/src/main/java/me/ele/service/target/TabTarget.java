package me.ele.service.target;

/**
 * The tab a TabEvent is aimed at.
 */
public class TabTarget {
}

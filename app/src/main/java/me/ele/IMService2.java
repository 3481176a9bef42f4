package me.ele;

/**
 * The IM service of a chat screen, handed out by BaseIMActivity.getSystemService for the IM
 * service name. The screen itself implements it.
 */
public interface IMService2 {
}

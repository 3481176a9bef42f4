/*
 * Plain data holder for a numeric download status code and its message.
 */
package me.ele.dynamic.model;

public class DownloadStatus {
  public int code;
  public String message;
}

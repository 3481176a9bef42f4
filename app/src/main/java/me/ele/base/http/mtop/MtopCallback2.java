package me.ele.base.http.mtop;

/** Marks a page that hands its mtop requests' results on to its web content. */
public interface MtopCallback2 {
}

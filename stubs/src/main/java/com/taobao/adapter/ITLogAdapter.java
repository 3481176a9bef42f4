// Stand-in for the media SDK's log adapter (com.taobao.adapter.ITLogAdapter): the host app hands one in to receive the player's log lines.
package com.taobao.adapter;

public interface ITLogAdapter {

    void tlogD(String msg);

    void tlogI(String msg);

    void tlogW(String msg);

    void tlogE(String msg);
}

package com.lorradex.http8;

import java.io.IOException;

/** Receives the outcome of an enqueued call. */
public interface Callback {

    void onFailure(Call2 call, IOException e);

    void onResponse(Call2 call, ResponseBody2 response) throws IOException;
}

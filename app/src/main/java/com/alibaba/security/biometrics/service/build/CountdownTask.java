/*
 * Each timer firing decrements the shared countdown's count; on reaching zero or below it pins the
 * count at 0, cancels and clears the timer, then reports the count to any listener.
 */
package com.alibaba.security.biometrics.service.build;

import java.util.TimerTask;

public class CountdownTask extends TimerTask {
    public final CountdownTimer countdown;
    
    public CountdownTask(CountdownTimer countdown) {
        this.countdown = countdown;
    }
    
    @Override
    public void run() {
        --countdown.count;
        
        if (countdown.count <= 0) {
            countdown.count = 0;
            if (null != countdown.timer) {
                countdown.timer.cancel();
                countdown.timer = null;
            }
        }
        
        if (countdown.listener != null) {
            countdown.listener.onTick(countdown.count);
        }
    }
}

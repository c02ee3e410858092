/*
 * Holds a millisecond start time that counts as due once it is positive and earlier than
 * TimeUtils.millis(); reset sets it to 0, which is never due.
 */
package com.cyralix.blackmakerx;

import com.badlogic.gdx.utils.TimeUtils;

public class CooldownTimer {
    private long startTime;

    public CooldownTimer(){
    }

    public void setStartTime(long newTimer){
        startTime = newTimer;
    }

    public boolean isDue() {
        return startTime > 0 && startTime < TimeUtils.millis();
    }

    public void reset() {
        startTime = 0;
    }
}

/*
 * Keeps a static list of key/value entries, each with a time-to-live of 2 ticks. swapValue stores
 * a new value for a key, returns the previous one (0 for a new key) and renews its TTL; tickAll
 * decrements every TTL and drops entries that reach 0, so a key not swapped during two ticks is
 * forgotten and its next swap returns 0.
 */
package com.cyralix.blackmakerx;

import com.badlogic.gdx.utils.Array;

public class SmoothedValue {
    private int key;
    private float value;
    private byte ttl;

    static private Array<SmoothedValue> instances = new Array<SmoothedValue>();

    private SmoothedValue(int key_, float value_) {
        key = key_;
        value = value_;
        ttl = 2;
    }

    public static void clearAll() {
        instances.clear();
    }

    public static void tickAll() {
        // Iterates backwards so removeIndex does not shift entries that are still to be visited.
        for (int i = instances.size - 1; i >= 0; i--){
            SmoothedValue self = instances.get(i);
            self.ttl --;
            if (self.ttl <= 0)
                instances.removeIndex(i);
        }
    }

    public static float swapValue(int key_, float value_) {
        // Linear search by key; a key is added only when not found, so each key appears at most
        // once.
        for (SmoothedValue self : instances){
            if (self.key == key_) {
                float result = self.value;
                self.ttl = 2;
                self.value = value_;
                return result;
            }
        }
        instances.add(new SmoothedValue(key_, value_));
        return 0;
    }
}

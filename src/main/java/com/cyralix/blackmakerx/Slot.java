/*
 * Mutable pair of an int index and a float weight, with public fields and no behaviour.
 */
package com.cyralix.blackmakerx;

public class Slot {
    public int index;
    public float weight;

    public Slot() {

    }
}

/*
 * Int constants for three upgrade phases, numbered 0, 1 and 2 in order.
 */
package com.talnevik.bleuniplugin.convert;

public class HXBLEUpgradePhase {
    public static final int Prepare = 0;
    public static final int Updating = 1;
    public static final int End = 2;
}

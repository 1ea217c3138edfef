/*
 * Holds the Determined Rush active and cooldown tick counts for the HUD panel. set stores values
 * floored at zero, and clear zeroes both counts.
 */
package com.callavo.realknifemod.client;

public class DeterminedRushClientData {

    private static int activeTicks = 0;
    private static int cooldownTicks = 0;

    public static void set(int activeTicksValue, int cooldownTicksValue) {
        activeTicks = Math.max(0, activeTicksValue);
        cooldownTicks = Math.max(0, cooldownTicksValue);
    }

    public static int getActiveTicks() {
        return activeTicks;
    }

    public static int getCooldownTicks() {
        return cooldownTicks;
    }

    public static void clear() {
        activeTicks = 0;
        cooldownTicks = 0;
    }
}

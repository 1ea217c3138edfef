// Stand-in for the host (Minecraft): a player's item cooldowns in ticks, counting down each player tick.
package net.minecraft.util;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.item.Item;

public class CooldownTracker {
    private final Map<Item, Integer> ticksLeft = new HashMap<>();

    public boolean func_185141_a(Item item) {
        return getTicksLeft(item) > 0;
    }

    /**
     * Only records ticks; Minecraft's server tracker also sends each new cooldown to the client.
     */
    public void func_185145_a(Item item, int ticks) {
        if (ticks > 0) {
            ticksLeft.put(item, ticks);
        } else {
            ticksLeft.remove(item);
        }
    }

    public void func_185142_b(Item item) {
        ticksLeft.remove(item);
    }

    public int getTicksLeft(Item item) {
        return ticksLeft.getOrDefault(item, 0);
    }

    public void tick() {
        ticksLeft.replaceAll((item, ticks) -> ticks - 1);
        ticksLeft.values().removeIf(ticks -> ticks <= 0);
    }
}

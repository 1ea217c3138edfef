// Stand-in for UndertaleCraft: the per-player variables (LV and soul) it attaches as a capability.
package net.mcreator.undertalecraft;

import net.minecraftforge.common.capabilities.Capability;

public class UndertalecraftModVariables {
    public static Capability<PlayerVariables> PLAYER_VARIABLES_CAPABILITY = new Capability<>();

    public static class PlayerVariables {
        public double LV = 0;
        public String soul = "";
    }
}

// Stand-in for the host (Forge): the physical side; this host runs as CLIENT (integrated server).
package net.minecraftforge.api.distmarker;

public enum Dist {
    CLIENT, DEDICATED_SERVER
}

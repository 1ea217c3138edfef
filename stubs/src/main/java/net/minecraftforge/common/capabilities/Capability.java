// Stand-in for the host (Forge): a key under which an entity carries extra data (compared by identity).
package net.minecraftforge.common.capabilities;

public class Capability<T> {
}

// Stand-in for the host (Forge): a registry of named entries of one type, in registration order.
package net.minecraftforge.registries;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import net.minecraft.util.ResourceLocation;

public class IForgeRegistry<V extends ForgeRegistryEntry<V>> {
    private final Class<V> type;
    private final Map<ResourceLocation, V> entries = new LinkedHashMap<>();

    public IForgeRegistry(Class<V> type) {
        this.type = type;
    }

    public synchronized void register(V value) {
        ResourceLocation name = value.getRegistryName();
        if (name == null) {
            throw new IllegalArgumentException("No registry name: " + value);
        }
        if (entries.putIfAbsent(name, value) != null) {
            throw new IllegalArgumentException("Duplicate registry name: " + name);
        }
    }

    /**
     * Unknown names give null here; Forge's defaulted registries, such as items, give their
     * default entry instead.
     */
    public synchronized V getValue(ResourceLocation name) {
        return entries.get(name);
    }

    public synchronized Set<ResourceLocation> getKeys() {
        return new LinkedHashSet<>(entries.keySet());
    }

    public Class<V> getRegistrySuperType() {
        return type;
    }
}

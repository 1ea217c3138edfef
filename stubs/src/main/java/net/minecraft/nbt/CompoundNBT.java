// Stand-in for the host (Minecraft): a tag of named numbers (immutable, so a map copy is deep); missing reads 0.
package net.minecraft.nbt;

import java.util.LinkedHashMap;
import java.util.Map;

public class CompoundNBT {
    private final Map<String, Number> values = new LinkedHashMap<>();

    private Number get(String key) {
        Number value = values.get(key);
        return value == null ? 0 : value;
    }

    public int func_74762_e(String key) {
        return get(key).intValue();
    }

    public void func_74768_a(String key, int value) {
        values.put(key, value);
    }

    public long func_74763_f(String key) {
        return get(key).longValue();
    }

    public void func_74772_a(String key, long value) {
        values.put(key, value);
    }

    public double func_74769_h(String key) {
        return get(key).doubleValue();
    }

    public void func_74780_a(String key, double value) {
        values.put(key, value);
    }

    public boolean func_74767_n(String key) {
        return get(key).byteValue() != 0;
    }

    public void func_74757_a(String key, boolean value) {
        values.put(key, (byte) (value ? 1 : 0));
    }

    public void func_82580_o(String key) {
        values.remove(key);
    }

    public boolean isEmpty() {
        return values.isEmpty();
    }

    public CompoundNBT copy() {
        CompoundNBT copy = new CompoundNBT();
        copy.values.putAll(values);
        return copy;
    }

    /**
     * Prints the map form such as {a=1}, not Minecraft's SNBT form with typed suffixes such as
     * {a:1b}.
     */
    @Override
    public String toString() {
        return values.toString();
    }
}

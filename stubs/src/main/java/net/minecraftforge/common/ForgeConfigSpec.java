// Stand-in for the host (Forge): config values with defaults and ranges, read from and written to a TOML file.
package net.minecraftforge.common;

import com.electronwill.nightconfig.core.CommentedConfig;
import com.electronwill.nightconfig.core.file.FileNotFoundAction;
import com.electronwill.nightconfig.core.io.WritingMode;
import com.electronwill.nightconfig.toml.TomlFormat;
import com.electronwill.nightconfig.toml.TomlParser;
import com.electronwill.nightconfig.toml.TomlWriter;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.function.Function;

public class ForgeConfigSpec {
    public final List<ConfigValue<?>> values;

    private ForgeConfigSpec(List<ConfigValue<?>> values) {
        this.values = List.copyOf(values);
    }

    // Reads the file (writing it with the defaults when missing); a bad or missing value takes its default.
    public void load(Path file) throws IOException {
        if (!Files.exists(file)) {
            CommentedConfig out = TomlFormat.newConfig(LinkedHashMap::new);
            for (ConfigValue<?> v : values) {
                out.set(v.path, v.def);
                out.setComment(v.path, v.comment);
            }
            Files.createDirectories(file.getParent());
            new TomlWriter().write(out, file, WritingMode.REPLACE);
        }
        CommentedConfig in = new TomlParser().parse(file, FileNotFoundAction.THROW_ERROR);
        // A bad or missing value is replaced only in memory; Forge instead corrects the file and
        // saves it.
        values.forEach(v -> v.read(in.get(v.path)));
    }

    public static class ConfigValue<T> {
        public final List<String> path;
        public final String comment;
        public final T def;
        private final Function<Object, T> check;
        private T value;

        ConfigValue(List<String> path, String comment, T def, Function<Object, T> check) {
            this.path = path;
            this.comment = comment;
            this.def = def;
            this.check = check;
            this.value = def;
        }

        void read(Object raw) {
            T checked = check.apply(raw);
            value = checked != null ? checked : def;
        }

        public T get() {
            return value;
        }

        public void set(T value) {
            this.value = value;
        }
    }

    public static class BooleanValue extends ConfigValue<Boolean> {
        BooleanValue(List<String> path, String comment, boolean def) {
            super(path, comment, def, raw -> raw instanceof Boolean b ? b : null);
        }
    }

    public static class IntValue extends ConfigValue<Integer> {
        IntValue(List<String> path, String comment, int def, int min, int max) {
            // An out-of-range value falls back to the default here, whereas Forge clamps it to the
            // nearer bound.
            super(path, comment, def, raw -> (raw instanceof Integer || raw instanceof Long)
                    && ((Number) raw).longValue() >= min && ((Number) raw).longValue() <= max ? ((Number) raw).intValue() : null);
        }
    }

    public static class DoubleValue extends ConfigValue<Double> {
        DoubleValue(List<String> path, String comment, double def, double min, double max) {
            // Out of range also gives the default here; Forge clamps.
            super(path, comment, def, raw -> raw instanceof Number n
                    && n.doubleValue() >= min && n.doubleValue() <= max ? n.doubleValue() : null);
        }
    }

    public static class Builder {
        private final List<String> section = new ArrayList<>();
        private final List<ConfigValue<?>> values = new ArrayList<>();
        private String comment;

        public Builder comment(String comment) {
            this.comment = comment;
            return this;
        }

        public Builder push(String name) {
            section.add(name);
            return this;
        }

        public Builder pop() {
            section.remove(section.size() - 1);
            return this;
        }

        public BooleanValue define(String key, boolean def) {
            return add(new BooleanValue(path(key), takeComment(null), def));
        }

        public IntValue defineInRange(String key, int def, int min, int max) {
            return add(new IntValue(path(key), takeComment("Range: " + min + " ~ " + max), def, min, max));
        }

        public DoubleValue defineInRange(String key, double def, double min, double max) {
            return add(new DoubleValue(path(key), takeComment("Range: " + min + " ~ " + max), def, min, max));
        }

        public ForgeConfigSpec build() {
            return new ForgeConfigSpec(values);
        }

        private List<String> path(String key) {
            List<String> p = new ArrayList<>(section);
            p.add(key);
            return List.copyOf(p);
        }

        private String takeComment(String range) {
            String c = comment == null ? range : range == null ? comment : comment + "\n" + range;
            comment = null;
            return c;
        }

        private <V extends ConfigValue<?>> V add(V value) {
            values.add(value);
            return value;
        }
    }
}

// Stand-in for the host (Minecraft): a world holding entities and game time; records the sounds and entity events it is asked to play.
package net.minecraft.world;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.function.Predicate;
import javax.annotation.Nullable;
import net.minecraft.entity.Entity;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.util.SoundCategory;
import net.minecraft.util.SoundEvent;
import net.minecraft.util.math.AxisAlignedBB;

public abstract class World {
    public record Sound(@Nullable PlayerEntity except, double x, double y, double z, SoundEvent sound,
                        SoundCategory category, float volume, float pitch) {
    }

    public record EntityEvent(Entity entity, byte id) {
    }

    public final boolean field_72995_K;
    public final Random field_73012_v;
    public final List<Sound> sounds = new ArrayList<>();
    public final List<EntityEvent> entityEvents = new ArrayList<>();
    protected long gameTime;
    private final List<Entity> entities = new ArrayList<>();

    protected World(boolean isClientSide, long seed) {
        this.field_72995_K = isClientSide;
        this.field_73012_v = new Random(seed);
    }

    public long func_82737_E() {
        return gameTime;
    }

    public void addFreshEntity(Entity entity) {
        entity.field_70170_p = this;
        entities.add(entity);
    }

    public List<Entity> getEntities() {
        return new ArrayList<>(entities);
    }

    /**
     * Only records the request; Minecraft's server world sends it to nearby players except the one
     * given, and its client world plays it only for the local player.
     */
    public void func_184148_a(@Nullable PlayerEntity except, double x, double y, double z, SoundEvent sound,
                              SoundCategory category, float volume, float pitch) {
        sounds.add(new Sound(except, x, y, z, sound, category, volume, pitch));
    }

    /**
     * Only recorded; Minecraft's server world sends it to tracking clients.
     */
    public void func_72960_a(Entity entity, byte id) {
        entityEvents.add(new EntityEvent(entity, id));
    }

    public <T extends Entity> List<T> func_175647_a(Class<? extends T> type, AxisAlignedBB box,
                                                    @Nullable Predicate<? super T> predicate) {
        List<T> found = new ArrayList<>();
        for (Entity entity : entities) {
            if (type.isInstance(entity) && entity.func_174813_aQ().func_72326_a(box)) {
                T t = type.cast(entity);
                if (predicate == null || predicate.test(t)) {
                    found.add(t);
                }
            }
        }
        return found;
    }
}

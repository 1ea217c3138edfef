// Stand-in for the host (Minecraft): an entity with a position, a size, a look direction, motion, persistent data and capabilities.
package net.minecraft.entity;

import java.util.HashMap;
import java.util.Map;
import javax.annotation.Nullable;
import net.minecraft.nbt.CompoundNBT;
import net.minecraft.util.Direction;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.math.vector.Vector3d;
import net.minecraft.world.World;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.util.LazyOptional;

public abstract class Entity {
    public World field_70170_p;
    public float field_70177_z;
    public float field_70125_A;
    public boolean field_70160_al;
    public int field_70172_ad;
    public int field_70173_aa;
    protected boolean dead;
    private final float width;
    private final float height;
    private double x;
    private double y;
    private double z;
    private Vector3d motion = new Vector3d(0, 0, 0);
    private boolean shiftKeyDown;
    private final CompoundNBT persistentData = new CompoundNBT();
    private final Map<Capability<?>, Object> capabilities = new HashMap<>();

    protected Entity(World world, float width, float height) {
        this.field_70170_p = world;
        this.width = width;
        this.height = height;
    }

    public void setPos(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public double func_226277_ct_() {
        return x;
    }

    public double func_226278_cu_() {
        return y;
    }

    public double func_226281_cx_() {
        return z;
    }

    public Vector3d func_213303_ch() {
        return new Vector3d(x, y, z);
    }

    public float func_213311_cf() {
        return width;
    }

    public float func_213302_cg() {
        return height;
    }

    public AxisAlignedBB func_174813_aQ() {
        return new AxisAlignedBB(x - width / 2, y, z - width / 2, x + width / 2, y + height, z + width / 2);
    }

    public Vector3d func_70040_Z() {
        double yaw = Math.toRadians(field_70177_z);
        double pitch = Math.toRadians(field_70125_A);
        return new Vector3d(-Math.sin(yaw) * Math.cos(pitch), -Math.sin(pitch), Math.cos(yaw) * Math.cos(pitch));
    }

    /**
     * Only adds to the motion vector; Minecraft's push also marks the entity as having an impulse,
     * which this stub does not track.
     */
    public void func_70024_g(double dx, double dy, double dz) {
        motion = motion.func_72441_c(dx, dy, dz);
    }

    public Vector3d getDeltaMovement() {
        return motion;
    }

    public boolean func_70089_S() {
        return !dead;
    }

    public boolean func_175149_v() {
        return false;
    }

    public boolean func_225608_bj_() {
        return shiftKeyDown;
    }

    public void setShiftKeyDown(boolean down) {
        shiftKeyDown = down;
    }

    public CompoundNBT getPersistentData() {
        return persistentData;
    }

    /**
     * The side argument is ignored here, and capabilities come only from attachCapability, not
     * from providers attached through a Forge event.
     */
    @SuppressWarnings("unchecked")
    public <T> LazyOptional<T> getCapability(Capability<T> cap, @Nullable Direction side) {
        T value = (T) capabilities.get(cap);
        return value == null ? LazyOptional.empty() : LazyOptional.of(value);
    }

    public <T> void attachCapability(Capability<T> cap, T instance) {
        capabilities.put(cap, instance);
    }
}

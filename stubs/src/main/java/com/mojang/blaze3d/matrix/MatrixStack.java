// Stand-in for the host (Minecraft): a pose stack that records the transforms applied since the last push.
package com.mojang.blaze3d.matrix;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;
import net.minecraft.util.math.vector.Quaternion;

public class MatrixStack {
    public record Op(String kind, String axis, float x, float y, float z) {
        public float degrees() {
            return x;
        }

        @Override
        public String toString() {
            return kind.equals("rotate") ? "rotate " + axis + " " + x : kind + " " + x + " " + y + " " + z;
        }
    }

    private final Deque<List<Op>> saved = new ArrayDeque<>();
    private List<Op> ops = new ArrayList<>();

    /**
     * Starts an empty op list, so pose() shows only transforms since the last push; the real
     * pushPose copies the current matrix, so earlier transforms stay in effect.
     */
    public void func_227860_a_() {
        saved.push(ops);
        ops = new ArrayList<>();
    }

    public void func_227865_b_() {
        if (saved.isEmpty()) {
            throw new IllegalStateException("pop without push");
        }
        ops = saved.pop();
    }

    public void func_227861_a_(double x, double y, double z) {
        ops.add(new Op("translate", null, (float) x, (float) y, (float) z));
    }

    public void func_227863_a_(Quaternion rotation) {
        ops.add(new Op("rotate", rotation.axisName(), rotation.degrees, 0, 0));
    }

    public void func_227862_a_(float x, float y, float z) {
        ops.add(new Op("scale", null, x, y, z));
    }

    public List<Op> pose() {
        return List.copyOf(ops);
    }

    public int depth() {
        return saved.size();
    }
}

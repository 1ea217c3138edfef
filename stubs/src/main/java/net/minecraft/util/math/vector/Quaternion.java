// Stand-in for the host (Minecraft): a rotation about an axis; keeps the axis and degrees it was made from.
package net.minecraft.util.math.vector;

public class Quaternion {
    /**
     * Minecraft's quaternion keeps only its four components; the axis and degrees fields and
     * axisName exist only in this stub.
     */
    public final Vector3f axis;
    public final float degrees;
    public final float i;
    public final float j;
    public final float k;
    public final float r;

    public Quaternion(Vector3f axis, float degrees) {
        this.axis = axis;
        this.degrees = degrees;
        double half = Math.toRadians(degrees) / 2;
        float sin = (float) Math.sin(half);
        i = axis.x * sin;
        j = axis.y * sin;
        k = axis.z * sin;
        r = (float) Math.cos(half);
    }

    public String axisName() {
        if (axis.x != 0 && axis.y == 0 && axis.z == 0) {
            return (axis.x < 0 ? "-" : "") + "X";
        }
        if (axis.x == 0 && axis.y != 0 && axis.z == 0) {
            return (axis.y < 0 ? "-" : "") + "Y";
        }
        if (axis.x == 0 && axis.y == 0 && axis.z != 0) {
            return (axis.z < 0 ? "-" : "") + "Z";
        }
        return "(" + axis.x + ", " + axis.y + ", " + axis.z + ")";
    }
}

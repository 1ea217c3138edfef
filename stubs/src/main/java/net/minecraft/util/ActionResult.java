// Stand-in for the host (Minecraft): the outcome of using an item.
package net.minecraft.util;

public class ActionResult<T> {
    private final ActionResultType result;

    /**
     * The object is dropped in this stub; Minecraft's ActionResult keeps it.
     */
    public ActionResult(ActionResultType result, T object) {
        this.result = result;
    }

    public ActionResultType func_188397_a() {
        return result;
    }

    public static <T> ActionResult<T> func_226249_b_(T object) {
        return new ActionResult<>(ActionResultType.CONSUME, object);
    }

    public static <T> ActionResult<T> func_226250_c_(T object) {
        return new ActionResult<>(ActionResultType.PASS, object);
    }

    public static <T> ActionResult<T> func_226251_d_(T object) {
        return new ActionResult<>(ActionResultType.FAIL, object);
    }
}

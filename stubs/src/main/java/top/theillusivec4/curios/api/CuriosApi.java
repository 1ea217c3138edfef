// Stand-in for Curios: the helper and the slot types registered by IMC.
package top.theillusivec4.curios.api;

import java.util.LinkedHashSet;
import java.util.Set;
import top.theillusivec4.curios.api.type.util.ICuriosHelper;

public class CuriosApi {
    public static final Set<String> SLOT_TYPES = new LinkedHashSet<>();
    private static final ICuriosHelper HELPER = new ICuriosHelper() {
    };

    public static ICuriosHelper getCuriosHelper() {
        return HELPER;
    }
}

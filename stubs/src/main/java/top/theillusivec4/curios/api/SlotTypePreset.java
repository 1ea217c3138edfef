// Stand-in for Curios: preset slot types.
package top.theillusivec4.curios.api;

import java.util.Locale;

/**
 * Offers only NECKLACE, whereas Curios defines several more presets.
 */
public enum SlotTypePreset {
    NECKLACE;

    public String getIdentifier() {
        return name().toLowerCase(Locale.ROOT);
    }

    public SlotTypeMessage.Builder getMessageBuilder() {
        return new SlotTypeMessage.Builder(getIdentifier());
    }
}

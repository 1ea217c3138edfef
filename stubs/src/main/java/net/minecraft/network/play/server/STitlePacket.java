// Stand-in for the host (Minecraft): the packet that shows a title or subtitle, with fade in / stay / fade out ticks.
package net.minecraft.network.play.server;

import net.minecraft.network.IPacket;
import net.minecraft.util.text.ITextComponent;

public class STitlePacket implements IPacket {
    public enum Type {
        TITLE, SUBTITLE
    }

    private final Type type;
    private final ITextComponent text;
    private final int stay;

    public STitlePacket(Type type, ITextComponent text, int fadeIn, int stay, int fadeOut) {
        this.type = type;
        this.text = text;
        this.stay = stay;
    }

    public Type getType() {
        return type;
    }

    public ITextComponent getText() {
        return text;
    }

    public int getStay() {
        return stay;
    }
}

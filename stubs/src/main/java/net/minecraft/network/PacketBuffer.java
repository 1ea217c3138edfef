// Stand-in for the host (Minecraft): packet bytes on a netty buffer; item stacks travel as registry name and count.
package net.minecraft.network;

import io.netty.buffer.ByteBuf;
import java.nio.charset.StandardCharsets;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.registries.ForgeRegistries;

public class PacketBuffer {
    private final ByteBuf buf;

    public PacketBuffer(ByteBuf buf) {
        this.buf = buf;
    }

    public PacketBuffer writeInt(int value) {
        buf.writeInt(value);
        return this;
    }

    public int readInt() {
        return buf.readInt();
    }

    /**
     * Only the registry name and count are written, so the tag and damage are lost on read; the
     * game writes the numeric registry id and the stack's tag.
     */
    public PacketBuffer func_150788_a(ItemStack stack) {
        buf.writeBoolean(!stack.func_190926_b());
        if (!stack.func_190926_b()) {
            byte[] name = stack.func_77973_b().getRegistryName().toString().getBytes(StandardCharsets.UTF_8);
            buf.writeInt(name.length).writeBytes(name).writeByte(stack.func_190916_E());
        }
        return this;
    }

    public ItemStack func_150791_c() {
        if (!buf.readBoolean()) {
            return ItemStack.field_190927_a;
        }
        String name = buf.readCharSequence(buf.readInt(), StandardCharsets.UTF_8).toString();
        Item item = ForgeRegistries.ITEMS.getValue(new ResourceLocation(name));
        int count = buf.readByte();
        return item == null ? ItemStack.field_190927_a : new ItemStack(item, count);
    }
}

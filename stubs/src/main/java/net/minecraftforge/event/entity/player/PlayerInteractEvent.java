// Stand-in for the host (Forge): a player's interaction; RightClickItem is posted before an item's use.
package net.minecraftforge.event.entity.player;

import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.item.ItemStack;
import net.minecraft.util.ActionResultType;
import net.minecraft.util.Hand;
import net.minecraftforge.eventbus.api.Event;

/**
 * Forge derives this from PlayerEvent and also gives hand, position, face and side; the stub keeps
 * player and hand, with no hand getter.
 */
public class PlayerInteractEvent extends Event {
    private final PlayerEntity player;
    private final Hand hand;
    private ActionResultType cancellationResult = ActionResultType.PASS;

    public PlayerInteractEvent(PlayerEntity player, Hand hand) {
        this.player = player;
        this.hand = hand;
    }

    public PlayerEntity getPlayer() {
        return player;
    }

    public ItemStack getItemStack() {
        return player.func_184586_b(hand);
    }

    public ActionResultType getCancellationResult() {
        return cancellationResult;
    }

    public void setCancellationResult(ActionResultType result) {
        this.cancellationResult = result;
    }

    public static class RightClickItem extends PlayerInteractEvent {
        public RightClickItem(PlayerEntity player, Hand hand) {
            super(player, hand);
        }

        @Override
        public boolean isCancelable() {
            return true;
        }
    }
}

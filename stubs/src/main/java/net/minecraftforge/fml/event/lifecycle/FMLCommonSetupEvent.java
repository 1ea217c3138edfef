// Stand-in for the host (Forge): common setup; work enqueued here runs after the event, on the main thread.
package net.minecraftforge.fml.event.lifecycle;

import java.util.ArrayList;
import java.util.List;
import net.minecraftforge.eventbus.api.Event;

public class FMLCommonSetupEvent extends Event {
    public final List<Runnable> enqueued = new ArrayList<>();

    public void enqueueWork(Runnable work) {
        enqueued.add(work);
    }
}

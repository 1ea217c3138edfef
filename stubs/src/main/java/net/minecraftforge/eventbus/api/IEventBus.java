// Stand-in for the host (Forge event bus): register(Class) takes static listeners, register(Object) instance ones.
package net.minecraftforge.eventbus.api;

public interface IEventBus {
    void register(Object target);

    /** Calls the listeners by priority; returns whether the event ended cancelled. */
    boolean post(Event event);
}

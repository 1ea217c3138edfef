// Stand-in for the host (Forge event bus): calls @SubscribeEvent listeners by priority, honouring cancellation.
package net.minecraftforge.eventbus;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import net.minecraftforge.event.RegistryEvent;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.eventbus.api.SubscribeEvent;

/**
 * Calls static listeners registered through a Class and instance listeners through an object,
 * sorted stably by priority; unlike Forge, which ignores an already registered target, registering
 * one twice here calls its listeners twice.
 */
public class EventBus implements IEventBus {
    private record Listener(Method method, Object target, EventPriority priority, boolean receiveCanceled) {
    }

    private final List<Listener> listeners = new ArrayList<>();

    @Override
    public synchronized void register(Object target) {
        boolean statics = target instanceof Class;
        Class<?> type = statics ? (Class<?>) target : target.getClass();
        for (Method m : type.getDeclaredMethods()) {
            SubscribeEvent s = m.getAnnotation(SubscribeEvent.class);
            if (s == null || Modifier.isStatic(m.getModifiers()) != statics) {
                continue;
            }
            if (m.getParameterCount() != 1 || !Event.class.isAssignableFrom(m.getParameterTypes()[0])) {
                throw new IllegalArgumentException("Listener must take one Event: " + m);
            }
            m.setAccessible(true);
            listeners.add(new Listener(m, statics ? null : target, s.priority(), s.receiveCanceled()));
        }
        listeners.sort(Comparator.comparing(Listener::priority));
    }

    @Override
    public boolean post(Event event) {
        List<Listener> snapshot;
        synchronized (this) {
            snapshot = List.copyOf(listeners);
        }
        for (Listener l : snapshot) {
            if (!accepts(l.method, event) || (event.isCanceled() && !l.receiveCanceled)) {
                continue;
            }
            try {
                l.method.invoke(l.target, event);
            } catch (InvocationTargetException e) {
                if (e.getCause() instanceof RuntimeException r) {
                    throw r;
                }
                if (e.getCause() instanceof Error err) {
                    throw err;
                }
                throw new IllegalStateException(e.getCause());
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        return event.isCanceled();
    }

    private static boolean accepts(Method m, Event event) {
        if (!m.getParameterTypes()[0].isInstance(event)) {
            return false;
        }
        // A registry event reaches only listeners naming its entry type (or a type variable / wildcard).
        return !(event instanceof RegistryEvent.Register<?> reg)
                || !(m.getGenericParameterTypes()[0] instanceof ParameterizedType p)
                || !(p.getActualTypeArguments()[0] instanceof Class<?> t)
                || t == reg.getRegistry().getRegistrySuperType();
    }
}

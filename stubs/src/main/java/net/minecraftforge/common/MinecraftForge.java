// Stand-in for Forge's MinecraftForge: the game's event bus.
package net.minecraftforge.common;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import net.minecraftforge.eventbus.api.SubscribeEvent;

public final class MinecraftForge {
    public static final EventBus EVENT_BUS = new EventBus();

    public static final class EventBus {
        private final List<Method> handlers = new ArrayList<>();

        /** Registers the class's static @SubscribeEvent methods. */
        public void register(Class<?> subscriber) {
            for (Method method : subscriber.getMethods())
                if (method.isAnnotationPresent(SubscribeEvent.class)) handlers.add(method);
        }

        /** Calls each handler whose parameter takes the event. */
        public void post(Object event) throws ReflectiveOperationException {
            for (Method handler : handlers)
                if (handler.getParameterTypes()[0].isInstance(event)) handler.invoke(null, event);
        }
    }
}

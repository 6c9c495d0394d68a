// Stand-in for Forge's net.minecraftforge.eventbus.EventBus: calls listeners by type and priority, honours cancelling.
package net.minecraftforge.eventbus;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.GenericEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.eventbus.api.SubscribeEvent;

public class EventBus implements IEventBus {
    record Listener(Object owner, Class<?> type, Type generic, EventPriority priority, boolean receiveCanceled, Consumer<Event> call) {}

    private final String name;
    private final List<Listener> listeners = new ArrayList<>();

    public EventBus(String name) { this.name = name; }

    public EventBus() { this("bus"); }

    public String name() { return name; }

    @Override
    public void register(Object target) {
        boolean statics = target instanceof Class<?>;
        Class<?> cls = statics ? (Class<?>) target : target.getClass();
        List<Method> methods = new ArrayList<>();
        for (Class<?> c = cls; c != null && c != Object.class; c = statics ? null : c.getSuperclass())
            for (Method m : c.getDeclaredMethods())
                if (m.isAnnotationPresent(SubscribeEvent.class) && Modifier.isStatic(m.getModifiers()) == statics) methods.add(m);
        methods.sort((a, b) -> a.getName().compareTo(b.getName()));
        for (Method m : methods) {
            if (m.getParameterCount() != 1 || !Event.class.isAssignableFrom(m.getParameterTypes()[0]))
                throw new IllegalArgumentException("@SubscribeEvent method " + m + " must take one Event");
            SubscribeEvent a = m.getAnnotation(SubscribeEvent.class);
            m.setAccessible(true);
            Type generic = null;
            if (GenericEvent.class.isAssignableFrom(m.getParameterTypes()[0])
                    && m.getGenericParameterTypes()[0] instanceof ParameterizedType pt) {
                Type arg = pt.getActualTypeArguments()[0];
                if (arg instanceof ParameterizedType p2) arg = p2.getRawType();
                if (arg instanceof Class<?>) generic = arg;
            }
            Object self = statics ? null : target;
            listeners.add(new Listener(target, m.getParameterTypes()[0], generic, a.priority(), a.receiveCanceled(), e -> invoke(m, self, e)));
        }
    }

    private static void invoke(Method m, Object self, Event e) {
        try {
            m.invoke(self, e);
        } catch (InvocationTargetException ex) {
            throw sneaky(ex.getCause());
        } catch (IllegalAccessException ex) {
            throw new RuntimeException(ex);
        }
    }

    @SuppressWarnings("unchecked")
    private static <X extends Throwable> RuntimeException sneaky(Throwable t) throws X {
        throw (X) t;
    }

    @Override
    public <T extends Event> void addListener(Consumer<T> consumer) {
        addListener(EventPriority.NORMAL, false, consumer);
    }

    @Override
    public <T extends Event> void addListener(EventPriority priority, Consumer<T> consumer) {
        addListener(priority, false, consumer);
    }

    @Override
    public <T extends Event> void addListener(EventPriority priority, boolean receiveCanceled, Consumer<T> consumer) {
        addListener(priority, receiveCanceled, eventTypeOf(consumer), consumer);
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T extends Event> void addListener(EventPriority priority, boolean receiveCanceled, Class<T> eventType, Consumer<T> consumer) {
        listeners.add(new Listener(consumer, eventType, null, priority, receiveCanceled, e -> ((Consumer<Event>) consumer).accept(e)));
    }

    @Override
    public <T extends GenericEvent<? extends F>, F> void addGenericListener(Class<F> genericClass, Consumer<T> consumer) {
        addGenericListener(genericClass, EventPriority.NORMAL, false, eventTypeOf(consumer), consumer);
    }

    @Override
    @SuppressWarnings({"unchecked", "rawtypes"})
    public <T extends GenericEvent<? extends F>, F> void addGenericListener(Class<F> genericClass, EventPriority priority, boolean receiveCanceled, Class<T> eventType, Consumer<T> consumer) {
        listeners.add(new Listener(consumer, eventType, genericClass, priority, receiveCanceled, e -> ((Consumer) consumer).accept(e)));
    }

    private static final Pattern CAST = Pattern.compile("cannot be cast to (?:class )?([\\w.$]+)");

    // Infers a lambda's or method reference's event type: its generated accept(Object) casts the argument to
    // the parameter type first, so a probe object fails that cast and the exception names the type.
    @SuppressWarnings({"unchecked", "rawtypes"})
    static <T> Class<T> eventTypeOf(Consumer<?> consumer) {
        // Unlike Forge, which reads the listener's type from its generic signature without calling
        // it, this probe really runs the consumer: one that takes Event or Object executes its
        // body once on a bare Object, and any RuntimeException it throws is swallowed.
        try {
            ((Consumer) consumer).accept(new Object());
        } catch (ClassCastException ex) {
            Matcher m = CAST.matcher(String.valueOf(ex.getMessage()));
            if (m.find()) {
                try {
                    Class<?> c = Class.forName(m.group(1), false, consumer.getClass().getClassLoader());
                    if (Event.class.isAssignableFrom(c)) return (Class<T>) c;
                } catch (ClassNotFoundException ignored) {
                }
            }
            throw new IllegalArgumentException("cannot infer the event type of " + consumer, ex);
        } catch (RuntimeException ex) {
            // the listener took a plain Event/Object: it hears everything
        }
        return (Class<T>) Event.class;
    }

    @Override
    public void unregister(Object target) {
        listeners.removeIf(l -> l.owner() == target);
    }

    @Override
    public boolean post(Event event) {
        List<Listener> snapshot = new ArrayList<>(listeners);
        for (EventPriority p : EventPriority.values()) {
            for (Listener l : snapshot) {
                if (l.priority() != p || !l.type().isInstance(event)) continue;
                if (l.generic() != null && event instanceof GenericEvent<?> g && !l.generic().equals(g.getGenericType())) continue;
                if (event.isCanceled() && !l.receiveCanceled()) continue;
                l.call().accept(event);
            }
        }
        return event.isCanceled();
    }

    public int listenerCount() { return listeners.size(); }
}

/*
 * Static, synchronized free lists per class: obtain pops the most recently recycled instance or
 * builds a new one, and recycle pushes an object back unless its class already holds
 * MAX_PER_CLASS. Pooled objects are not reset here, so each pooled type clears itself on create or
 * recycle.
 */
package pool;

import java.util.ArrayDeque;
import java.util.HashMap;
import java.util.Map;

/**
 * Reuses objects by class. obtain gives a pooled instance, else a new one by the class's no-arg
 * constructor, else null.
 */
public class ObjectPool {
    private static final int MAX_PER_CLASS = 32;
    private static final Map<Class<?>, ArrayDeque<Object>> pools = new HashMap<>();

    public static synchronized Object obtain(Class<?> type) {
        ArrayDeque<Object> pool = pools.get(type);
        if (pool != null && !pool.isEmpty()) {
            return pool.pop();
        }
        try {
            // Gives null for a class whose no-arg constructor is missing, cannot be reached, or
            // throws.
            return type.getDeclaredConstructor().newInstance();
        } catch (Exception e) {
            return null;
        }
    }

    public static synchronized void recycle(Object object) {
        if (object == null) {
            return;
        }
        // Keyed by runtime class, so a subclass instance goes into its own pool.
        ArrayDeque<Object> pool = pools.get(object.getClass());
        if (pool == null) {
            pool = new ArrayDeque<>();
            pools.put(object.getClass(), pool);
        }
        if (pool.size() < MAX_PER_CLASS) {
            // Past 32 pooled objects, the extra object is not kept.
            pool.push(object);
        }
    }
}

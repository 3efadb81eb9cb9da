/*
 * Base type for pooled objects; each subclass resets all of its own fields in Clear.
 */
package recycle;

/**
 * An object kept in ObjectPool; Clear empties it for its next use.
 */
public abstract class Recyclable {
    public abstract void Clear();
}

package app.stream.pool;

import android.util.Log;

import androidx.core.util.Pools;

/**
 * Provides a factory method for pools that create new instances when they are empty.
 * */
public final class FactoryPools {

    /** Resetter that leaves instances unchanged. */
    public static final Resetter<Object> EMPTY_RESETTER =
            new Resetter<Object>() {
                @Override
                public void reset(Object object) {
                    // Do nothing.
                }
            };

    /**
     * Returns a pool of the given size that uses the given factory to create instances when it is
     * empty.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static <T extends Poolable> Pools.Pool<T> threadSafe(int size, Factory<T> factory) {
        Pools.SynchronizedPool pool = new Pools.SynchronizedPool<>(size);
        // Raw types let the Object resetter serve any T, hence the suppressed warnings.
        Resetter reset = EMPTY_RESETTER;
        return new FactoryPool<>(pool, factory, reset);
    }

    /**
     * Pool that creates missing instances with its factory and marks instances as released or
     * acquired in their state verifier.
     */
    public static final class FactoryPool<T> implements Pools.Pool<T> {
        public final Pools.Pool<T> pool;
        public final Factory<T> factory;
        public final Resetter<T> resetter;

        public FactoryPool(
                Pools.Pool<T> pool, Factory<T> factory, Resetter<T> resetter) {
            this.pool = pool;
            this.factory = factory;
            this.resetter = resetter;
        }

        @Override
        public boolean release(T instance) {
            // The verifier flag is set before the resetter and the backing pool see the instance.
            if (instance instanceof Poolable) {
                ((StateVerifier.DefaultStateVerifier) ((Poolable) instance).getVerifier()).isReleased = true;
            }
            resetter.reset(instance);
            return pool.release(instance);
        }

        @Override
        public T acquire() {
            T result = pool.acquire();
            // An empty backing pool yields null; the factory then makes a new instance, so null
            // comes back only if the factory returns it.
            if (result == null) {
                result = factory.create();
                if (Log.isLoggable("FactoryPools", Log.VERBOSE)) {
                    Log.v("FactoryPools", "Created new " + result.getClass());
                }
            }
            // Cleared for reused and newly created instances alike.
            if (result instanceof Poolable) {
                ((StateVerifier.DefaultStateVerifier) ((Poolable) result).getVerifier()).isReleased = false;
            }
            return result;
        }
    }

    /** Pooled objects that expose a state verifier. */
    public interface Poolable {
        StateVerifier getVerifier();
    }

    /**
     * Called on objects before they are returned to the pool.
     *
     * @param <T> The type of object to reset.
     */
    public interface Resetter<T> {
        void reset(T object);
    }

    /**
     * Interface for creating new objects.
     *
     * @param <T> The type of object to be created.
     */
    public interface Factory<T> {
        T create();
    }
}

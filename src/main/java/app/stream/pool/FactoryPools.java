package app.stream.pool;

import android.util.Log;

import androidx.core.util.Pools;

/**
 * Provides a factory method for pools that create new instances when they are empty.
 * */
public final class FactoryPools {

    /** Resetter that leaves instances unchanged. */
    public static final e_2<Object> a =
            new e_2<Object>() {
                @Override
                public void a(Object object) {
                    // Do nothing.
                }
            };

    /**
     * Returns a pool of the given size that uses the given factory to create instances when it is
     * empty.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static <T extends d_2> Pools.Pool<T> a(int size, b_2<T> factory) {
        Pools.SynchronizedPool pool = new Pools.SynchronizedPool<>(size);
        // Raw types let the Object resetter serve any T, hence the suppressed warnings.
        e_2 reset = a;
        return new c_2<>(pool, factory, reset);
    }

    /**
     * Pool that creates missing instances with its factory and marks instances as released or
     * acquired in their state verifier.
     */
    public static final class c_2<T> implements Pools.Pool<T> {
        public final Pools.Pool<T> c_4;
        public final b_2<T> a;
        public final e_2<T> b;

        public c_2(
                Pools.Pool<T> pool, b_2<T> factory, e_2<T> resetter) {
            this.c_4 = pool;
            this.a = factory;
            this.b = resetter;
        }

        @Override
        public boolean release(T instance) {
            // The verifier flag is set before the resetter and the backing pool see the instance.
            if (instance instanceof d_2) {
                ((c.b.a.s.k.d_2.b_2) ((d_2) instance).f()).a = true;
            }
            b.a(instance);
            return c_4.release(instance);
        }

        @Override
        public T acquire() {
            T result = c_4.acquire();
            // An empty backing pool yields null; the factory then makes a new instance, so null
            // comes back only if the factory returns it.
            if (result == null) {
                result = a.a();
                if (Log.isLoggable("FactoryPools", Log.VERBOSE)) {
                    Log.v("FactoryPools", "Created new " + result.getClass());
                }
            }
            // Cleared for reused and newly created instances alike.
            if (result instanceof d_2) {
                ((c.b.a.s.k.d_2.b_2) ((d_2) result).f()).a = false;
            }
            return result;
        }
    }

    /** Pooled objects that expose a state verifier. */
    public interface d_2 {
        c.b.a.s.k.d_2 f();
    }

    /**
     * Called on objects before they are returned to the pool.
     *
     * @param <T> The type of object to reset.
     */
    public interface e_2<T> {
        void a(T object);
    }

    /**
     * Interface for creating new objects.
     *
     * @param <T> The type of object to be created.
     */
    public interface b_2<T> {
        T a();
    }
}

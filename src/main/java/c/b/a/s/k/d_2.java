package c.b.a.s.k;

/** Tracks whether a pooled object is in use; {@link app.stream.pool.FactoryPools} sets it. */
public abstract class d_2 {

  /** Keeps the released state in a flag. */
  public static final class b_2 extends d_2 {
    /** True while the object sits released in its pool. */
    public volatile boolean a;
  }
}

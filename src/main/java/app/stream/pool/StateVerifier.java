package app.stream.pool;

/** Tracks whether a pooled object is in use; {@link FactoryPools} sets it. */
public abstract class StateVerifier {

  /** Keeps the released state in a flag. */
  public static final class DefaultStateVerifier extends StateVerifier {
    /** True while the object sits released in its pool. */
    public volatile boolean isReleased;
  }
}

package c.b.a.s;

/** Shared constants of the stream helpers in this package. */
public final class j {
  /** Lower-case hexadecimal digits, indexed by their value. */
  public static final char[] a_4 = "0123456789abcdef".toCharArray();

  private j() {
  }
}

package c.b.a.s;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

/** Simple wrapper for an {@link InputStream} that enforces that we receive either an exception or
 * at least the number of bytes we expected. */
public final class c_2 extends FilterInputStream {
  // Number of bytes expected from the stream.
  public final long k;
  // Number of bytes read so far.
  public int l;

  public c_2(InputStream other, long k) {
    super(other);
    this.k = k;
  }

  @Override
  public synchronized int available() throws IOException {
    // Reports at least the bytes still expected, even when the wrapped stream has fewer ready;
    // e.g. k=100, l=40, in.available()=10 gives 60.
    return (int) Math.max(k - l, in.available());
  }

  // Adds a read count to the total, or fails if the stream ended before the expected length.
  public final int c(int read) throws IOException {
    // A zero-byte read adds nothing. End of stream (-1) fails only while expected bytes remain;
    // once l reaches k, -1 passes through.
    if (read >= 0) {
      l += read;
    } else if (k - l > 0) {
      throw new IOException("Failed to read all expected data"
          + ", expected: " + k
          + ", but read: " + l);
    }

    return read;
  }

  @Override
  public synchronized int read() throws IOException {
    int result = super.read();
    // One byte read counts as 1; end of stream goes to the check as -1.
    c(result >= 0 ? 1 : -1);
    return result;
  }

  @Override
  public int read(byte[] buffer) throws IOException {
    // Routed through the three-argument read so every byte is counted in one place.
    return read(buffer, 0 /*offset*/, buffer.length);
  }

  @Override
  public synchronized int read(byte[] buffer, int byteOffset, int byteCount) throws IOException {
    return c(super.read(buffer, byteOffset, byteCount));
  }
}

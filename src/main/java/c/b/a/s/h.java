package c.b.a.s;

import java.io.IOException;
import java.io.InputStream;

/**
 * After {@link #mark(int)} is called, no more than the given read limit of bytes can be read from
 * the wrapped {@link java.io.InputStream} until {@link #reset()} is called. Without a mark there is
 * no limit.
 */
public class h extends java.io.FilterInputStream {
  /**
   * Bytes left before the mark limit; Integer.MIN_VALUE means no mark and no limit.
   */
  public int k = Integer.MIN_VALUE;

  public h(InputStream in) {
    super(in);
  }

  /**
   * Returns the number of bytes that can be read from this input stream without blocking.
   *
   * @return An estimate of the number of bytes remaining.
   * @throws java.io.IOException If an I/O error occurs.
   */
  @Override
  public int available() throws IOException {
    return k == Integer.MIN_VALUE ? super.available() : Math.min(k, super.available());
  }

  /**
   * Clamps a request to the remaining limit, or returns -1 once it is used up; e.g. k=5, toRead=8
   * gives 5, and k=0 gives -1.
   */
  public final long c( long toRead) {
    @SuppressWarnings("ConditionCoveredByFurtherCondition")
    boolean eofReached = k != Integer.MIN_VALUE && toRead > k;
    return k == 0 ? -1 : eofReached ? k : toRead;
  }

  /**
   * Subtracts the bytes actually read; end of stream (-1) and the no-mark state leave k unchanged.
   */
  public final void e(long read) {
    @SuppressWarnings("ConditionCoveredByFurtherCondition")
    boolean shouldConsume = k != Integer.MIN_VALUE && read != -1;
    k = shouldConsume ? (int) (k - read) : k;
  }

  @Override
  public synchronized void mark(int readLimit) {
    super.mark(readLimit);
    k = readLimit;
  }

  @Override
  public int read() throws IOException {
    if (c(1) == -1) {
      return -1;
    }
    int result = super.read();
    e(1);
    return result;
  }

  @Override
  public int read( byte[] buffer,  int byteOffset,  int byteCount) throws IOException {
    int result = (int) c(byteCount);
    result = result == -1 ? -1 : super.read(buffer, byteOffset, result);
    // The actual count read, which may be less than asked, is charged against the limit.
    e(result);
    return result;
  }

  @Override
  public synchronized void reset() throws IOException {
    super.reset();
    // After reset the limit is dropped, so reads are unbounded until the next mark.
    k = Integer.MIN_VALUE;
  }

  @Override
  public long skip(long byteCount) throws IOException {
    long result = c(byteCount);
    // At the limit skip reports 0 rather than -1, since skip returns a byte count.
    result = result == -1 ? 0 : super.skip(result);
    e(result);
    return result;
  }
}

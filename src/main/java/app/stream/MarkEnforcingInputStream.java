package app.stream;

import java.io.IOException;
import java.io.InputStream;

/**
 * After {@link #mark(int)} is called, no more than the given read limit of bytes can be read from
 * the wrapped {@link java.io.InputStream} until {@link #reset()} is called. Without a mark there is
 * no limit.
 */
public class MarkEnforcingInputStream extends java.io.FilterInputStream {
  /**
   * Bytes left before the mark limit; Integer.MIN_VALUE means no mark and no limit.
   */
  public int availableBytes = Integer.MIN_VALUE;

  public MarkEnforcingInputStream(InputStream in) {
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
    // With a mark, the limit caps what the wrapped stream reports. For example, a limit of 3 with
    // 10 bytes ready gives 3.
    return availableBytes == Integer.MIN_VALUE
        ? super.available() : Math.min(availableBytes, super.available());
  }

  /**
   * Clamps a request to the remaining limit, or returns -1 once it is used up; e.g.
   * availableBytes=5, toRead=8 gives 5, and availableBytes=0 gives -1.
   */
  public final long getBytesToRead( long toRead) {
    @SuppressWarnings("ConditionCoveredByFurtherCondition")
    boolean eofReached = availableBytes != Integer.MIN_VALUE && toRead > availableBytes;
    return availableBytes == 0 ? -1 : eofReached ? availableBytes : toRead;
  }

  /**
   * Subtracts the bytes actually read; end of stream (-1) and the no-mark state leave
   * availableBytes unchanged.
   */
  public final void updateAvailableBytesAfterRead(long read) {
    @SuppressWarnings("ConditionCoveredByFurtherCondition")
    boolean shouldConsume = availableBytes != Integer.MIN_VALUE && read != -1;
    // read is at most the clamped request, so the count stays between 0 and the limit. For
    // example, 3 left minus 2 read leaves 1.
    availableBytes = shouldConsume ? (int) (availableBytes - read) : availableBytes;
  }

  @Override
  public synchronized void mark(int readLimit) {
    super.mark(readLimit);
    // mark(0) makes every later read return -1 and every skip return 0 until reset.
    availableBytes = readLimit;
  }

  @Override
  public int read() throws IOException {
    // At the limit this returns -1 without touching the wrapped stream.
    if (getBytesToRead(1) == -1) {
      return -1;
    }
    int result = super.read();
    updateAvailableBytesAfterRead(1);
    return result;
  }

  @Override
  public int read( byte[] buffer,  int byteOffset,  int byteCount) throws IOException {
    int result = (int) getBytesToRead(byteCount);
    // The wrapped stream is asked only for the clamped count, so a single read cannot pass the
    // limit.
    result = result == -1 ? -1 : super.read(buffer, byteOffset, result);
    // The actual count read, which may be less than asked, is charged against the limit.
    updateAvailableBytesAfterRead(result);
    return result;
  }

  @Override
  public synchronized void reset() throws IOException {
    super.reset();
    // After reset the limit is dropped, so reads are unbounded until the next mark.
    availableBytes = Integer.MIN_VALUE;
  }

  @Override
  public long skip(long byteCount) throws IOException {
    long result = getBytesToRead(byteCount);
    // At the limit skip reports 0 rather than -1, since skip returns a byte count.
    result = result == -1 ? 0 : super.skip(result);
    // A skip that returns 0 subtracts nothing.
    updateAvailableBytesAfterRead(result);
    return result;
  }
}

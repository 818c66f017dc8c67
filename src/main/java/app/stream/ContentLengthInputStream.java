package app.stream;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

/** Simple wrapper for an {@link InputStream} that enforces that we receive either an exception or
 * at least the number of bytes we expected. */
public final class ContentLengthInputStream extends FilterInputStream {
  // Number of bytes expected from the stream.
  public final long contentLength;
  // Number of bytes read so far.
  public int readSoFar;

  /**
   * contentLength is not checked. With zero or a negative value, end of stream never throws.
   */
  public ContentLengthInputStream(InputStream other, long contentLength) {
    super(other);
    this.contentLength = contentLength;
  }

  @Override
  public synchronized int available() throws IOException {
    // Reports at least the bytes still expected, even when the wrapped stream has fewer ready;
    // e.g. contentLength=100, readSoFar=40, in.available()=10 gives 60.
    return (int) Math.max(contentLength - readSoFar, in.available());
  }

  // Adds a read count to the total, or fails if the stream ended before the expected length.
  public final int checkReadSoFarOrThrow(int read) throws IOException {
    // A zero-byte read adds nothing. End of stream (-1) fails only while expected bytes remain;
    // once readSoFar reaches contentLength, -1 passes through.
    if (read >= 0) {
      readSoFar += read;
    } else if (contentLength - readSoFar > 0) {
      throw new IOException("Failed to read all expected data"
          + ", expected: " + contentLength
          + ", but read: " + readSoFar);
    }

    // The input comes back unchanged, so a caller can pass a read result straight through.
    return read;
  }

  /**
   * The read methods and available hold the instance lock while readSoFar changes.
   */
  @Override
  public synchronized int read() throws IOException {
    int result = super.read();
    // One byte read counts as 1; end of stream goes to the check as -1.
    checkReadSoFarOrThrow(result >= 0 ? 1 : -1);
    return result;
  }

  @Override
  public int read(byte[] buffer) throws IOException {
    // Routed through the three-argument read so every byte is counted in one place.
    return read(buffer, 0 /*offset*/, buffer.length);
  }

  @Override
  public synchronized int read(byte[] buffer, int byteOffset, int byteCount) throws IOException {
    // A short read is counted as it is. Only an end of stream that arrives while bytes are still
    // outstanding throws.
    return checkReadSoFarOrThrow(super.read(buffer, byteOffset, byteCount));
  }
}

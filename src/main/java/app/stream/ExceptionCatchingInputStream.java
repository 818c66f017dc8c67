package app.stream;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayDeque;
import java.util.Queue;

/** Wraps a delegate {@link InputStream}, keeps the last {@link IOException} it threw and can be
 * put back into a shared queue for reuse. */
public final class ExceptionCatchingInputStream extends InputStream {

  public static final Queue<ExceptionCatchingInputStream> QUEUE;
  /**
   * Only the last failure is kept. A later successful call does not clear it; only release or the
   * caller does.
   */
  public IOException exception;
  /**
   * Delegate for every call; it is null after release() until set again, so calls on a queued
   * instance throw NullPointerException.
   */
  public InputStream wrapped;

  static {
    // Shared free list; release() adds to it while holding the queue's own lock.
    QUEUE = new ArrayDeque<>(0);
  }

  /**
   * available, close, mark, markSupported and reset pass straight through and never record a
   * failure.
   */
  @Override
  public int available() throws IOException {
    return wrapped.available();
  }

  /**
   * Clears the stored exception and the delegate before queueing, so a reused instance carries
   * neither.
   */
  public void release() {
    exception = null;
    wrapped = null;
    // ArrayDeque has no locking of its own, so the offer is made under the queue's monitor.
    synchronized (QUEUE) {
      QUEUE.offer(this);
    }
  }

  @Override
  public void close() throws IOException {
    wrapped.close();
  }

  @Override
  public void mark( int readlimit) {
    wrapped.mark(readlimit);
  }

  @Override
  public boolean markSupported() {
    return wrapped.markSupported();
  }

  @Override
  public int read() throws IOException {
    try {
      return wrapped.read();
    } catch (IOException e) {
      // Keeps the failure in exception before rethrowing; the caller still receives it.
      exception = e;
      throw e;
    }
  }

  @Override
  public int read( byte[] buffer) throws IOException {
    try {
      return wrapped.read(buffer);
    } catch (IOException e) {
      exception = e;
      throw e;
    }
  }

  @Override
  public int read( byte[] buffer,  int byteOffset, int byteCount)
      throws IOException {
    try {
      return wrapped.read(buffer, byteOffset, byteCount);
    } catch (IOException e) {
      exception = e;
      throw e;
    }
  }

  @Override
  public synchronized void reset() throws IOException {
    wrapped.reset();
  }

  @Override
  public long skip(long byteCount) throws IOException {
    // Skip failures are recorded the same way as read failures.
    try {
      return wrapped.skip(byteCount);
    } catch (IOException e) {
      exception = e;
      throw e;
    }
  }
}

package c.b.a.s;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayDeque;
import java.util.Queue;

/** Wraps a delegate {@link InputStream}, keeps the last {@link IOException} it threw and can be
 * put back into a shared queue for reuse. */
public final class d_2 extends InputStream {

  public static final Queue<d_2> k;
  public IOException m;
  /**
   * Delegate for every call; it is null after c() until set again, so calls on a queued instance
   * throw NullPointerException.
   */
  public InputStream l;

  static {
    // Reading a field of j makes sure that class is initialized first.
    char[] chars = j.a_4;
    // Shared free list; c() adds to it while holding the queue's own lock.
    k = new ArrayDeque<>(0);
  }

  @Override
  public int available() throws IOException {
    return l.available();
  }

  /**
   * Clears the stored exception and the delegate before queueing, so a reused instance carries
   * neither.
   */
  public void c() {
    m = null;
    l = null;
    synchronized (k) {
      k.offer(this);
    }
  }

  @Override
  public void close() throws IOException {
    l.close();
  }

  @Override
  public void mark( int readlimit) {
    l.mark(readlimit);
  }

  @Override
  public boolean markSupported() {
    return l.markSupported();
  }

  @Override
  public int read() throws IOException {
    try {
      return l.read();
    } catch (IOException e) {
      // Keeps the failure in m before rethrowing; the caller still receives the exception.
      m = e;
      throw e;
    }
  }

  @Override
  public int read( byte[] buffer) throws IOException {
    try {
      return l.read(buffer);
    } catch (IOException e) {
      m = e;
      throw e;
    }
  }

  @Override
  public int read( byte[] buffer,  int byteOffset, int byteCount)
      throws IOException {
    try {
      return l.read(buffer, byteOffset, byteCount);
    } catch (IOException e) {
      m = e;
      throw e;
    }
  }

  @Override
  public synchronized void reset() throws IOException {
    l.reset();
  }

  @Override
  public long skip(long byteCount) throws IOException {
    try {
      return l.skip(byteCount);
    } catch (IOException e) {
      m = e;
      throw e;
    }
  }
}

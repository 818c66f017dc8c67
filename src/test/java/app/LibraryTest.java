/*
 * Unit tests for the small library classes. They cover ObjectKey's equality, hash and digest, and
 * FactoryPools' create-or-reuse pool with its released flag. They also cover three InputStream
 * wrappers, which check bytes read against an expected length, keep the wrapped stream's failure,
 * and cap reads after a mark.
 */
package app;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;

import androidx.core.util.Pools;

import app.key.ObjectKey;
import app.stream.ContentLengthInputStream;
import app.stream.ExceptionCatchingInputStream;
import app.stream.MarkEnforcingInputStream;
import app.stream.pool.FactoryPools;
import app.stream.pool.StateVerifier;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

/** Under Robolectric, as FactoryPools logs through android.util.Log. */
@RunWith(RobolectricTestRunner.class)
public class LibraryTest {

    /**
     * Feeds the key into a fresh SHA-256 digest and returns the hash, so it can be compared with
     * hashing the object's own bytes.
     */
    private static byte[] digest(ObjectKey key) throws Exception {
        MessageDigest digest = MessageDigest.getInstance("SHA-256");
        key.updateDiskCacheKey(digest);
        return digest.digest();
    }

    @Test
    public void objectKeyFollowsItsObject() throws Exception {
        ObjectKey key = new ObjectKey("photo.png");
        assertEquals(key, new ObjectKey("photo.png"));
        assertEquals("photo.png".hashCode(), key.hashCode());
        assertNotEquals(key, new ObjectKey("other.png"));
        assertNotEquals(key, "photo.png");
        // The key contributes exactly the UTF-8 bytes of its string, so its digest matches hashing
        // "photo.png" directly.
        assertArrayEquals(MessageDigest.getInstance("SHA-256").digest("photo.png".getBytes(StandardCharsets.UTF_8)),
                digest(key));
        // A null object is rejected at construction.
        assertThrows(NullPointerException.class, () -> new ObjectKey(null));
    }

    /** A pooled object with its state verifier. */
    static class Pooled implements FactoryPools.Poolable {
        final StateVerifier.DefaultStateVerifier verifier = new StateVerifier.DefaultStateVerifier();

        @Override
        public StateVerifier getVerifier() {
            return verifier;
        }
    }

    @Test
    public void factoryPoolCreatesWhenEmptyAndReusesReleased() {
        List<Pooled> created = new ArrayList<>();
        // Pool of capacity 2 whose factory records each object it makes, so the test can count
        // creations.
        Pools.Pool<Pooled> pool = FactoryPools.threadSafe(2, () -> {
            Pooled pooled = new Pooled();
            created.add(pooled);
            return pooled;
        });
        // An empty pool falls back to the factory, which gives one creation, and the object comes
        // out marked as in use.
        Pooled first = pool.acquire();
        assertEquals(1, created.size());
        assertFalse(first.verifier.isReleased);

        // Release succeeds and flags the object as released. The next acquire hands back that same
        // instance and clears the flag without calling the factory.
        assertTrue(pool.release(first));
        assertTrue(first.verifier.isReleased);
        assertSame(first, pool.acquire());
        assertFalse(first.verifier.isReleased);
        assertEquals(1, created.size());
        // The pool is empty again after that reuse, so this acquire creates a second object and
        // the count reaches 2.
        assertNotEquals(first, pool.acquire());
        assertEquals(2, created.size());
    }

    private static InputStream bytes(int count) {
        return new ByteArrayInputStream(new byte[count]);
    }

    @Test
    public void contentLengthStreamCountsReadsAndFailsWhenShort() throws IOException {
        // Expected length 5 over 5 zero bytes. A bulk read of 3 gives 3, and a single read gives
        // the byte value 0, so 4 bytes are counted with 1 available. The last bulk read returns 1,
        // then -1 at the end with no error, since 5 of 5 were read.
        ContentLengthInputStream whole = new ContentLengthInputStream(bytes(5), 5);
        assertEquals(3, whole.read(new byte[3]));
        assertEquals(0, whole.read());
        assertEquals(4, whole.readSoFar);
        assertEquals(1, whole.available());
        assertEquals(1, whole.read(new byte[3], 0, 3));
        assertEquals(-1, whole.read());

        // Only 2 of the promised 4 bytes exist. The first read returns 2, and reaching the end
        // with 2 of 4 read raises an IOException that names both counts.
        ContentLengthInputStream shortStream = new ContentLengthInputStream(bytes(2), 4);
        assertEquals(2, shortStream.read(new byte[8]));
        IOException failure = assertThrows(IOException.class, shortStream::read);
        assertEquals("Failed to read all expected data, expected: 4, but read: 2", failure.getMessage());
    }

    /** Fails every call with the same exception. */
    static class Broken extends InputStream {
        final IOException failure = new IOException("disk gone");

        @Override
        public int read() throws IOException {
            throw failure;
        }

        @Override
        public long skip(long n) throws IOException {
            throw failure;
        }
    }

    @Test
    public void exceptionCatchingStreamKeepsTheFailureUntilQueued() throws IOException {
        // The wrapped stream and the kept exception are plain fields, set directly here to swap
        // the source mid-test.
        ExceptionCatchingInputStream stream = new ExceptionCatchingInputStream();
        stream.wrapped = new ByteArrayInputStream(new byte[]{7, 8});
        assertEquals(7, stream.read());
        assertNull(stream.exception);

        Broken broken = new Broken();
        stream.wrapped = broken;
        // The wrapper rethrows the very same exception object and also keeps it in its field.
        assertSame(broken.failure, assertThrows(IOException.class, () -> stream.read(new byte[2])));
        assertSame(broken.failure, stream.exception);
        // Cleared by hand to show that skip records a failure on its own, independent of read.
        stream.exception = null;
        assertThrows(IOException.class, () -> stream.skip(1));
        assertSame(broken.failure, stream.exception);

        // release clears both fields and puts the stream on the shared static QUEUE.
        stream.release();
        assertNull(stream.exception);
        assertNull(stream.wrapped);
        assertTrue(ExceptionCatchingInputStream.QUEUE.contains(stream));
    }

    @Test
    public void markEnforcingStreamLimitsReadsAfterMarkUntilReset() throws IOException {
        MarkEnforcingInputStream stream = new MarkEnforcingInputStream(new ByteArrayInputStream(new byte[]{1, 2, 3, 4, 5, 6, 7, 8, 9, 10}));
        assertEquals(10, stream.available());
        // mark(3) caps available at 3 although 10 bytes remain. Reading 2 leaves 1 in the budget,
        // so skip(5) skips only 1. With the budget spent, reads return -1 and skip returns 0 even
        // though data remains.
        stream.mark(3);
        assertEquals(3, stream.available());
        assertEquals(2, stream.read(new byte[2], 0, 2));
        assertEquals(1, stream.skip(5));
        assertEquals(-1, stream.read());
        assertEquals(-1, stream.read(new byte[4], 0, 4));
        assertEquals(0, stream.skip(1));

        // reset rewinds to the mark and lifts the cap, so the next byte is 1 again and the other 9
        // come back in one call.
        stream.reset();
        assertEquals(1, stream.read());
        byte[] rest = new byte[10];
        assertEquals(9, stream.read(rest, 0, 10));
    }
}

/*
 * Wraps any non-null object as a Glide cache key: memory lookups compare keys through the object's
 * equals and hashCode, while the disk key digests the object's toString text.
 */
package app.key;

import com.bumptech.glide.load.Key;

import java.security.MessageDigest;
import java.util.Objects;

/** A {@link Key} that wraps an object and delegates {@link Object#hashCode()} and
 * {@link Object#equals(Object)} to it.
 */
public final class ObjectKey implements Key {

  public final Object object;

  public ObjectKey(Object object) {
    this.object = Objects.requireNonNull(object, "Argument must not be null");
  }

  @Override
  public void updateDiskCacheKey(MessageDigest messageDigest) {
    // Only the string form reaches the digest, so two objects that print the same text share a
    // disk key even when equals says they differ.
    messageDigest.update(object.toString().getBytes(CHARSET));
  }

  @Override
  public boolean equals(Object o) {
    if (o instanceof ObjectKey) {
      ObjectKey other = (ObjectKey) o;
      return object.equals(other.object);
    }
    return false;
  }

  @Override
  public int hashCode() {
    return object.hashCode();
  }

  @Override
  public String toString() {
    return "ObjectKey{" + "object=" + object + '}';
  }
}

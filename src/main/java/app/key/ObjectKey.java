package app.key;

import c.b.a.m.k;

import java.security.MessageDigest;
import java.util.Objects;

/** A {@link k} that wraps an object and delegates {@link Object#hashCode()} and
 * {@link Object#equals(Object)} to it.
 */
public final class ObjectKey implements k {

  public final Object object;

  public ObjectKey(Object object) {
    // A null object is rejected here, so equals, hashCode and the digest never meet a null.
    this.object = Objects.requireNonNull(object, "Argument must not be null");
  }

  @Override
  public void b(MessageDigest messageDigest) {
    // The digest covers only toString(), so unequal objects that print alike feed identical bytes.
    messageDigest.update(object.toString().getBytes(k.a));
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

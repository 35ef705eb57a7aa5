/*
 * Holds one shared 64-byte array; the final field fixes which array it is, not the bytes inside
 * it.
 */
package secure;

/**
 * Placeholder for the key that WelsavanApp decodes its AppsFlyer key with. The real key stays
 * hidden and is not in this tree: all zero, this decodes nothing.
 */
public final class XorKey {
    public static final byte[] VALUE = new byte[64];
}

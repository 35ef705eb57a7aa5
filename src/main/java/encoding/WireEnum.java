/*
 * Gives each constant a stable integer, so reordering the constants does not change how they are
 * encoded.
 */
package encoding;

/** An enum encoded by its wire number, not its ordinal. */
public interface WireEnum {
    int getWireValue();
}

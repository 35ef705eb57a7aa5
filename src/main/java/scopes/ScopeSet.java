/*
 * A HashSet of Scope values whose only addition is a constructor that takes an initial capacity.
 */
package scopes;

import com.google.android.gms.common.api.Scope;

import java.util.HashSet;

/** A set of sign-in scopes. */
public final class ScopeSet extends HashSet<Scope> {
    public ScopeSet(int initialCapacity) {
        super(initialCapacity);
    }
}

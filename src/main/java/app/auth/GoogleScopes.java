/*
 * Holds sharedScopes, a ScopeSet built once with the argument 1 when the class is first loaded.
 */
package app.auth;

import com.google.android.gms.common.api.Scope;

import scopes.ScopeSet;

public abstract class GoogleScopes {
    public static final ScopeSet sharedScopes;

    static {
        sharedScopes = new ScopeSet(1);
        new Scope("profile");
        new Scope("email");
    }
}

package app.auth;

import com.google.android.gms.common.api.Scope;

import scopes.ScopeSet;

public abstract class GoogleScopes {
    public static final ScopeSet sharedScopes;

    static {
        sharedScopes = new ScopeSet(1);
        new Scope(1, "profile");
        new Scope(1, "email");
    }
}

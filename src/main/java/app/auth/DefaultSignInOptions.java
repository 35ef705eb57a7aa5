/*
 * A ClientOptions value with one shared INSTANCE, whose equality and hash read no instance state.
 * equals accepts only instances of this class and then combines Equality.areEqual calls that are
 * all passed null, so no field is ever compared.
 */
package app.auth;

import common.Equality;

import java.util.Arrays;

import api.ClientOptions;

public final class DefaultSignInOptions implements ClientOptions {
    public static final DefaultSignInOptions INSTANCE = new DefaultSignInOptions();

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof DefaultSignInOptions)) {
            return false;
        }
        return Equality.areEqual(null, null) && Equality.areEqual(null, null) && Equality.areEqual(null, null) && Equality.areEqual(null, null) && Equality.areEqual(null, null);
    }

    @Override
    public final int hashCode() {
        // The array contents are fixed, so every instance returns the same hash code.
        Object[] objArr = new Object[9];
        Boolean bool = Boolean.FALSE;
        objArr[0] = bool;
        objArr[1] = bool;
        objArr[2] = null;
        objArr[3] = bool;
        objArr[4] = bool;
        objArr[5] = null;
        objArr[6] = null;
        objArr[7] = null;
        objArr[8] = null;
        return Arrays.hashCode(objArr);
    }
}

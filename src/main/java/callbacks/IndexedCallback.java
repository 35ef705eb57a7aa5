/*
 * Dispatches a consumed value by kind. Only kind 19 acts: it passes the value as a language code
 * to the held MainActivity's setLanguage, and every other kind ignores the value.
 */
package callbacks;

import androidx.core.util.Consumer;

import com.welsavan.users.MainActivity;

/**
 * kind 19 is the language listener: it applies the new language code to the MainActivity it holds.
 */
public final class IndexedCallback implements Consumer {
    public final int kind;
    public final Object target;

    public IndexedCallback(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void accept(Object value) {
        if (this.kind == 19) {
            ((MainActivity) this.target).setLanguage((String) value);
        }
    }
}

/*
 * Wraps one PopupMenu call so callers can make the menu's item icons show.
 */
package app.compat;

import android.widget.PopupMenu;

public final class PopupMenuHelper {
    /** Shows the menu items' icons (API 29 and up). */
    public static void forceShowIcon(PopupMenu popupMenu) {
        popupMenu.setForceShowIcon(true);
    }
}

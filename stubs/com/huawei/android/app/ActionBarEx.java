// Stand-in for the device maker's framework class ActionBarEx: the maker's action-bar extras (a
// start icon, a custom title view), done with the plain ActionBar calls.
// A null ActionBar is ignored.
package com.huawei.android.app;

import android.app.ActionBar;
import android.graphics.drawable.Drawable;
import android.view.View;

public final class ActionBarEx {
    private ActionBarEx() {
    }

    /**
     * Shows (or hides) the home/up icon; icon null keeps the default one. The plain ActionBar
     * reports the icon's clicks through Activity.onOptionsItemSelected, not to the listener.
     */
    public static void setStartIcon(ActionBar actionBar, boolean icon1Visible, Drawable icon,
            View.OnClickListener listener) {
        if (actionBar == null) {
            return;
        }
        actionBar.setDisplayHomeAsUpEnabled(icon1Visible);
        if (icon != null) {
            actionBar.setHomeAsUpIndicator(icon);
        }
    }

    /** Shows the view as the whole title. */
    public static void setCustomTitle(ActionBar actionBar, View view) {
        if (actionBar == null) {
            return;
        }
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setCustomView(view);
    }
}

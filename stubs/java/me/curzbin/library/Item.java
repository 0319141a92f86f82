// Replacement for curzbin BottomDialog: one menu entry shown by BottomDialog.
package me.curzbin.library;

import android.graphics.drawable.Drawable;

public class Item {
    private final String title;
    final Drawable icon;

    Item(String title, Drawable icon) {
        this.title = title;
        this.icon = icon;
    }

    public String getTitle() {
        return title;
    }
}

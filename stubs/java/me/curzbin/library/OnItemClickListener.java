// Replacement for curzbin BottomDialog: reports the entry chosen in a BottomDialog.
package me.curzbin.library;

public interface OnItemClickListener {
    void click(Item item);
}

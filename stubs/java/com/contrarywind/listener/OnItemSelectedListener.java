// Replacement for Android-PickerView WheelView (contrarywind): reports the item a WheelView settles on.
package com.contrarywind.listener;

public interface OnItemSelectedListener {
    void onItemSelected(int index);
}

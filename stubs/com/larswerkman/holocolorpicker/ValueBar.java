/*
 * Stand-in for the HoloColorPicker library's ValueBar: a bar from black (left) to the full colour
 * (right); touching it sets the value (brightness).
 */
package com.larswerkman.holocolorpicker;

import android.content.Context;
import android.util.AttributeSet;

public class ValueBar extends SaturationBar {
    public ValueBar(Context context, AttributeSet attrs) {
        super(context, attrs, 2);
    }
}

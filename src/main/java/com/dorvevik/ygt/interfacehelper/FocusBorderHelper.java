package com.dorvevik.ygt.interfacehelper;

import com.owen.focus.FocusBorder;

/**
 * provides the focus border
 */

public interface FocusBorderHelper {
    /**
     * Gives callers the FocusBorder instance held by the implementing class.
     */
    FocusBorder getFocusBorder();
}

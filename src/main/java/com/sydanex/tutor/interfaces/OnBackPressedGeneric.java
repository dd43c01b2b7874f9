/*
 * Single callback through which a back-button press is passed on.
 */
package com.sydanex.tutor.interfaces;

public interface OnBackPressedGeneric {
    void onBackPressed();
}

package com.sydebex.mybillposters.listener;

/**
 * This interface handles the double button appearing in the alert
 */
public interface MBPAlertDoubleButton {

    /**
     * Each button has its own callback, so implementors must define both.
     */
    void onLeftButtonClick();

    void onRightButtonClick();
}

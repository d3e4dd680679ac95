package com.sydebex.mybillposters.listener;

/**
 * This interface handles a single button appearing in the alert
 */
public interface MBPAlertSingleButton {

    /**
     * The only callback of the single-button alert, named for its centre button.
     */
    void onCenterButtonClick();
}

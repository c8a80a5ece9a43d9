package com.zenrovik.jicasso;

/**
 * interface MultiOptionListener implemented by
 * classes which expect callbacks from a selection by
 * a MultiOption base class more complex than a checkbox.
 */

interface MultiOptionListener {
    /**
     * Called after a user click. Read the new choice with getOption.
     */
    void changedOption(MultiOption option);
}

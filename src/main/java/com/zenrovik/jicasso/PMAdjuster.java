/*
 * Declares one callback that adjusts a PlusMinus by a given step.
 */
package com.zenrovik.jicasso;

interface PMAdjuster {

    public void adjust (PlusMinus pm, int step);

}

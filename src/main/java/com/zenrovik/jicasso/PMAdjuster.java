package com.zenrovik.jicasso;

interface PMAdjuster {

    public void adjust (PlusMinus pmc, int pos);

}

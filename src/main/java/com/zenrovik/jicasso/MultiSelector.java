package com.zenrovik.jicasso;

/**
 * interface MultiSelector implements callback
 * for MultiSelectionMenu
 */

interface MultiSelector {
    /**
     * index is the position of the newly chosen item. The menu's reset reverts it.
     */
    public void multiCallBack(MultiSelectionMenu menu, int index);
}

package com.zenrovik.jicasso;

// callback invoked with the menu that made the selection

interface Selector {
/**
 * Called with the menu that made the selection, so the handler can tell which menu fired.
 */
public void callBack (SelectionCallingMenu callMenu);
}

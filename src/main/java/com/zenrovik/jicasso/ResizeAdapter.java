package com.zenrovik.jicasso;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

/**
 * Attached to every OrigButton by addListeners; holds only the button it resets.
 */
class ResizeAdapter extends ComponentAdapter {

     private final OrigButton owner;

     ResizeAdapter(OrigButton owner) {

         this.owner = owner;
     }

 // a new size requires the layout to be computed again on the next paint

     public void componentResized(ComponentEvent ce) {

         owner.loaded = false;

     }

 }

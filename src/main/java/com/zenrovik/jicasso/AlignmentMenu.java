/*
 * Menu for the current component's text alignment; the number passed to multiCallBack is stored as
 * the ALIGNMENT property, and an existing value is shown as the initial selection.
 */
package com.zenrovik.jicasso;

/* alignment of the current component's text */

class AlignmentMenu
   extends MultiSelectionMenu
   implements MultiSelector,Props
{
   static String[] options={"Right","Down","Up","Left"};
   AlignmentMenu()
      {
      super("Alignment",options,null);
      setMultiSelector(this);
      Integer ip=(Integer)Grid.getCurrent().getProp(ALIGNMENT);
		if(ip!=null)
			setState(ip);
      }

   public void multiCallBack(MultiSelectionMenu source, int action)
      {
      Grid.getCurrent().setProp(ALIGNMENT,new Integer(action));
      }
}

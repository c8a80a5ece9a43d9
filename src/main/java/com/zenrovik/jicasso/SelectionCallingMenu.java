/*
 * SelectionMenu that passes makeCallBack on to a Selector, given at construction or through
 * setSelector, which must be set before the callback runs.
 */
package com.zenrovik.jicasso;

class SelectionCallingMenu extends SelectionMenu
{Selector selector;
  SelectionCallingMenu(String name,String group,String elem,Selector selector)
  {super(name,group,elem);
   this.selector=selector;
  }
                       
  SelectionCallingMenu(String name,String group,String elem)
  {super(name,group,elem);
  }

 void setSelector(Selector val) 
 {selector=val;}

 void makeCallBack() 
 {selector.callBack(this);}
}

package com.zenrovik.jicasso;

/**    represents an object which can be altered by Press-Hold **/

interface Adjuster
{
   /**
    * ArrowPanel passes one of its direction constants; setValue commits the value.
    */
   String alterValue(int direction);
   void setValue();
}

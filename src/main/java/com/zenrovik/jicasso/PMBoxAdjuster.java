/*
 * Callback that a PMBox calls with itself and each accepted new value.
 */
package com.zenrovik.jicasso;

interface PMBoxAdjuster
{public void adjust(PMBox bx, int val);}

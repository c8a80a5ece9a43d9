/*
 * Declares an empty package-private class with no members.
 */
package com.zenrovik.jicasso;

class MiscMenus {}

/*
 * Declares an empty package-private class with no members.
 */
package com.obrelix.awt;

class HintPanelClosure {}

/*
 * Package-private empty class with no members or behaviour.
 */
package com.obrelix.swing;

class ConfigDialogClosure {}

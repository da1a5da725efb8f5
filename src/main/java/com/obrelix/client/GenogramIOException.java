/*
 * Checked exception that carries only a message string.
 */
package com.obrelix.client;

public class GenogramIOException extends Exception 
{
  public GenogramIOException(String s) {super(s);}
}

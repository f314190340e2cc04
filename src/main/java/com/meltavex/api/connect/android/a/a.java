/*
 * Unchecked exception holding an error type, message and raw response; the message also goes to
 * the superclass, so getMessage returns it.
 */
package com.meltavex.api.connect.android.a;

/**
 * Represents a generic exception originating from Renren.
 * 
 */
public class a extends RuntimeException {

  private String errorType;
  private String errorMessage;
  private String rawResponse;

  public a(String errorType, String errorMessage, String rawResponse) {
    super(errorMessage);
    this.errorType = errorType;
    this.errorMessage = errorMessage;
    this.rawResponse = rawResponse;

  }

}

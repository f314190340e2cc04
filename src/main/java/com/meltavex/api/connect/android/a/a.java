package com.meltavex.api.connect.android.a;

/**
 * Represents a generic exception originating from Renren.
 * 
 */
public class a extends RuntimeException {

  private String a;
  private String b;
  private String c;

  /**
   * The error message also becomes the exception message. Type and raw response are kept alongside
   * it.
   */
  public a(String errorType, String errorMessage, String rawResponse) {
    super(errorMessage);
    this.a = errorType;
    this.b = errorMessage;
    this.c = rawResponse;

  }

}

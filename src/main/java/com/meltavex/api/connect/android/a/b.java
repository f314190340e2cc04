/*
 * Unchecked exception; since only the message is set, toString prints errorCode:0, the message,
 * then orgResponse:null on three lines.
 */
package com.meltavex.api.connect.android.a;

public class b extends RuntimeException {

  private int errorCode;
  private String orgResponse;

  public b(String message) {
    super(message);
  }

  @Override
  public String toString() {
    return "errorCode:" + errorCode + "\nerrorMessage:" + this.getMessage() + "\norgResponse:"
        + orgResponse;
  }

}

package com.meltavex.api.connect.android.a;

public class b extends RuntimeException {

  private int a;
  private String b;

  public b(String message) {
    super(message);
  }

  /**
   * Prints code, message and original response on separate lines.
   */
  @Override
  public String toString() {
    return "errorCode:" + a + "\nerrorMessage:" + this.getMessage() + "\norgResponse:"
        + b;
  }

}

/*
 * Callback contract reporting an error as a numeric code plus a message.
 */
package net.ixvitro.yzt.network;

public interface ExceptionListener {
  void exceptionDo(int code, String message);
}

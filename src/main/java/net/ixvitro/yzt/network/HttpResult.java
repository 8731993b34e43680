/*
 * Generic wrapper for server replies: a status code, a message and a data payload of type T.
 */
package net.ixvitro.yzt.network;

/**
 * des:服务器返回 data 字段泛型的处理Class。
 */
public class HttpResult<T> {
  public int code;
  public String message;
  public T data;

}

/*
 * Response shape holding only a status code and a message, for calls whose reply data is not read.
 */
package net.ixvitro.yzt.network;

public class EmptyResponse {
    public int code;
    public String message;
}

package net.ixvitro.yzt.network;

import net.ixvitro.yzt.tools.ToolToast;

/**
 * An answer whose code means failure; the message is the server's, never null.
 */
public class ApiException extends RuntimeException {

    private final int code;

    public ApiException(int code, String message) {
        super(message == null ? "" : message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    /**
     * The server's codes carry their own message, which is shown.
     */
    public void apiExceptionCode(int code) {
        ToolToast.showToast(getMessage());
    }
}

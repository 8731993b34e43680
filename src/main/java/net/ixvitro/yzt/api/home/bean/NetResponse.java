package net.ixvitro.yzt.api.home.bean;

/**
 * Envelope of the server's answers: a code that each caller checks, and a message.
 */
public class NetResponse {

    private int code;
    private String message;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}

package net.ixvitro.yzt.api.home.bean;

/**
 * Envelope with the endpoint's payload in data.
 */
public class NetResponseWithData<T> extends NetResponse {

    private T data;

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}

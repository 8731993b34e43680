package net.ixvitro.yzt.network;

import io.reactivex.functions.Function;

/**
 * Unwraps data from an answer whose code is 0 or 200; any other code, or no data, becomes an
 * ApiException with the server's message.
 */
public class HttpFunc<T> implements Function<HttpResult<T>, T> {

    @Override
    public T apply(HttpResult<T> result) {
        if ((result.code == 0 || result.code == 200) && result.data != null) {
            return result.data;
        }
        throw new ApiException(result.code, result.message);
    }
}

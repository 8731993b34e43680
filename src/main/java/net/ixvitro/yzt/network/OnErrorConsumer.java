/*
 * RxJava error consumer that first forwards the throwable to an optional listener, then runs
 * NetUtil's standard error handling on it. Both steps see every error passed to accept.
 */
package net.ixvitro.yzt.network;

import android.support.annotation.NonNull;

import io.reactivex.functions.Consumer;

public class OnErrorConsumer implements Consumer<Throwable> {
    @Override
    public void accept(Throwable throwable) throws Exception {
        // The listener runs before checkHttpException, and a null listener is skipped rather than
        // throwing.
        if (mOnErrorListener != null) mOnErrorListener.onError(throwable);
        NetUtil.checkHttpException(throwable);
    }

    private OnErrorListener mOnErrorListener;

    public interface OnErrorListener {
        void onError(Throwable throwable);
    }

    public OnErrorConsumer(@NonNull OnErrorListener onErrorListener) {
        this.mOnErrorListener = onErrorListener;
    }
}

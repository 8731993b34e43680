package net.ixvitro.yzt.network.retrofit;

import android.os.Handler;
import android.os.Looper;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import net.ixvitro.yzt.network.NetUtil;

/**
 * isSuccess tells that an answer arrived and was read; the caller checks its code. On an error the
 * shared error feedback is shown on the main thread and onResponse gets (false, null). The
 * callback runs on the thread the stream delivers on.
 */
public abstract class BaseObserver<T> implements Observer<T> {

    protected abstract void onResponse(boolean isSuccess, T response);

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(T t) {
        onResponse(true, t);
    }

    @Override
    public void onError(Throwable e) {
        new Handler(Looper.getMainLooper()).post(() -> NetUtil.checkHttpException(e));
        onResponse(false, null);
    }

    @Override
    public void onComplete() {
    }
}

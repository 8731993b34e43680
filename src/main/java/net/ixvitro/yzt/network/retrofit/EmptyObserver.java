package net.ixvitro.yzt.network.retrofit;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * Subscribes for the call's side effect and ignores its outcome.
 */
public class EmptyObserver<T> implements Observer<T> {

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(T t) {
    }

    @Override
    public void onError(Throwable e) {
    }

    @Override
    public void onComplete() {
    }
}

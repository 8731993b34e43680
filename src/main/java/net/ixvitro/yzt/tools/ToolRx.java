package net.ixvitro.yzt.tools;

import io.reactivex.ObservableTransformer;
import io.reactivex.SingleTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import net.ixvitro.yzt.common.base.ActivityRx;

public class ToolRx {

    /**
     * Work on the io scheduler, callbacks on the main thread, and the stream disposed when the
     * activity is destroyed (no binding when there is no activity).
     */
    public static <T> ObservableTransformer<T, T> processDefault(ActivityRx activity) {
        return upstream -> upstream.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(disposable -> {
                    if (activity != null) activity.bindDisposable(disposable);
                });
    }

    public static <T> SingleTransformer<T, T> processSingleDefault(ActivityRx activity) {
        return upstream -> upstream.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(disposable -> {
                    if (activity != null) activity.bindDisposable(disposable);
                });
    }
}

package net.ixvitro.yzt.common.base;

import android.support.v7.app.AppCompatActivity;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * Activity that owns the Rx streams composed with ToolRx: they are disposed when it is destroyed,
 * so no callback reaches a dead screen.
 */
public abstract class ActivityRx extends AppCompatActivity {

    private final CompositeDisposable mDisposables = new CompositeDisposable();

    /**
     * Disposes the stream at once when the activity is already destroyed.
     */
    public void bindDisposable(Disposable disposable) {
        mDisposables.add(disposable);
    }

    @Override
    protected void onDestroy() {
        mDisposables.dispose();
        super.onDestroy();
    }
}

package net.ixvitro.yzt.common.base.cliker;

import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.view.View;

import net.ixvitro.yzt.common.base.IBaseView;

/**
 * Drops a second click on the same view that comes within MIN_CLICK_INTERVAL of the first.
 */
public class BaseClickerInterceptor implements IViewClickerInterceptor {

    private static final long MIN_CLICK_INTERVAL = 500;
    private View mLastView;
    private long mLastClickTime;

    @Override
    public boolean onClickBefore(@NonNull IBaseView view, @NonNull View clickerView) {
        long now = SystemClock.uptimeMillis();
        boolean repeated = clickerView == mLastView && now - mLastClickTime < MIN_CLICK_INTERVAL;
        mLastView = clickerView;
        mLastClickTime = now;
        return repeated;
    }

    @Override
    public void onClickAfter(@NonNull IBaseView view, @NonNull View clickerView) {
    }
}

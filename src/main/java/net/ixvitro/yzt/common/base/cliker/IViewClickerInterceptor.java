/*
 * Hooks placed around a view click, each given the screen and the clicked View; a true result from
 * onClickBefore marks that click as intercepted.
 */
package net.ixvitro.yzt.common.base.cliker;

import android.support.annotation.NonNull;
import android.view.View;

import net.ixvitro.yzt.common.base.IBaseView;

public interface IViewClickerInterceptor {

    /**
     * 点击前拦截
     *
     * @return true    拦截此次点击事件
     * false
     */
    boolean onClickBefore(@NonNull IBaseView view, @NonNull View clickerView);

    /**
     * 点击后
     */
    void onClickAfter(@NonNull IBaseView view, @NonNull View clickerView);
}

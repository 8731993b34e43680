/*
 * Request parameters adding one activation code string to the RequestParams base; it stays null
 * until set.
 */
package net.ixvitro.yzt.api.mine.request;

import net.ixvitro.yzt.network.retrofit.RequestParams;

public class ActiveCodeParams extends RequestParams {

    private String activecode;

    public String getActivecode() {
        return activecode;
    }

    public void setActivecode(String activecode) {
        this.activecode = activecode;
    }
}

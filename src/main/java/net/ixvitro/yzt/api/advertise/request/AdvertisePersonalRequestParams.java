/*
 * Page window for the personal article list: skip counts items already loaded and limit is the
 * page size, so the third page of ten sends skip 20 and limit 10.
 */
package net.ixvitro.yzt.api.advertise.request;

import net.ixvitro.yzt.network.retrofit.RequestParams;

/**
 * Description：个人投放文章列表分页
 */
public class AdvertisePersonalRequestParams extends RequestParams {

    private int limit;
    private int skip;

    public int getLimit() {
        return limit;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    public int getSkip() {
        return skip;
    }

    public void setSkip(int skip) {
        this.skip = skip;
    }
}

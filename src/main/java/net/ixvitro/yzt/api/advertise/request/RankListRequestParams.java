package net.ixvitro.yzt.api.advertise.request;

import net.ixvitro.yzt.network.retrofit.RequestParams;

/**
 * Description：员工排行
 */
public class RankListRequestParams extends RequestParams {

    /**
     * 1 to 12; ignored when total is 1.
     */
    private int month;
    /**
     * 0 for the month, 1 for all time.
     */
    private int total;
    /**
     * The metric: article_cnt, view_cnt, click_cnt or forward_cnt.
     */
    private String type;

    public int getMonth() {
        return month;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}

/*
 * Request parameters pairing a channel id with a times count, both ints added to the RequestParams
 * base.
 */
package net.ixvitro.yzt.api.home.request;

import net.ixvitro.yzt.network.retrofit.RequestParams;

public class ChannelNewRefreshRequestParams extends RequestParams {

    private int channel_id;


    /**
     * Plain int defaulting to 0; nothing here checks its range.
     */
    private int times;

    public int getChannel_id() {
        return channel_id;
    }

    public void setChannel_id(int channel_id) {
        this.channel_id = channel_id;
    }

    public int getTimes() {
        return times;
    }

    public void setTimes(int times) {
        this.times = times;
    }
}

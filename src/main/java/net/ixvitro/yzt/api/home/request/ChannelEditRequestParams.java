/*
 * Request parameters carrying one channel id on top of what the RequestParams base holds.
 */
package net.ixvitro.yzt.api.home.request;

import net.ixvitro.yzt.network.retrofit.RequestParams;

public class ChannelEditRequestParams extends RequestParams {

    /**
     * Plain int, so it is 0 until set.
     */
    private int channel_id;

    public int getChannel_id() {
        return channel_id;
    }

    public void setChannel_id(int channel_id) {
        this.channel_id = channel_id;
    }
}

package net.ixvitro.yzt.api.home.request;

import net.ixvitro.yzt.network.retrofit.RequestParams;

/**
 * Request body reporting a share: id is the share record's data_uuid.
 */
public class ShareSuccessRequestParams extends RequestParams {

    private String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}

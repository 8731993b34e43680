/*
 * Keyword search body. keywords stays null and type stays 0 until their setters run, so a request
 * built without them carries those values.
 */
package net.ixvitro.yzt.api.home.request;

import net.ixvitro.yzt.network.retrofit.RequestParams;

/**
 * Request body for a news search by keywords.
 */
public class SearchRequestParams extends RequestParams {

    private String keywords;
    private int type;

    public String getKeywords() {
        return keywords;
    }

    public void setKeywords(String keywords) {
        this.keywords = keywords;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}

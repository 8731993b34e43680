package net.ixvitro.yzt.api.home.request;

import net.ixvitro.yzt.network.retrofit.RequestParams;

/**
 * Request body for the banners of a place, e.g. the home carousel.
 */
public class BannerListRequestParams extends RequestParams {

    private String place;

    public String getPlace() {
        return place;
    }

    public void setPlace(String place) {
        this.place = place;
    }
}

/*
 * Request parameters for deleting a company product, carrying the numeric aboutus_id along with
 * whatever RequestParams supplies.
 */
package net.ixvitro.yzt.api.advertise.request;

import net.ixvitro.yzt.network.retrofit.RequestParams;

/**
 * Description：删除公司产品
 */
public class DeleteCompanyProductRequestParams extends RequestParams {

    private int aboutus_id;

    public int getAboutus_id() {
        return aboutus_id;
    }

    public void setAboutus_id(int aboutus_id) {
        this.aboutus_id = aboutus_id;
    }


}

package net.ixvitro.yzt.api.advertise.request;

import net.ixvitro.yzt.network.retrofit.RequestParams;

/**
 * Request body adding a company product (datatype 2) or core strength (datatype 1); image joins the
 * picture URLs with commas.
 */
public class AddCompanyProductRequestParams extends RequestParams {

    private int datatype;
    private String title;
    private String describe;
    private String image;

    public int getDatatype() {
        return datatype;
    }

    public void setDatatype(int datatype) {
        this.datatype = datatype;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescribe() {
        return describe;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }
}

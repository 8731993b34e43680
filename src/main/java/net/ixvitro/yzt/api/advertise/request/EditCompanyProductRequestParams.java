package net.ixvitro.yzt.api.advertise.request;

/**
 * Request body editing the product or core strength aboutus_id.
 */
public class EditCompanyProductRequestParams extends AddCompanyProductRequestParams {

    private int aboutus_id;

    public int getAboutus_id() {
        return aboutus_id;
    }

    public void setAboutus_id(int aboutus_id) {
        this.aboutus_id = aboutus_id;
    }
}

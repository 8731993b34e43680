/*
 * Request parameters adding an int datatype to the RequestParams base; if unset, it is 0.
 */
package net.ixvitro.yzt.api.mine.request;

import net.ixvitro.yzt.network.retrofit.RequestParams;

public class CompanyProductParams extends RequestParams {

    private int datatype;

    public int getDatatype() {
        return datatype;
    }

    public void setDatatype(int datatype) {
        this.datatype = datatype;
    }
}

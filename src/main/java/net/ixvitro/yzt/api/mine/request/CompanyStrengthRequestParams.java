/*
 * Adds no fields; the request carries only what RequestParams holds.
 */
package net.ixvitro.yzt.api.mine.request;

import net.ixvitro.yzt.network.retrofit.RequestParams;

public class CompanyStrengthRequestParams extends RequestParams {

}

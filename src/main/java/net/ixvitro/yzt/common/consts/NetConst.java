/*
 * Holds the request parameter name "sign" as a shared constant.
 */
package net.ixvitro.yzt.common.consts;

public interface NetConst {
    String KEY_REQUEST_PARAM_SIGN = "sign";
}

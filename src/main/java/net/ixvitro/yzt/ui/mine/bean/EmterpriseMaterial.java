/*
 * Bean wrapping one untyped list, companyAdList, exposed through a plain getter and setter pair.
 */
package net.ixvitro.yzt.ui.mine.bean;

import java.util.List;

/**
 * describe: 企业物料库
 */

public class EmterpriseMaterial {


	private List<?> companyAdList;

	public List<?> getCompanyAdList() {
		return companyAdList;
	}

	public void setCompanyAdList(List<?> companyAdList) {
		this.companyAdList = companyAdList;
	}
}

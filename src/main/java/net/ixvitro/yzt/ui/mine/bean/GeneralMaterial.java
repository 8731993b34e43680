package net.ixvitro.yzt.ui.mine.bean;

import java.io.Serializable;
import java.util.List;

/**
 * describe: 通用素材: the categories (cate), or the images of one category (generalAdList)
 */

public class GeneralMaterial {

	private List<CateBean> cate;
	private List<GeneralAdListBean> generalAdList;

	public List<CateBean> getCate() {
		return cate;
	}

	public void setCate(List<CateBean> cate) {
		this.cate = cate;
	}

	public List<GeneralAdListBean> getGeneralAdList() {
		return generalAdList;
	}

	public void setGeneralAdList(List<GeneralAdListBean> generalAdList) {
		this.generalAdList = generalAdList;
	}

	public static class CateBean {

		private int id;
		private String cate_name;

		public int getId() {
			return id;
		}

		public void setId(int id) {
			this.id = id;
		}

		public String getCate_name() {
			return cate_name;
		}

		public void setCate_name(String cate_name) {
			this.cate_name = cate_name;
		}
	}

	/**
	 * Passed to the list pages in a Bundle, so it is Serializable.
	 */
	public static class GeneralAdListBean implements Serializable {

		private String images;

		public String getImages() {
			return images;
		}

		public void setImages(String images) {
			this.images = images;
		}
	}
}

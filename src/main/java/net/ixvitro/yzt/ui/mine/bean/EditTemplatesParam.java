/*
 * Models the ad template payload in both directions: a list of AdBean wrapped under the key ad.
 * Each AdBean holds its picture, type, slide flag, position and link, plus a nested SettingsBean
 * for how the ad links out and what it says. AdBean and SettingsBean are Serializable, so a
 * template can go into a Bundle or Intent together with its settings. The outer wrapper is not
 * Serializable, so only the templates travel that way.
 */
package net.ixvitro.yzt.ui.mine.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Ad templates sent to editAdTemplates as {"ad":[...]}; AdBean is also the template read back.
 */
public class EditTemplatesParam {

    /**
     * Null until set. An empty list and a null list are distinct values here, and nothing in this
     * class turns one into the other.
     */
    private List<AdBean> ad;

    public EditTemplatesParam() {
    }

    public List<AdBean> getAd() {
        return ad;
    }

    public void setAd(List<AdBean> ad) {
        this.ad = ad;
    }

    /**
     * One ad template; compared by identity, so it keeps Object's equals and hashCode.
     */
    public static class AdBean implements Serializable {

        /**
         * Flags such as is_slide and ad_type are plain ints. This class applies no range check, so
         * whatever value is set or read back is kept as it is.
         */
        private int id;
        private String images;
        private int ad_type;
        private int is_slide;
        private String position;
        private String link;
        /**
         * Serializable as well, so it is written out together with its AdBean. A null settings is
         * allowed and stays null.
         */
        private SettingsBean settings;

        public AdBean() {
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getImages() {
            return images;
        }

        public void setImages(String images) {
            this.images = images;
        }

        public int getAd_type() {
            return ad_type;
        }

        public void setAd_type(int ad_type) {
            this.ad_type = ad_type;
        }

        public int getIs_slide() {
            return is_slide;
        }

        public void setIs_slide(int is_slide) {
            this.is_slide = is_slide;
        }

        public String getPosition() {
            return position;
        }

        public void setPosition(String position) {
            this.position = position;
        }

        public String getLink() {
            return link;
        }

        public void setLink(String link) {
            this.link = link;
        }

        public SettingsBean getSettings() {
            return settings;
        }

        public void setSettings(SettingsBean settings) {
            this.settings = settings;
        }

        /**
         * How the ad links out (linktype, is_link, mobile, qq, pgn_url) and its texts.
         */
        public static class SettingsBean implements Serializable {

            /**
             * linktype and is_link are ints with no range check here, and the contact and link
             * strings beside them may be null. This class holds all of them side by side and does
             * not choose between them.
             */
            private int linktype;
            private int is_link;
            private String mobile;
            private String qq;
            private String pgn_url;
            private String slogan;
            private String intro;

            public SettingsBean() {
            }

            public int getLinktype() {
                return linktype;
            }

            public void setLinktype(int linktype) {
                this.linktype = linktype;
            }

            public int getIs_link() {
                return is_link;
            }

            public void setIs_link(int is_link) {
                this.is_link = is_link;
            }

            public String getMobile() {
                return mobile;
            }

            public void setMobile(String mobile) {
                this.mobile = mobile;
            }

            public String getQq() {
                return qq;
            }

            public void setQq(String qq) {
                this.qq = qq;
            }

            public String getPgn_url() {
                return pgn_url;
            }

            public void setPgn_url(String pgn_url) {
                this.pgn_url = pgn_url;
            }

            public String getSlogan() {
                return slogan;
            }

            public void setSlogan(String slogan) {
                this.slogan = slogan;
            }

            public String getIntro() {
                return intro;
            }

            public void setIntro(String intro) {
                this.intro = intro;
            }
        }
    }
}

package net.ixvitro.yzt.api.mine.bean;

/**
 * Result of an image upload: the URL of the stored file.
 */
public class UploadUserAvatarBean {

    private String file;

    public UploadUserAvatarBean() {
    }

    public String getFile() {
        return file;
    }

    public void setFile(String file) {
        this.file = file;
    }
}

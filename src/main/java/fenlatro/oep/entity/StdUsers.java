/*
 * A system user with an ID, an avatar path and a bound WeChat nickname.
 */
package fenlatro.oep.entity;

/**
 * 系统用户
 */
public class StdUsers {
    private Integer SysID; //用户ID
    private String ImageFile; //头像路径
    private String WeChatNickname; //绑定的微信昵称

    public Integer getSysID() {
        return SysID;
    }

    public String getImageFile() {
        return ImageFile;
    }

    /**
     * The avatar path is the only writable field, since the ID and the nickname have only getters.
     */
    public void setImageFile(String imageFile) {
        ImageFile = imageFile;
    }

    public String getWeChatNickname() {
        return WeChatNickname;
    }
}

/*
 * A user with a name, an avatar and contact details. It implements Serializable so it can go
 * through Java serialization, and it adds a device-side selection flag.
 */
package fenlatro.oep.entity;

import java.io.Serializable;

/**
 * 用户（含姓名、联系方式）
 */
public class StdUsersVirtual implements Serializable {
    private Integer SysID;
    private String RealName; //姓名
    private String ImageFile; //头像
    private String Mobile; //手机
    private String Email; //邮箱

    public Integer getSysID() {
        return SysID;
    }

    public String getRealName() {
        return RealName;
    }

    public String getImageFile() {
        return ImageFile;
    }

    public String getMobile() {
        return Mobile;
    }

    public String getEmail() {
        return Email;
    }

    /**
     * check is local only and defaults to false. It is not transient, so it is serialized together
     * with the other fields.
     */
    private boolean check; //是否选中（本机）

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }
}

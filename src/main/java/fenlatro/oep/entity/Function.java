/*
 * Holds one menu tile for the main screen: an ID, a title, an icon resource and a flag for showing
 * a red dot. Every field has a setter, and the empty constructor leaves them at 0, null and false
 * until they are set.
 */
package fenlatro.oep.entity;

/**
 * 主界面的一个功能菜单项（id 为标题的字符串资源ID）
 */
public class Function {
    private int Id;
    private String Subject; //标题
    private int Img; //图标资源ID
    private boolean Red; //是否显示红点

    public Function() {
    }

    public Function(int id, String subject, int img, boolean red) {
        Id = id;
        Subject = subject;
        Img = img;
        Red = red;
    }

    public int getId() {
        return Id;
    }

    public void setId(int id) {
        Id = id;
    }

    public String getSubject() {
        return Subject;
    }

    public void setSubject(String subject) {
        Subject = subject;
    }

    public int getImg() {
        return Img;
    }

    public void setImg(int img) {
        Img = img;
    }

    public boolean isRed() {
        return Red;
    }

    public void setRed(boolean red) {
        Red = red;
    }
}

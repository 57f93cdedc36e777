/*
 * A local image folder with its path, display name and number of images, each with a getter and a
 * setter.
 */
package fenlatro.oep.entity.file;

/**
 * 本机图片文件夹：路径、名称和图片数
 */
public class ImgFolderBean {
    private String Dir; //文件夹路径
    private String Name; //名称
    /**
     * This is a primitive int, so a new bean reports 0 images until setCount is called.
     */
    private int Count; //图片数

    public String getDir() {
        return Dir;
    }

    public void setDir(String dir) {
        this.Dir = dir;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        this.Name = name;
    }

    public int getCount() {
        return Count;
    }

    public void setCount(int count) {
        this.Count = count;
    }
}

/*
 * One entry of a scrolling picker. showConetnt is the text shown, showId identifies the choice,
 * and value carries any object the caller attaches to it.
 */
package fenlatro.oep.entity;

/**
 * 滚动选择框的一项：显示的文字、对应的ID、附带的对象
 */
public class Pickers {
    private String showConetnt;
    private String showId;
    private Object value;

    /**
     * The empty constructor leaves all three fields null.
     */
    public Pickers() {
    }

    /**
     * value stays null until setValue is called.
     */
    public Pickers(String showConetnt, String showId) {
        this.showConetnt = showConetnt;
        this.showId = showId;
    }

    public String getShowConetnt() {
        return showConetnt;
    }

    public void setShowConetnt(String showConetnt) {
        this.showConetnt = showConetnt;
    }

    public String getShowId() {
        return showId;
    }

    public void setShowId(String showId) {
        this.showId = showId;
    }

    public Object getValue() {
        return value;
    }

    public void setValue(Object value) {
        this.value = value;
    }
}

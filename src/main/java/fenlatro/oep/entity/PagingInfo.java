package fenlatro.oep.entity;

/**
 * 分页查询的结果：Content 为本页的记录，RecordCount 为全部记录数
 */
public class PagingInfo<T> {
    private T Content;
    private Integer RecordCount;

    public T getContent() {
        return Content;
    }

    public Integer getRecordCount() {
        return RecordCount;
    }
}

/*
 * Holds the records of one page of a paged query, typed as T; Content has only a getter.
 */
package fenlatro.oep.entity;

/**
 * 分页查询结果（当前页的记录）
 */
public class PagingInfo<T> {
    private T Content; //当前页的记录

    public T getContent() {
        return Content;
    }
}

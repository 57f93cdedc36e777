/*
 * Holds a popular article as returned by the remote service, with getters only.
 */
package fenlatro.oep.entity;

import java.util.Date;

/**
 * 热门文章
 */
public class EduArticlesCounterVirtual {
    /**
     * SysID has no getter, so it is only carried, not read, by this class.
     */
    private Integer SysID;
    private String ArticleName; //文章标题
    private String ArticleDescription; //文章内容（HTML）
    private String ArticleImageFile; //文章图片
    private Date CreatedTime;

    public String getArticleName() {
        return ArticleName;
    }

    public String getArticleDescription() {
        return ArticleDescription;
    }

    public String getArticleImageFile() {
        return ArticleImageFile;
    }

    public Date getCreatedTime() {
        return CreatedTime;
    }
}

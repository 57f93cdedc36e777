package fenlatro.oep.entity;

/**
 * 上传的文件类别(即保存文件的目录)
 */
public enum FileCategory {
    /**
     * Numbers run 0 to 14 with no gaps. getValue returns them, and nothing here maps a number back
     * to a constant.
     */
    Undefined(0),//未定义
    Temp(1),//临时文件夹
    Common(2),//公共文件夹
    UserPortrait(3),//用户头像
    Summernote(4),//Summernote富文本编辑器获取的图片文件
    Carousel(5),//轮播图片
    Course(6),//课程资源
    Chapter(7),//章节资源
    LiveVideo(8),//直播视频
    DocumentAssist(9),//文档辅助程序如印章等
    ChapterSource(10),//课程章节源代码种子文件
    ChapterNews(11),//课程章节新闻
    CmmPolicyDocuments(12),//公用制度文档
    Articles(13),//文档
    OAFileCirculation(14);//OA收发文

    private int value = 0;

    private FileCategory(int value) {  //必须是private的，否则编译错误
        this.value = value;
    }

    public int getValue() {
        return this.value;
    }
}

/*
 * The result of a server operation: a success flag, a message and extra content of type E.
 */
package fenlatro.oep.entity.extra;

/**
 * 服务器的操作结果：是否成功、提示信息和附加内容（如上传后的文件路径、登录的令牌）
 */
public class HttpResponseMessage<S extends Boolean, E> {
    /**
     * S extends Boolean, and Boolean is final, so S can only be Boolean. getSuccess may still
     * return null.
     */
    private S Success;
    private String Message;
    private E ExtraContent;

    public S getSuccess() {
        return Success;
    }

    public String getMessage() {
        return Message;
    }

    public E getExtraContent() {
        return ExtraContent;
    }
}

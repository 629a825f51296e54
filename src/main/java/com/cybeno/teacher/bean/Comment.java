/*
 * Read-only record of one comment: the commenter's numeric id, the creation time as text, the
 * names of the commenter and the user replied to, a picture URL and the comment text.
 */
package com.cybeno.teacher.bean;

import java.io.Serializable;

/**
 * A comment; CreateId is the commenter, used as replyId.
 */
public class Comment implements Serializable {
    /**
     * An int, unlike the String ids of Children and User.
     */
    private int CreateId;
    private String CreateTime;
    private String UserName;
    private String ReplyName;
    private String FaceUrl;
    private String Remark;

    public int getCreateId() {
        return CreateId;
    }

    public String getCreateTime() {
        return CreateTime;
    }

    public String getUserName() {
        return UserName;
    }

    public String getReplyName() {
        return ReplyName;
    }

    public String getFaceUrl() {
        return FaceUrl;
    }

    public String getRemark() {
        return Remark;
    }
}

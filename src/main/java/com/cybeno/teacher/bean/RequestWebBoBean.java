/*
 * Request bean for publishing a post: a user id, comment text, class id, image list and type, plus
 * fType, which selects the target address. getJson serializes the object through JSONUtil,
 * getEntity wraps that JSON as a UTF-8 body, and getParams returns an empty set.
 */
package com.cybeno.teacher.bean;

import com.loopj.android.http.RequestParams;
import com.cybeno.teacher.util.JSONUtil;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.entity.StringEntity;

public class RequestWebBoBean extends RequestBaseBean implements Serializable {
    private String userId;
    private String comment;
    private int classId;
    private List<String> images;
    private int type;

    /**
     * fType has no getter or setter; only the constructor sets it, and getUrl reads it.
     */
    private int fType;

    /**
     * Argument order differs from field order: type comes first and ftype last, so swapping the
     * two ints compiles but changes both the posted type and the chosen address.
     */
    public RequestWebBoBean(int type, String userId, String comment, int classId,List<String> images, int ftype) {
        this.type = type;
        this.userId = userId;
        this.comment = comment;
        this.classId = classId;
        this.images = images;
        fType = ftype;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public int getClassId() {
        return classId;
    }

    public void setClassId(int classId) {
        this.classId = classId;
    }

    public List<String> getImages() {
        return images;
    }

    public void setImages(List<String> images) {
        this.images = images;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public String getUrl() {
        String url = null;
        // fType 0, 1 and 2 pick the first address, 3 and 4 the second; any other value matches no
        // case and leaves url null. Example: fType 3 returns the second address.
        switch (fType) {
            case 0:
                url = "http://203.0.113.10:200/api/CommunityPost";
                break;
            case 1:
                url = "http://203.0.113.10:200/api/CommunityPost";
                break;
            case 2:
                url = "http://203.0.113.10:200/api/CommunityPost";
                break;
            case 3:
                url = "http://203.0.113.10:200/api/ExpertPost";
                break;
            case 4:
                url = "http://203.0.113.10:200/api/ExpertPost";
                break;
        }
        return url;
    }

    @Override
    public HttpEntity getEntity() {
        HttpEntity entity = null;
        try {
            // On an encoding error the stack trace is printed and null is returned.
            entity = new StringEntity(getJson(), "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return entity;
    }

    @Override
    public RequestParams getParams() {
        return new RequestParams();
    }

    @Override
    public String getJson() {
        return JSONUtil.getInstance().getString(this);
    }

}

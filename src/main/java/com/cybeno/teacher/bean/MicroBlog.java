/*
 * Serializable post record holding id, issue time, user name, face URL, content, int Comment and
 * Count, type, class and community ids, an album flag, a page total and a status flag. Images come
 * in three forms: the images list and UrlStringSmall start as empty lists, UrlString starts null,
 * and FileUrlString is a single UrlType. Every member is a plain getter or setter; no method
 * derives one value from another.
 */
package com.cybeno.teacher.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MicroBlog implements Serializable {

    private String Id;
    private String IssueTime;
    private String UserName;
    /**
     * Starts as an empty list so callers can iterate before any set, but setImages can replace it
     * with null.
     */
    private List<String> images = new ArrayList<>();
    private String FaceUrl;
    private String Content;
    private int Comment;
    private int Count;
    private UrlType FileUrlString;
    /**
     * Unlike images and UrlStringSmall, UrlString has no initializer, so getUrlString returns null
     * until set.
     */
    private List<String> UrlString;

    private int Type;
    private String ClassId;
    private List<String> UrlStringSmall = new ArrayList<>();

    /**
     * IsAlbum, status and the int fields are primitives, so unset values read false or 0 rather
     * than null.
     */
    private boolean IsAlbum;

    public String getCommunityId() {
        return CommunityId;
    }

    public void setCommunityId(String communityId) {
        CommunityId = communityId;
    }

    private String CommunityId;

    public boolean isIsAlbum() {
        return IsAlbum;
    }

    public void setIsAlbum(boolean isAlbum) {
        IsAlbum = isAlbum;
    }

    public String getId() {
        return Id;
    }

    /**
     * TotalPage sits on each post object rather than on a wrapper, so every item can carry its own
     * copy of the page total.
     */
    private int TotalPage;

    public int getTotalPage() {
        return TotalPage;
    }

    public void setTotalPage(int totalPage) {
        TotalPage = totalPage;
    }

    public List<String> getUrlStringSmall() {
        return UrlStringSmall;
    }

    public void setUrlStringSmall(List<String> urlStringSmall) {
        UrlStringSmall = urlStringSmall;
    }

    public int getType() {
        return Type;
    }

    public void setType(int type) {
        Type = type;
    }

    public String getClassId() {
        return ClassId;
    }

    public void setClassId(String classId) {
        ClassId = classId;
    }

    public List<String> getUrlString() {
        return UrlString;
    }

    public void setUrlString(List<String> urlString) {
        UrlString = urlString;
    }

    private boolean status=false;

    public boolean isStatus() {
        return status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    public void setId(String id) {
        Id = id;
    }

    public List<String> getImages() {
        return images;
    }

    public void setImages(List<String> images) {
        this.images = images;
    }

    public String getUserName() {
        return UserName;
    }

    public void setUserName(String userName) {
        UserName = userName;
    }

    public String getIssueTime() {
        return IssueTime;
    }

    public void setIssueTime(String issueTime) {
        IssueTime = issueTime;
    }

    public String getFaceUrl() {
        return FaceUrl;
    }

    public void setFaceUrl(String faceUrl) {
        FaceUrl = faceUrl;
    }

    public String getContent() {
        return Content;
    }

    public void setContent(String content) {
        Content = content;
    }

    public int getComment() {
        return Comment;
    }

    public void setComment(int comment) {
        Comment = comment;
    }

    public int getCount() {
        return Count;
    }

    public void setCount(int count) {
        Count = count;
    }

    public UrlType getFileUrlString() {
        return FileUrlString;
    }

    public void setFileUrlString(UrlType fileUrlString) {
        FileUrlString = fileUrlString;
    }
}

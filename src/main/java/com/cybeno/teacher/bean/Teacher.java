/*
 * Serializable data holder for one teacher record: nine private fields, each read and written
 * through a plain getter and setter with no checks, so a fresh instance holds null in every String
 * field and false in IsHeader until set.
 */
package com.cybeno.teacher.bean;

import java.io.Serializable;

/**
 * 老师实体
 */


public class Teacher implements Serializable {
	
	private String Id;
	private String NurseryId;
	private String TeacherName;//老师名字
	/**
	 * The getter for this flag is named isIsHeader, the is-prefix applied to the field name.
	 */
	private boolean IsHeader;
	private String ClassId;
	private String Profiles;
	private String Comment;
	/**
	 * Kept as a String, so any counting must parse it first.
	 */
	private String Count;
	private String UrlString;
	
	public String getId() {
		return Id;
	}
	public void setId(String id) {
		Id = id;
	}
	public String getNurseryId() {
		return NurseryId;
	}
	public void setNurseryId(String nurseryId) {
		NurseryId = nurseryId;
	}
	public String getTeacherName() {
		return TeacherName;
	}
	public void setTeacherName(String teacherName) {
		TeacherName = teacherName;
	}
	public boolean isIsHeader() {
		return IsHeader;
	}
	public void setIsHeader(boolean isHeader) {
		IsHeader = isHeader;
	}
	public String getClassId() {
		return ClassId;
	}
	public void setClassId(String classId) {
		ClassId = classId;
	}
	public String getProfiles() {
		return Profiles;
	}
	public void setProfiles(String profiles) {
		Profiles = profiles;
	}
	public String getComment() {
		return Comment;
	}
	public void setComment(String comment) {
		Comment = comment;
	}
	public String getCount() {
		return Count;
	}
	public void setCount(String count) {
		Count = count;
	}
	public String getUrlString() {
		return UrlString;
	}
	public void setUrlString(String urlString) {
		UrlString = urlString;
	}

	
	
	
}

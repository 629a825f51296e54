/*
 * Serializable holder for a single int, CountId, which is zero until set.
 */
package com.cybeno.teacher.bean;

import java.io.Serializable;

public class Zan implements Serializable{
	private int CountId;

	public int getCountId() {
		return CountId;
	}

	public void setCountId(int countId) {
		CountId = countId;
	}
	
	
	
}

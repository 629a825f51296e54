/*
 * Declares three callbacks, each taking an untyped Object: add my label, add scene label, remove
 * scene label.
 */
package com.cybeno.teacher.inter;

public interface FromOnePlaceAnotherOneInter {
	public void addMyLabelCallback(Object object);
	public void addSenceLabelCallback(Object object);
	public void removeSenceLabelCallback(Object object);
}

/*
 * Callback interface whose one method receives returned content as a String.
 */
package com.cybeno.teacher.inter;

public interface ResetCallback {
	public void reset(String returnContent);
}

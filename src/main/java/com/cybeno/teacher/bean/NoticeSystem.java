package com.cybeno.teacher.bean;

import java.io.Serializable;

/**
 * A system notice row; the list shows placeholders only.
 */
public class NoticeSystem implements Serializable {
}

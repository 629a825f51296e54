package com.cybeno.teacher.bean;

import java.io.Serializable;

/**
 * Child sent as the JSON body of CenterModel's add/modify calls; no caller fills it.
 */
public class Kids implements Serializable {
}

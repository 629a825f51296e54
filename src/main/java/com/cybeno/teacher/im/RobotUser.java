/*
 * Creates an EaseUser whose username is lower-cased; a null username throws.
 */
package com.cybeno.teacher.im;

import com.hyphenate.easeui.domain.EaseUser;

public class RobotUser extends EaseUser {
    public RobotUser(String username) {
        super(username.toLowerCase());
    }
}

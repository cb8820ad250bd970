/*
 * Older two-value user role: a plain user or a pro.
 */
package com.selvenex.domain.model.user;

public enum UserRoleLegacy {
    USER,
    PRO
}

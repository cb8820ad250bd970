/*
 * Lists the two user roles: a regular user and a pro user.
 */
package com.selvenex.domain.model.user;

public enum UserRole {
	USER,
	PRO
}

/*
 * Reasons a login can be requested for, with NONE when no specific reason applies.
 */
package com.selvenex.domain.model.login;

public enum LoginReason {

    NONE,
    SAVE_TRICKS,
    ADD_TO_DONE,
    CREATE_PLACES;

}

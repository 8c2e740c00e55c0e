/*
 * VISITOR is the default in BaseApplication; signing in switches to ZTOS_USER.
 */
package com.renvovia.fm.ui;

public enum UserMode {
    VISITOR, ZTOS_USER
}

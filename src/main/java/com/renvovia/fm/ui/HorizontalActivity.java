package com.renvovia.fm.ui;

/**
 * Base of the set-up screens.
 */
public abstract class HorizontalActivity extends BaseActivity {
}

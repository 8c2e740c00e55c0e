package com.renvovia.fm.opensdk.entity;

/**
 * A page of categories; nothing of it is read.
 */
public class CategoryWrapper {
}

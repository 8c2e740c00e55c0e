package com.renvovia.fm.opensdk.entity;

/**
 * A category; nothing of it is read.
 */
public class CategoryData {
}

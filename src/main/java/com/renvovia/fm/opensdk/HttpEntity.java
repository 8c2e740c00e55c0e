package com.renvovia.fm.opensdk;

/**
 * The media server's answer to a report; nothing of it is read.
 */
public class HttpEntity {
}

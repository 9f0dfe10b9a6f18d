package com.dalbenia.proleads.model;

/**
 * Check-in details that may come with the login data. The app reads none of them.
 */
public class Procheckininfo {
}

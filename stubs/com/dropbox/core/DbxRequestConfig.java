// Stand-in for the Dropbox Core SDK 1.x class com.dropbox.core.DbxRequestConfig: the client's name and
// locale, which the stand-in service does not need.
package com.dropbox.core;

public class DbxRequestConfig {
    public DbxRequestConfig(String clientIdentifier, String userLocale) {
    }
}

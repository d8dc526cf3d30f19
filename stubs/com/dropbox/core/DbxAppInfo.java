// Stand-in for the Dropbox Core SDK 1.x class com.dropbox.core.DbxAppInfo: the app's key and secret.
package com.dropbox.core;

public class DbxAppInfo {
    final String key;

    public DbxAppInfo(String key, String secret) {
        this.key = key;
    }
}

// Stand-in for the Dropbox Core SDK 1.x class com.dropbox.core.DbxAccountInfo.
package com.dropbox.core;

public class DbxAccountInfo {
    public final String displayName;

    public DbxAccountInfo(String displayName) {
        this.displayName = displayName;
    }
}

// Stand-in for the Dropbox Core SDK 1.x class com.dropbox.core.DbxAuthFinish: the result of a sign-in.
package com.dropbox.core;

public class DbxAuthFinish {
    public final String accessToken;

    public DbxAuthFinish(String accessToken) {
        this.accessToken = accessToken;
    }
}

// Stand-in for the Dropbox Core SDK 1.x class com.dropbox.core.DbxWebAuthNoRedirect. The sign-in service is
// not rebuilt: start() gives the authorize page for the app key, and finish(code) accepts any non-blank
// code, which becomes the access token.
package com.dropbox.core;

public class DbxWebAuthNoRedirect {
    private final DbxAppInfo appInfo;

    public DbxWebAuthNoRedirect(DbxRequestConfig config, DbxAppInfo appInfo) {
        this.appInfo = appInfo;
    }

    public String start() {
        return "https://www.dropbox.com/1/oauth2/authorize?response_type=code&client_id=" + appInfo.key;
    }

    public DbxAuthFinish finish(String code) {
        if (code == null || code.trim().isEmpty()) {
            throw new IllegalArgumentException("no authorization code");
        }
        return new DbxAuthFinish(code.trim());
    }
}

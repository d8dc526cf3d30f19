// Stand-in for the Dropbox Core SDK 1.x class com.dropbox.core.DbxWriteMode: only force (overwrite) is used.
package com.dropbox.core;

public class DbxWriteMode {
    private static final DbxWriteMode FORCE = new DbxWriteMode();

    public static DbxWriteMode force() {
        return FORCE;
    }
}

// Stand-in for the Dropbox Core SDK 1.x class com.dropbox.core.DbxEntry: a file or folder of an account,
// and a folder with its listing.
package com.dropbox.core;

import java.util.List;

public class DbxEntry {
    public final String name;
    public final String path;
    private final boolean file;

    public DbxEntry(String path, boolean file) {
        this.path = path;
        this.name = path.substring(path.lastIndexOf('/') + 1);
        this.file = file;
    }

    public boolean isFile() {
        return file;
    }

    public static class WithChildren {
        public final List<DbxEntry> children;

        public WithChildren(List<DbxEntry> children) {
            this.children = children;
        }
    }
}

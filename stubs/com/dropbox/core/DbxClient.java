// Stand-in for the Dropbox Core SDK 1.x class com.dropbox.core.DbxClient and the Dropbox service behind
// it: each access token is an account whose files lie under <dropbox.dir>/<token>, and paths such as
// "/user/world.zip" name files below that folder.
package com.dropbox.core;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;

public class DbxClient {
    private final String accessToken;
    private final File root;

    public DbxClient(DbxRequestConfig config, String accessToken) {
        this.accessToken = accessToken;
        this.root = new File(System.getProperty("dropbox.dir", "dropbox"), accessToken);
        root.mkdirs();
    }

    private File file(String path) {
        return new File(root, path);
    }

    public DbxAccountInfo getAccountInfo() {
        return new DbxAccountInfo(accessToken);
    }

    public DbxEntry getMetadata(String path) {
        File file = file(path);
        return file.exists() ? new DbxEntry(path, file.isFile()) : null;
    }

    public DbxEntry.WithChildren getMetadataWithChildren(String path) {
        File folder = file(path);
        String[] names = folder.list();
        if (names == null) {
            return null;
        }
        Arrays.sort(names);
        List<DbxEntry> children = new ArrayList<DbxEntry>();
        for (String name : names) {
            children.add(new DbxEntry((path.endsWith("/") ? path : path + "/") + name, new File(folder, name).isFile()));
        }
        return new DbxEntry.WithChildren(children);
    }

    public DbxEntry createFolder(String path) {
        return file(path).mkdirs() ? new DbxEntry(path, false) : null;
    }

    public void delete(String path) throws IOException {
        FileUtils.forceDelete(file(path));
    }

    /** Writes length bytes of in to the path; the only write mode used, force, overwrites. */
    public DbxEntry uploadFile(String path, DbxWriteMode mode, long length, InputStream in) throws IOException {
        try (OutputStream out = FileUtils.openOutputStream(file(path))) {
            if (IOUtils.copyLarge(in, out, 0, length) != length) {
                throw new IOException("the upload ended before " + length + " bytes");
            }
        }
        return new DbxEntry(path, true);
    }

    public DbxEntry getFile(String path, String rev, OutputStream out) throws IOException {
        File file = file(path);
        if (!file.isFile()) {
            return null;
        }
        FileUtils.copyFile(file, out);
        return new DbxEntry(path, true);
    }
}

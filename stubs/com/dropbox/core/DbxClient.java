// Stand-in for the Dropbox Core SDK 1.x class com.dropbox.core.DbxClient and the Dropbox service behind
// it: each access token is an account whose files lie under <dropbox.dir>/<token>, and paths such as
// "/user/world.zip" name files below that folder.
package com.dropbox.core;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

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

    private static String child(String path, String name) {
        return (path.endsWith("/") ? path : path + "/") + name;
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
        if (!folder.exists()) {
            return null;
        }
        List<DbxEntry> children = new ArrayList<DbxEntry>();
        String[] names = folder.list();
        if (names != null) {
            Arrays.sort(names);
            for (String name : names) {
                children.add(new DbxEntry(child(path, name), new File(folder, name).isFile()));
            }
        }
        return new DbxEntry.WithChildren(children);
    }

    public DbxEntry createFolder(String path) {
        return file(path).mkdirs() ? new DbxEntry(path, false) : null;
    }

    public void delete(String path) throws IOException {
        File file = file(path);
        if (!file.exists()) {
            throw new IOException("not found: " + path);
        }
        delete(file);
    }

    private static void delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }

    public DbxEntry uploadFile(String path, DbxWriteMode mode, long length, InputStream in) throws IOException {
        File file = file(path);
        file.getParentFile().mkdirs();
        OutputStream out = new FileOutputStream(file);
        try {
            copy(in, out, length);
        } finally {
            out.close();
        }
        return new DbxEntry(path, true);
    }

    public DbxEntry getFile(String path, String rev, OutputStream out) throws IOException {
        File file = file(path);
        if (!file.isFile()) {
            return null;
        }
        InputStream in = new FileInputStream(file);
        try {
            copy(in, out, file.length());
        } finally {
            in.close();
        }
        return new DbxEntry(path, true);
    }

    private static void copy(InputStream in, OutputStream out, long length) throws IOException {
        byte[] buffer = new byte[8192];
        long left = length;
        int read;
        while (left > 0 && (read = in.read(buffer, 0, (int) Math.min(buffer.length, left))) > 0) {
            out.write(buffer, 0, read);
            left -= read;
        }
        if (left > 0) {
            throw new IOException("stream ended " + left + " bytes early");
        }
    }
}

/*
 * Gathers Gson conversion, file and zip helpers, plus plain HTTP GET and POST over
 * HttpURLConnection. The network methods share two helpers: open sets the connect and read
 * timeouts, and copy moves bytes in 8 KB chunks. readAll collects a whole stream and decodes it as
 * UTF-8. The static JSON and file helpers return null or throw on bad input, while the download
 * methods log an IOException and return null.
 */
package com.ixvadex.mobilerisecommonlibrary;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.lang.reflect.Array;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * File, JSON and HTTP helpers the screens and download managers share.
 */
public class HelperFile {

    private static final String TAG = "HelperFile";
    /**
     * Applies both to connecting and to each read, so a stalled server fails after 15 s instead of
     * blocking without end.
     */
    private static final int TIMEOUT_MILLIS = 15000;

    /**
     * JSON text to an instance of the type; null for unusable text. Empty text is an empty array
     * for an array type (a list that was never stored) and null for any other type.
     */
    public static Object jSonToObject(String json, Class<?> type) {
        if (json == null || json.trim().isEmpty()) {
            // Example: empty text with String[].class gives a new String[0], while with a
            // non-array class it gives null.
            return type.isArray() ? Array.newInstance(type.getComponentType(), 0) : null;
        }
        try {
            // Builds a fresh Gson on every call. Text Gson cannot parse into the type throws
            // JsonParseException, which the catch below turns into null.
            return new Gson().fromJson(json, type);
        } catch (JsonParseException e) {
            Log.e(TAG, "jSonToObject: " + e.getMessage());
            return null;
        }
    }

    public static String objectToJsonString(Object object) {
        return new Gson().toJson(object);
    }

    /** Reads a JSON file into an instance of the type. */
    public static Object readfileToJsonObject(String path, Class<?> type) throws IOException {
        // try-with-resources closes the file even when parsing fails. Parse errors are rewrapped
        // so callers handle a single IOException type.
        try (Reader reader = new InputStreamReader(new FileInputStream(path), StandardCharsets.UTF_8)) {
            return new Gson().fromJson(reader, type);
        } catch (JsonParseException e) {
            throw new IOException(e);
        }
    }

    /** Extracts a zip file into the folder, keeping its inner folders. */
    public static void unzip(String zipPath, String destDir) throws IOException {
        File dest = new File(destDir);
        // Creates the destination tree first; every entry is then written relative to it.
        dest.mkdirs();
        try (ZipInputStream zip = new ZipInputStream(new FileInputStream(zipPath))) {
            ZipEntry entry;
            while ((entry = zip.getNextEntry()) != null) {
                File out = new File(dest, entry.getName());
                if (entry.isDirectory()) {
                    out.mkdirs();
                    continue;
                }
                // Parent folders are made for each file because a zip need not list folder entries
                // before their files.
                out.getParentFile().mkdirs();
                try (OutputStream os = new FileOutputStream(out)) {
                    // Copies only the current entry, because the zip stream reports end of input
                    // at the end of each entry.
                    copy(zip, os);
                }
            }
        }
    }

    /** GETs the URL into the context's files folder under the name; null on failure. */
    public File downloadFileToContext(Context context, String url, String fileName) {
        File file = new File(context.getFilesDir(), fileName);
        try {
            HttpURLConnection connection = open(url);
            // Both streams close before disconnect runs in the finally block.
            try (InputStream is = connection.getInputStream(); OutputStream os = new FileOutputStream(file)) {
                copy(is, os);
            } finally {
                connection.disconnect();
            }
            return file;
        } catch (IOException e) {
            Log.e(TAG, "downloadFileToContext " + url + ": " + e.getMessage());
            // Removes any partly written file, so a failed download leaves nothing under the name.
            file.delete();
            return null;
        }
    }

    /** GETs the URL and returns its body; null on failure. */
    public String fetchFileToString(String url) {
        try {
            HttpURLConnection connection = open(url);
            try (InputStream is = connection.getInputStream()) {
                return readAll(is);
            } finally {
                connection.disconnect();
            }
        } catch (IOException e) {
            Log.e(TAG, "fetchFileToString " + url + ": " + e.getMessage());
            return null;
        }
    }

    /** POSTs the JSON as the request body and returns the response body. */
    public String postJsonAndFetchResponseString(String url, String json) throws IOException {
        HttpURLConnection connection = open(url);
        try {
            connection.setRequestMethod("POST");
            // Output must be enabled, and the method set, before the connection is made by
            // getOutputStream.
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            // Closing the output stream finishes the body before the response is read. An error
            // status makes getInputStream throw an IOException, which reaches the caller.
            try (OutputStream os = connection.getOutputStream()) {
                os.write(json.getBytes(StandardCharsets.UTF_8));
            }
            try (InputStream is = connection.getInputStream()) {
                return readAll(is);
            }
        } finally {
            connection.disconnect();
        }
    }

    private static HttpURLConnection open(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(TIMEOUT_MILLIS);
        connection.setReadTimeout(TIMEOUT_MILLIS);
        return connection;
    }

    private static String readAll(InputStream is) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        copy(is, bytes);
        return bytes.toString("UTF-8");
    }

    private static void copy(InputStream is, OutputStream os) throws IOException {
        byte[] buffer = new byte[8192];
        int read;
        // read returns -1 only at the end of the stream; a partial read writes just the bytes it
        // read.
        while ((read = is.read(buffer)) != -1) {
            os.write(buffer, 0, read);
        }
    }
}

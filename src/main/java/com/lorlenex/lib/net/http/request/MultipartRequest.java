/*
 * Builds a multipart/form-data body in memory: text parts from params in insertion order, then
 * file parts in the order addFile was called, then the closing delimiter. contentType and every
 * part delimiter use the same BOUNDARY, which lets the server split the parts. The whole body,
 * file contents included, is held as one byte array before HttpService writes it.
 */
package com.lorlenex.lib.net.http.request;

import com.lorlenex.lib.net.http.Request;
import com.lorlenex.lib.net.http.RequestListener;
import com.lorlenex.lib.net.http.base.HttpMethod;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * POST as multipart/form-data: one part per param, one per file (a name may repeat).
 */
public class MultipartRequest extends Request {
    /**
     * Must be the same string in contentType and in every delimiter that body writes.
     */
    private static final String BOUNDARY = "----SeedmallFormBoundary7MA4YWxkTrZu0gW";
    /**
     * A list of pairs rather than a map, so one field name can carry several files.
     */
    private final List<Map.Entry<String, File>> files = new ArrayList<>();

    public MultipartRequest(String url, HttpMethod method, HashMap<String, String> headers, RequestListener listener) {
        super(url, method, headers, listener);
    }

    public void addFile(String name, File file) {
        files.add(new AbstractMap.SimpleEntry<>(name, file));
    }

    @Override
    protected String contentType() {
        return "multipart/form-data; boundary=" + BOUNDARY;
    }

    @Override
    protected byte[] body() throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Each text part is the delimiter, the disposition header, a blank line, the value and
        // CRLF; for example, key a with value 1 gives --BOUNDARY CRLF, then the header naming a, a
        // blank line, then 1 CRLF.
        for (Map.Entry<String, String> param : params.entrySet()) {
            write(out, "--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"" + param.getKey()
                    + "\"\r\n\r\n" + param.getValue() + "\r\n");
        }
        byte[] buffer = new byte[8192];
        for (Map.Entry<String, File> file : files) {
            write(out, "--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"" + file.getKey()
                    + "\"; filename=\"" + file.getValue().getName()
                    + "\"\r\nContent-Type: application/octet-stream\r\n\r\n");
            // A missing or unreadable file throws here, and HttpService reports it as error -1
            // before anything is sent.
            try (InputStream in = new FileInputStream(file.getValue())) {
                for (int n; (n = in.read(buffer)) != -1; ) {
                    out.write(buffer, 0, n);
                }
            }
            // CRLF ends the file content so the next delimiter starts on its own line.
            write(out, "\r\n");
        }
        // The closing delimiter is the boundary followed by two dashes; with no params and no
        // files, the body is only this line.
        write(out, "--" + BOUNDARY + "--\r\n");
        return out.toByteArray();
    }

    private static void write(ByteArrayOutputStream out, String text) {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        out.write(bytes, 0, bytes.length);
    }
}

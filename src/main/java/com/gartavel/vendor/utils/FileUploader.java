package com.gartavel.vendor.utils;

import android.app.Activity;

import java.io.File;
import java.io.IOException;
import java.net.URLConnection;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.BufferedSink;
import okio.Okio;
import okio.Source;

/**
 * Uploads files one after the other, each as its own multipart/form-data POST, on a background
 * thread through the app's shared OkHttp client. Every callback is delivered on the UI thread.
 */
public class FileUploader {

    /**
     * Each read moves at most 8 KiB, so progress is reported at most once per chunk.
     */
    private static final long CHUNK = 8 * 1024;

    private final Activity activity;

    public interface FileUploaderCallback {
        /** The first failed request (transport error or non-2xx status) ends the whole upload. */
        void onError();

        /** One response body text per file, in the order the files were given. */
        void onFinish(String[] responses);

        /**
         * currentPercent is the current file's share sent, totalPercent that of all files, and
         * currentIndex the current file's number counting from 1.
         */
        void onProgressUpdate(int currentPercent, int totalPercent, int currentIndex);
    }

    public FileUploader(Activity activity) {
        this.activity = activity;
    }

    /**
     * Sends each file to url in a part named field, together with the form field
     * "current_user".
     */
    public void uploadFiles(String url, String field, String currentUser, File[] files, FileUploaderCallback callback) {
        // The method returns at once. Each call starts its own thread, so two calls upload side by
        // side.
        new Thread(() -> upload(url, field, currentUser, files, callback), "FileUploader").start();
    }

    private void upload(String url, String field, String currentUser, File[] files, FileUploaderCallback callback) {
        OkHttpClient client = AppController.client;
        // A null file array, or a client not yet built, reports onError instead of throwing. An
        // empty array finishes at once with no responses.
        if (client == null || files == null) {
            activity.runOnUiThread(callback::onError);
            return;
        }
        // Lengths are taken now. A file that does not exist counts as 0 here and fails later when
        // it is read.
        long totalBytes = 0;
        for (File file : files) {
            totalBytes += file.length();
        }
        String[] responses = new String[files.length];
        long doneBytes = 0;
        for (int i = 0; i < files.length; i++) {
            File file = files[i];
            int index = i + 1;
            // These are copied into effectively final locals so the listener lambda can capture
            // them.
            long before = doneBytes;
            long allBytes = totalBytes;
            // An array lets the lambda record what it last posted. Starting at -1 makes the first
            // report always post.
            int[] lastSent = {-1, -1};
            ProgressListener listener = (written, length) -> {
                int current = percent(written, length);
                // Example: files of 300 and 100 bytes, with 50 of the second sent. current is 50
                // and total is 350 * 100 / 400 = 87.
                int total = percent(before + written, allBytes);
                // Only changes are posted, so the UI thread is not flooded once per chunk.
                if (current != lastSent[0] || total != lastSent[1]) {
                    lastSent[0] = current;
                    lastSent[1] = total;
                    activity.runOnUiThread(() -> callback.onProgressUpdate(current, total, index));
                }
            };
            RequestBody body = new MultipartBody.Builder()
                    .setType(MultipartBody.FORM)
                    .addFormDataPart(field, file.getName(), new CountingFileBody(file, mimeType(file), listener))
                    .addFormDataPart("current_user", currentUser == null ? "" : currentUser)
                    .build();
            Request request = new Request.Builder().url(url).post(body).build();
            // execute blocks this background thread. try-with-resources closes the response on
            // every path.
            try (Response response = client.newCall(request).execute()) {
                ResponseBody responseBody = response.body();
                if (!response.isSuccessful() || responseBody == null) {
                    activity.runOnUiThread(callback::onError);
                    return;
                }
                // The whole body is read as text; responses keeps the file order.
                responses[i] = responseBody.string();
            } catch (IOException | RuntimeException e) {
                activity.runOnUiThread(callback::onError);
                return;
            }
            // A file's bytes are added only after it succeeds, so the next file's total starts
            // where this one ended.
            doneBytes += file.length();
        }
        activity.runOnUiThread(() -> callback.onFinish(responses));
    }

    /**
     * An empty whole counts as complete. Division truncates, so 1 of 3 gives 33.
     */
    private static int percent(long part, long whole) {
        if (whole <= 0)
            return 100;
        return (int) (100 * part / whole);
    }

    private static MediaType mimeType(File file) {
        String type = URLConnection.guessContentTypeFromName(file.getName());
        MediaType mediaType = type == null ? null : MediaType.parse(type);
        return mediaType != null ? mediaType : MediaType.parse("image/*");
    }

    private interface ProgressListener {
        void onWritten(long written, long length);
    }

    /** A file body that reports how many of its bytes have been written to the request. */
    private static class CountingFileBody extends RequestBody {
        private final File file;
        private final MediaType contentType;
        private final ProgressListener listener;

        CountingFileBody(File file, MediaType contentType, ProgressListener listener) {
            this.file = file;
            this.contentType = contentType;
            this.listener = listener;
        }

        @Override
        public MediaType contentType() {
            return contentType;
        }

        @Override
        public long contentLength() {
            // The file is measured again on each call, so its size must not change while it is
            // being sent.
            return file.length();
        }

        @Override
        public void writeTo(BufferedSink sink) throws IOException {
            long length = contentLength();
            long written = 0;
            try (Source source = Okio.source(file)) {
                long read;
                // Each read fills the sink's buffer and flush passes it on, so the count follows
                // bytes handed to the request.
                while ((read = source.read(sink.buffer(), CHUNK)) != -1) {
                    sink.flush();
                    written += read;
                    listener.onWritten(written, length);
                }
            }
            // For an empty file the loop never reports, so one 0-of-0 call makes it read 100%.
            if (length == 0)
                listener.onWritten(0, 0);
        }
    }
}

/*
 * Downloads one file per request on the IntentService worker thread and reports through the
 * ResultReceiver passed in the intent. While bytes arrive it sends STATUS_PROCESS with a
 * percentage, then exactly one of STATUS_OK or STATUS_ERROR. The file goes into the app's external
 * files directory, named after the URL's last path segment. getPhoneSdCardMcpePath gives that same
 * directory to callers that look for the file afterwards.
 */
package com.brisatro.skyblock.newforminecraft;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.ResultReceiver;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLConnection;

/**
 * Downloads the add-on file at the intent's URL into getPhoneSdCardMcpePath under the URL's last
 * path segment, reporting progress, then success or failure, to the intent's RECEIVER.
 */
public class ModLoadService extends IntentService {

    /**
     * Intent extra keys: URL holds the address to fetch, RECEIVER holds the ResultReceiver, and
     * PROGRESS names the percentage inside each progress Bundle.
     */
    public static final String URL = "URL";
    public static final String RECEIVER = "RECEIVER";
    public static final String PROGRESS = "PROGRESS";

    /**
     * Result codes passed to ResultReceiver.send, so a receiver can tell progress from the final
     * outcome.
     */
    public static final int STATUS_PROCESS = 1;
    public static final int STATUS_OK = 2;
    public static final int STATUS_ERROR = 3;

    public ModLoadService() {
        super("ModLoadService");
    }

    /**
     * The service and everyone who looks for the saved file must use this one directory, or the
     * file will not be found.
     */
    public static String getPhoneSdCardMcpePath(Context context) {
        return context.getExternalFilesDir(null).getPath();
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        ResultReceiver receiver = intent.getParcelableExtra(RECEIVER);
        String url = intent.getStringExtra(URL);
        File file = new File(getPhoneSdCardMcpePath(this), Uri.parse(url).getLastPathSegment());
        try {
            URLConnection connection = new java.net.URL(url).openConnection();
            // This is -1 when the server sends no length. In that case no progress is reported,
            // only the final status.
            long length = connection.getContentLengthLong();
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                long done = 0;
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                    done += read;
                    if (length > 0) {
                        Bundle progress = new Bundle();
                        // Multiplies in long before dividing, so 4096 of 8192 bytes gives 50. The
                        // value never falls and reaches 100 when done equals length.
                        progress.putInt(PROGRESS, (int) (done * 100 / length));
                        receiver.send(STATUS_PROCESS, progress);
                    }
                }
            }
            // Sent only after the try block has closed both streams, so the file is complete when
            // the receiver hears of it.
            receiver.send(STATUS_OK, null);
        } catch (Exception e) {
            // Removes a partial or empty file, so a failed load leaves nothing under that name.
            file.delete();
            receiver.send(STATUS_ERROR, null);
        }
    }
}

/*
 * Collects certificate data into a static, process-wide list. addCertificate drains an InputStream
 * into one byte array and appends it, and getCertificates returns that same list. A null stream is
 * ignored. An IOException is printed and adds nothing, because the append comes after all reading.
 */
package com.qualenia.shuila.bridge;

import com.qualenia.shuila.capabilities.log.MyLog;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CertificateLoader {
    private static String TAG = CertificateLoader.class.getSimpleName();

    private static List<byte[]> certificates = new ArrayList<>();

    public static void addCertificate(InputStream inputStream) {
        MyLog.log(TAG, "#addCertificate inputStream = " + inputStream);
        if (inputStream == null) {
            return;
        }

        try {
            int totalLength = 0;
            List<byte[]> allBytes = new ArrayList<>();
            // The loop is driven by available(), so it stops once the stream reports no bytes
            // ready. A stream that reports 0 from the start adds an empty array.
            int size = inputStream.available();
            while (size > 0) {
                byte[] bytes = new byte[size];
                int read = inputStream.read(bytes);
                if (read < 0) {
                    break;
                }
                // A short read keeps only the filled part. For example, available() gives 100 and
                // read gives 60, so a 60-byte copy is stored.
                allBytes.add(read == size ? bytes : Arrays.copyOf(bytes, read));
                totalLength += read;
                size = inputStream.available();
            }

            int start = 0;
            // Chunks are joined in read order into a single array whose length is the sum of all
            // reads.
            byte[] all = new byte[totalLength];
            for (byte[] bytes : allBytes) {
                System.arraycopy(bytes, 0, all, start, bytes.length);
                start += bytes.length;
            }
            certificates.add(all);

        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the shared list itself, so certificates added later show up through the same
     * reference.
     */
    public static List<byte[]> getCertificates() {
        return certificates;
    }
}

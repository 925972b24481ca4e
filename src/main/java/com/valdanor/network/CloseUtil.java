/*
 * Closes a possibly null Closeable and swallows any IOException, so cleanup code needs no try
 * block of its own.
 */
package com.valdanor.network;

import java.io.Closeable;
import java.io.IOException;

public class CloseUtil {

    public static void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException ignored) {
        }
    }
}

package com.mivorio.dev741887.app960936;

import java.net.URLConnection;

final class CharsetResolver {
    /**
     * Order: Content-Encoding header, then charset in Content-Type, then defaultEncoding. A
     * present Content-Encoding header is returned as is, even if empty.
     */
    static String resolveEncoding(URLConnection urlConnection, String defaultEncoding) {
        String encoding = null;

        if (urlConnection != null) {
            encoding = urlConnection.getContentEncoding();

            // If we did not get encoding specifically set
            // try the one that is part of the mime type
            if (encoding == null) {
                String contentType = urlConnection.getContentType();

                if (contentType != null) {
                    // We should have mime type, something like this:
                    // text/html;charset=iso-8859-1
                    String[] mimeBits = contentType.split(";");

                    for (String mimeBit : mimeBits) {
                        String trimmedBit = mimeBit.trim();
                        // Matching is case-insensitive on the key, but the value keeps its case
                        // and any quotes.
                        if (trimmedBit.toLowerCase().startsWith("charset=")) {
                            encoding = trimmedBit.substring("charset=".length());
                            break;
                        }
                    }
                }

                // If still null or empty, try the guess
                if (encoding == null || "".equals(encoding)) {
                    encoding = defaultEncoding;
                }
            }
        } else {
            // Try the guess
            encoding = defaultEncoding;
        }
        return encoding;
    }
}

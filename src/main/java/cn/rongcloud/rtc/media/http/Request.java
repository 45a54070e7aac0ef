package cn.rongcloud.rtc.media.http;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * One HTTP request to a media server: url, method, headers in the order they were set, body, and
 * whether the body goes gzip-compressed.
 */
public class Request {
    final String url;
    final String method;
    final List<String[]> headers;
    final String body;
    final boolean gzip;

    private Request(Builder builder) {
        url = builder.url;
        method = builder.method;
        headers = builder.headers;
        body = builder.body;
        gzip = builder.gzip;
    }

    public static class Builder {
        private String url;
        private String method = "GET";
        private final List<String[]> headers = new ArrayList<>();
        private String body;
        private boolean gzip;

        public Builder url(String url) {
            this.url = url;
            return this;
        }

        public Builder method(String method) {
            this.method = method;
            return this;
        }

        /**
         * Replaces every value of the header; a null value only removes it.
         */
        public Builder header(String name, String value) {
            for (Iterator<String[]> it = headers.iterator(); it.hasNext(); ) {
                if (it.next()[0].equalsIgnoreCase(name)) {
                    it.remove();
                }
            }
            return addHeader(name, value);
        }

        /**
         * Adds one more value; a null value is left out.
         */
        public Builder addHeader(String name, String value) {
            if (value != null) {
                headers.add(new String[]{name, value});
            }
            return this;
        }

        public Builder body(String body) {
            this.body = body;
            return this;
        }

        public Builder gzipEnable(boolean gzip) {
            this.gzip = gzip;
            return this;
        }

        public Request build() {
            return new Request(this);
        }
    }
}

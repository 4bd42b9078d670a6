/*
 * Wraps a URL string and lazily splits its query part into key/value pairs. Both the query text
 * and the resulting map are cached in fields, so later calls reuse them. getParams builds on
 * getSearch, so both need a non-null url.
 */
package com.dravizo.nerd.utils;

import org.apache.commons.lang3.StringUtils;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class AppLink implements Serializable {
    private String url;
    private Map<String, String> params;
    private String search;

    public AppLink(String url) {
        this.url = url;
    }

    public String getUrl(){
        return this.url;
    }

    public String getSearch() {
        if (this.search == null) {
            int i = this.url.indexOf('?');
            // A '?' at index 0 counts as no '?', so "?a=1" yields an empty query.
            if (i > 0) {
                this.search = this.url.substring(i + 1);
            } else {
                this.search = "";
            }
        }
        return this.search;
    }

    public Map<String, String> getParams() {
        if (this.params == null) {
            String[] arr = getSearch().split("&");
            if (arr != null && arr.length > 0) {

                for (int i = 0; i < arr.length; i++) {
                    String v = arr[i];
                    if (!StringUtils.isEmpty(v)) {
                        int idx = v.indexOf('=');
                        // Only pieces with a key before '=' are kept: "a=1&b&=2&c=" gives {a=1,
                        // c=}. A repeated key keeps its last value.
                        if (idx > 0) {
                            if (this.params == null) {
                                this.params = new HashMap<String, String>(arr.length);
                            }
                            this.params.put(v.substring(0, idx), v.substring(idx + 1));
                        }
                    }

                }
            }
            // An empty query splits into one empty piece, which is skipped, so this leaves an
            // empty map rather than null.
            if (this.params == null) {
                this.params = new HashMap<String, String>(0);
            }
        }
        return this.params;
    }
}

/*
 * Stand-in for the Fast Android Networking library (not served by any registry). The app's report
 * and search servers can't be had, so every request goes to the server that the setting
 * "androidnetworking.server" names (a system property, default http://localhost): the URL keeps
 * its path and query and takes that scheme, host and port.
 */
package com.androidnetworking;

public class AndroidNetworking {

    public static ANRequest.Builder get(String url) {
        return new ANRequest.Builder("GET", url);
    }

    public static ANRequest.Builder post(String url) {
        return new ANRequest.Builder("POST", url);
    }
}

package com.cytavo.positioninvite;

import stubserver.RecruitServer;

/** Starts the server stand-in once per JVM and points Android's proxy setting at it. */
public final class TestServer {
    private static RecruitServer server;

    private TestServer() {
    }

    public static synchronized RecruitServer start() {
        if (server == null) {
            server = RecruitServer.start(0);
        }
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.port()));
        return server;
    }
}

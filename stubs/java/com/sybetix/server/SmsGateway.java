package com.sybetix.server;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** Stand-in for the SMS gateway: instead of texting a code it logs it and keeps the last one per phone. */
final class SmsGateway {
    private final Map<String, String> lastCode = new ConcurrentHashMap<>();

    void send(String phone, String code) {
        System.out.println("[SMS] " + phone + " " + code);
        lastCode.put(phone, code);
    }

    String lastCode(String phone) {
        return lastCode.get(phone);
    }
}

package com.mellario.freesky.basic;

/**
 * Server URLs.
 */
final class ApiUrls {
    /**
     * Server base URL, this will be ended with a slash.
     */
    private static String baseUrl = "http://service.example/";

    /**
     * Activation report URL, to be followed by an MID.
     */
    private static String activationUrl = baseUrl + "api/api/appactivation?mid=";

    /**
     * Activation URL, to be followed by an MID.
     */
    private static String appActivationUrl = baseUrl + "api/api/appact?mid=";

    /**
     * Update service URL.
     */
    private static String updateUrl = baseUrl + "api/jsonapi/index?api=updateapp";

    /**
     * MID server URL.
     */
    private static String midServerUrl = baseUrl + "api/api/midserver";
}

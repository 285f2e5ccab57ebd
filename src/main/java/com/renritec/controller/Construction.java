/*
 * Shares one static string map. setCountryData replaces the reference, and getCountryData returns
 * whichever map was set last.
 */
package com.renritec.controller;

import java.util.HashMap;
import java.util.Map;

public class Construction {
    static Map<String,String> data = new HashMap<String, String>();

    public static Map<String, String> getCountryData() {
        return data;
    }

    public static void setCountryData(Map<String, String> countryData) {
        data = countryData;
    }
}

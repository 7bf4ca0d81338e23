package com.sybetix.sybetix_client.data;

import org.json.JSONArray;

/*
 * the cities of /city/get_city_list: [{"city_id":"1","city_name":"..."}]
 */
public class CityData {

    public static JSONArray cityArray = new JSONArray();
}

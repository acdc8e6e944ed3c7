/*
 * Turns a JSON date string into a Date by keeping only digits and dots and reading the rest as
 * epoch milliseconds; e.g. "/Date(1500)/" becomes 1500.
 */
package com.ixbeno.pocketguide.utils;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;

import java.lang.reflect.Type;
import java.util.Date;

public class DateDeserializer implements JsonDeserializer<Date> {
    @Override
    public Date deserialize(JsonElement jsonElement, Type typeOF, JsonDeserializationContext jsonDeserializationContext) {
        // A leftover dot or an empty result makes Long.valueOf throw NumberFormatException.
        String dateString = jsonElement.getAsString().replaceAll("[^\\d.]", "");
        return new Date(Long.valueOf(dateString));
    }

}

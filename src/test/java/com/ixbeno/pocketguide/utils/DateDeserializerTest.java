/*
 * Checks that Gson with DateDeserializer reads the server's "/Date(n)/" string as n milliseconds
 * since the epoch, and lets a NumberFormatException through for an empty or decimal number.
 */
package com.ixbeno.pocketguide.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import org.junit.Test;

import java.util.Date;

public class DateDeserializerTest {
    private final Gson gson = new GsonBuilder().registerTypeAdapter(Date.class, new DateDeserializer()).create();

    @Test
    public void readsTheServersDateForm() {
        assertEquals(new Date(1500000000000L), gson.fromJson("\"/Date(1500000000000)/\"", Date.class));
    }

    @Test
    public void rejectsADateWithoutMilliseconds() {
        assertThrows(NumberFormatException.class, () -> gson.fromJson("\"/Date()/\"", Date.class));
        // A decimal is rejected, not truncated to 15 milliseconds.
        assertThrows(NumberFormatException.class, () -> gson.fromJson("\"/Date(15.0)/\"", Date.class));
    }
}

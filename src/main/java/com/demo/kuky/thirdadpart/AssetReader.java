package com.demo.kuky.thirdadpart;

import android.content.Context;

import kotlin.io.TextStreamsKt;
import kotlin.text.Charsets;

import java.io.BufferedReader;
import java.io.InputStreamReader;

public final class AssetReader {
    public static final AssetReader instance = new AssetReader();

    private AssetReader() {
    }

    /**
     * Reads a whole asset file as UTF-8 text, or returns an empty string when it can't be read.
     */
    public static final String readAsset(Context context, String file) {
        // The reader is closed by try-with-resources; its buffer is 8192 chars.
        try (BufferedReader reader = new BufferedReader(
                new InputStreamReader(context.getResources().getAssets().open(file), Charsets.UTF_8), 8192)) {
            return TextStreamsKt.readText(reader);
        } catch (Exception e) {
            // Any failure, including a missing asset, becomes an empty string, so callers can't
            // tell a missing file from an empty one.
            return "";
        }
    }
}

/*
 * Reads one sura's JSON asset and turns each entry of its verses array into a row map holding
 * number, Arabic text and translation. It then binds those rows to the given ListView through a
 * SimpleAdapter on the aya_row layout. A read or parse failure is logged, and the rows built
 * before it are still shown. A file that cannot be opened therefore leaves an empty list rather
 * than an exception.
 */
package com.gallenex.malayalam.quran;

import android.content.Context;
import android.util.Log;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Scanner;

/**
 * Loads a sura's ayas from assets/quran/NNN.json (verses[].text: Arabic, verses[].translation)
 * into the reader's list.
 */
public class SuraLoader {
    public static SuraLoader instance;
    private final Context context;

    public SuraLoader(Context context) {
        this.context = context;
    }

    /** One row per aya: its number (counting from firstAya), Arabic text and translation. */
    public void loadSuraInto(ListView listView, String suraId, int firstAya) {
        List<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();
        // With suraId "002" this opens quran/002.json; try-with-resources closes the stream on
        // success and on failure alike.
        try (InputStream in = context.getAssets().open("quran/" + suraId + ".json")) {
            // The \A delimiter matches only at the start of input, so next() returns the whole
            // stream as one string.
            String json = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
            JSONArray verses = new JSONObject(json).getJSONArray("verses");
            for (int i = 0; i < verses.length(); i++) {
                JSONObject verse = verses.getJSONObject(i);
                HashMap<String, String> hm = new HashMap<String, String>();
                // Numbers count from firstAya rather than from 1, so firstAya 1 at index 4 gives
                // "5".
                hm.put("number", Integer.toString(firstAya + i));
                hm.put("arabic", verse.getString("text"));
                hm.put("translation", verse.getString("translation"));
                list.add(hm);
            }
        } catch (IOException | JSONException e) {
            Log.e("SuraLoader", "Can't read sura " + suraId, e);
        }
        // from and to pair up by position: number fills aya_info, arabic fills aya_text,
        // translation fills aya_translation.
        String[] from = { "number", "arabic", "translation" };
        int[] to = { R.id.aya_info, R.id.aya_text, R.id.aya_translation };
        listView.setAdapter(new SimpleAdapter(context, list, R.layout.aya_row, from, to));
    }
}

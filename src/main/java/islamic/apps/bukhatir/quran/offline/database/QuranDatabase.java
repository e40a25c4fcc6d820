/*
 * Loads the surah names and the Arabic names from two JSON assets into static lists, on the first
 * construction. Later instances reuse those lists. The two lists are matched by index, so both
 * assets must list the surahs in the same order and with the same count. A failed read throws
 * IllegalStateException out of the constructor. getArabicSurahs returns null until some instance
 * has been created.
 */
package islamic.apps.bukhatir.quran.offline.database;

import android.content.Context;

import com.google.gson.Gson;

import islamic.apps.bukhatir.quran.offline.mediaplayer.SurahItem;
import islamic.apps.bukhatir.quran.offline.model.Surah;
import islamic.apps.bukhatir.quran.offline.model.SurahList;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads the 114 surahs, in order, from the JSON documents in the assets: one with the names and
 * one with the Arabic names. Both are read once and shared.
 */
public class QuranDatabase {

    private static final String NAMES_ASSET = "surahs.json", ARABIC_NAMES_ASSET = "surahs_arabic.json";

    /**
     * Static, so they are shared by every instance; they are written only inside the class lock.
     */
    private static List<Surah> surahs, arabicSurahs;

    public QuranDatabase(Context context) {
        // The class lock keeps two threads that construct at the same time from reading the assets
        // twice.
        synchronized (QuranDatabase.class) {
            if (surahs == null) {
                surahs = read(context, NAMES_ASSET);
                arabicSurahs = read(context, ARABIC_NAMES_ASSET);
            }
        }
    }

    private static List<Surah> read(Context context, String asset) {
        // Decoded as UTF-8 for the Arabic text. The reader is closed even when parsing fails.
        try (Reader reader = new InputStreamReader(context.getAssets().open(asset), StandardCharsets.UTF_8)) {
            return new Gson().fromJson(reader, SurahList.class).getSurahs();
        } catch (IOException e) {
            throw new IllegalStateException("Cannot read " + asset, e);
        }
    }

    public List<Surah> getSurahs() {
        return surahs;
    }

    /**
     * Returns the same list as getSurahs.
     */
    public List<Surah> getAllSurahs() {
        return surahs;
    }

    /**
     * List position to the Arabic name, once an instance has been created.
     */
    public static List<Surah> getArabicSurahs() {
        return arabicSurahs;
    }

    public List<String> getSurahNames(List<Surah> surahList) {
        List<String> names = new ArrayList<>(surahList.size());
        for (Surah surah : surahList) {
            names.add(surah.getName());
        }
        return names;
    }

    public ArrayList<SurahItem> getSurahItems() {
        ArrayList<SurahItem> items = new ArrayList<>(surahs.size());
        for (int i = 0; i < surahs.size(); i++) {
            Surah surah = surahs.get(i);
            SurahItem item = new SurahItem();
            // The id must be numeric, or parseLong throws NumberFormatException. The key keeps the
            // text form.
            item.setId(Long.parseLong(surah.getId()));
            item.setKey(surah.getId());
            item.setName(surah.getName());
            // Takes the subtitle from the Arabic list at the same index, so the two assets must
            // line up.
            item.setSubtitle(arabicSurahs.get(i).getName());
            items.add(item);
        }
        return items;
    }
}

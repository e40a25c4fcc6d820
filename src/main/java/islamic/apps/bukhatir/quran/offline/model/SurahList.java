/*
 * Gson wrapper that maps the JSON array "Suras_Name" to a list of Surah; when the key is absent,
 * the list stays null.
 */
package islamic.apps.bukhatir.quran.offline.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SurahList {

    @SerializedName("Suras_Name")
    @Expose
    private List<Surah> surahs = null;

    public List<Surah> getSurahs() {
        return surahs;
    }

}

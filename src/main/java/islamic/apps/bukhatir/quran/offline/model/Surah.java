/*
 * Gson model of a surah with a string id and name, read only through getters. getFormattedId
 * parses the id and pads it to width 2 with spaces in the AppSettings locale, so "7" gives " 7"; a
 * non-numeric id throws.
 */
package islamic.apps.bukhatir.quran.offline.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import islamic.apps.bukhatir.quran.offline.AppSettings;

public class Surah {

    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("name")
    @Expose
    private String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getFormattedId() {
        return String.format(AppSettings.getLocale(),"%2d",Integer.parseInt(getId()));
    }

}

/*
 * Holds a surah's key, name, subtitle and id, filled in through setters. Only the name can be read
 * back; the player bar shows it and saves it to settings.
 */
package islamic.apps.bukhatir.quran.offline.mediaplayer;

public class SurahItem {
    private String key;
    private String name;
    private String subtitle;
    private Long id;

    public String getName() {
        return name;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setName(String name) {
        this.name = name;
    }
}

package ads;

/** One in-house ad from the config's "CUSTOM_ADS". */
public class AdData {
    public String iconUrl, mediaUrl, title, subtitle, rating, downloads, link;

    public AdData(String iconUrl, String mediaUrl, String title, String subtitle, String rating, String downloads, String link) {
        this.iconUrl = iconUrl;
        this.mediaUrl = mediaUrl;
        this.title = title;
        this.subtitle = subtitle;
        this.rating = rating;
        this.downloads = downloads;
        this.link = link;
    }
}

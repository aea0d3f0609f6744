package ads;

/**
 * One entry of the MORE_APP_SPLASH / MORE_APP_EXIT lists: app_id, app_name, app_packageName,
 * app_logo (an image url) and app_status.
 */
public class MoreAppItem {
    public String id;
    public String name;
    public String packageName;
    public String logo;
    public String status;

    public MoreAppItem(String id, String name, String packageName, String logo, String status) {
        this.id = id;
        this.name = name;
        this.packageName = packageName;
        this.logo = logo;
        this.status = status;
    }
}

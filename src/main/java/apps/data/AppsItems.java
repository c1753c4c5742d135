/*
 * Holds the display fields of one offer row as plain strings (name, points, image and target
 * links, description) plus an integer id. Each field is set and read through its own accessor, and
 * nothing is checked or derived here.
 */
package apps.data;

public class AppsItems {
    /**
     * Points are kept as text, so they are shown as given and never summed here.
     */
    private String appName, points, imageUrl, url, description;
    private int appOid;

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getPoints() {
        return points;
    }

    public void setPoints(String points) {
        this.points = points;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setAppOid(int appOid) {
        this.appOid = appOid;
    }
}

/*
 * Holds one promoted app as read from the more_app table by ActorRepository.getMoreApps, which
 * fills the public fields one by one. The getters are aliases: two return appName, and the others
 * return appIcon and appPackage under other names.
 */
package app.data.api.model;

/**
 * An app promoted by the server.
 */
public class MoreApp {

    /**
     * Primary key of more_app; getMoreApps sorts by it after priority.
     */
    public int assignId;
    public String assignPackage;
    public String appName;
    public String appPackage;
    public String appLink;
    public String appIcon;
    public String priorityId;
    public String description;
    public String entryDate;

    public String getAppName() {
        return appName;
    }

    public String getName() {
        return appName;
    }

    public String getIconName() {
        return appIcon;
    }

    public String getAppLink() {
        return appLink;
    }

    public String getPackageName() {
        return appPackage;
    }
}

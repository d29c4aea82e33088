package app.core.data.model;

/**
 * The server's newest version of this app.
 */
public class VersionInfo {

    public String versionCode;
    public String versionDetails;
    public String appLink;
}

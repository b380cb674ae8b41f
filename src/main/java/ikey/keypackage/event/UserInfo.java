package ikey.keypackage.event;

/**
 * The user's profile, as /getinfo gives it.
 */
public class UserInfo {
    /**
     * Both fields are plain public fields and stay null until something sets them.
     */
    public String name;
    public String img_url;
}

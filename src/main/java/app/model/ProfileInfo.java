package app.model;

/**
 * Plain profile fields. verified stays false until it is set.
 */
public class ProfileInfo {
    public String username;
    public String fullName;
    public boolean verified;

}

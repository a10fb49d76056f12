package profile;

/** A panel login; all three values in stored form (see Encrypt). */
public class Profile {
    /**
     * Base64 text, like username and password; Encrypt.decrypt gives the plain value.
     */
    public String serverUrl;
    public String username;
    public String password;
}

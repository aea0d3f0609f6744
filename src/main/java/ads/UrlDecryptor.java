package ads;

/**
 * The config server's base address. The app ships it hidden; here nothing is decoded: the address
 * comes from the setting "config.server.url" (a system property), which points at this machine.
 */
public class UrlDecryptor {

    public static String decrypt(String hidden) {
        return System.getProperty("config.server.url", "http://127.0.0.1:8765/");
    }
}

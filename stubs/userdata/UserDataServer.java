package userdata;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the game's online user-data server (sign-in and the records kept per user), held in
 * process. Nobody is signed in until a test sets user; failing makes every request fail.
 */
public class UserDataServer {
	public static String user;
	public static boolean failing;
	public static final Map<String, List<String>> records = new HashMap<String, List<String>>();

	public static synchronized void deleteUserData(String user) throws IOException {
		if (failing)
			throw new IOException("server unreachable");
		records.remove(user);
	}
}

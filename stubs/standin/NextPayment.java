package standin;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * Stand-in state shared by the billing and vendor stand-ins in stubs/: each answers "unpaid"
 * unless a test's own call of succeed(name) made its next payment succeed. Nothing in the
 * program calls succeed.
 */
public final class NextPayment {
	private static final Set<String> paid = Collections.synchronizedSet(new HashSet<String>());

	public static void succeed(String name) {
		paid.add(name);
	}

	public static boolean take(String name) {
		return paid.remove(name);
	}
}

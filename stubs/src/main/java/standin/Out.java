// Stand-in plumbing: where the stand-in prints what a player would see ([chat], [sound], [screen], ...).
package standin;

import java.util.function.Consumer;

public final class Out {
	public static Consumer<String> sink = System.out::println;

	private Out() {
	}

	public static void line(String text) {
		sink.accept(text);
	}
}
